package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.excel.template.LeaveStudentOSTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplateExport;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.AddStudentVO;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.ApiLeaveStudentVO;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * removeByStudentIdColl is the delete path for both single and bulk removal.
 * getLeaveStudentIdAndNoByBatchId maps student number to id within one batch. The two importers
 * take different context: importOSExcel gets the logged-in BladeUser, while importExcel gets a
 * StudentDTOBatch of student data. queryLeaveStudentClass names com.drarara.basedata.entity.Class
 * in full because the short name would resolve to java.lang.Class. addAll and removeAll act on a
 * whole flow at once through one AddStudentVO.
 */
public interface ILeaveStudentService extends BasicService<LeaveStudent> {

    /**
     * 查询带分页的离返校学生
     *
     * @param page
     * @param leaveStudent
     * @return
     */
    IPage<LeaveStudentVO> selectLeaveStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO leaveStudent);

    /**
     * 获取审核信息
     *
     * @param iPage
     * @param query
     * @return
     */
    IPage<ApiApproveVO> queryAPPApprovePage(IPage<ApiApproveVO> iPage, ApiApproveVO query);

    /**
     * 获取审核信息
     *
     * @param iPage
     * @param query
     * @return
     */
    IPage<ApiApproveVO> queryAPPApprovePageByMessage(IPage<ApiApproveVO> iPage, ApiApproveVO query);

    /**
     * 搜索某个班级可导入离返校的学生
     *
     * @param page          分页
     * @param addStuQueryVO 查询条件
     * @param isLeave       1 代表离校名单内，0 代表不在离校名单内
     * @return
     */
    IPage<AddStuQueryVO> addStudentPage(IPage<AddStuQueryVO> page, AddStuQueryVO addStuQueryVO, String isLeave);


    /**
     * 通过关键字检索某批次离返校学生
     *
     * @param keyWord
     * @param batchId
     * @return
     */
    List<LeaveStudentVO> getListByKeyword(String keyWord, Long batchId);

    /**
     * 根据学号或姓名获取一个离校学生
     *
     * @param studentKey 学号或姓名
     * @return LeaveStudent
     */
    LeaveStudent getStudentByNoOrName(String studentKey);

    /**
     * 获取一个离返校学生信息
     *
     * @param studentId
     * @return
     */
    LeaveStudentVO getLeaveStudentInfo(Long studentId);

    /**
     * 批量提交离返校学生
     *
     * @param leaveStudentVO
     * @return
     */
    Boolean submitBatch(LeaveStudentVO leaveStudentVO);

    /**
     * 批量删除数据(单个删除也可以使用该方法)
     *
     * @param studentIds
     * @return
     */
    Boolean removeByStudentIdColl(Collection<Long> studentIds);

    /**
     * 统计审核状态数量
     *
     * @param studentId
     * @return
     */
    Map<String, String> countApproveStatusNum(Long studentId);

    /**
     * APP端返回所有相关的班级信息（不受配置限制）
     *
     * @return
     */
    List<Map<String, String>> getAllLeaveStudentCollege();

    /**
     * 存储【stuno，id】
     *
     * @param batchId
     * @return
     */
    Map<String, Long> getLeaveStudentIdAndNoByBatchId(Long batchId);

    /**
     * 生成导入数据的离校模板
     *
     * @return
     */
    List<LeaveStudentOSTemplate> getOSExcelImportHelp();

    /**
     * 导入离校数据
     *
     * @param list       数据list
     * @param bladeUser  登录用户
     * @return
     */
    boolean importOSExcel(List<LeaveStudentOSTemplate> list, BladeUser bladeUser);

    /**
     * 生成导入数据的返校模板
     *
     * @return
     */
    List<LeaveStudentTemplate> getExcelImportHelp();

    /**
     * 导入返校数据
     *
     * @param list           数据list
     * @param studentDTOList 包含学生信息的list
     * @return
     */
    boolean importExcel(List<LeaveStudentTemplate> list, StudentDTOBatch studentDTOList);

    /**
     * 数据汇总查询头信息
     *
     * @param leaveStudentVO
     * @return
     */
    List<List<String>> getHeaderData(LeaveStudentVO leaveStudentVO);

    /**
     * 导出离校学生
     *
     * @param leaveStudent
     * @return
     */
    List<LeaveStudentTemplateExport> exportExcelByQuery(LeaveStudentVO leaveStudent);

    /**
     * 获取过表中所有班级信息
     *
     * @return
     */
    List<YxzynjbjDTO> getAllClassList();

    /**
     * 获取过表中所有班级信息
     *
     * @return
     */
    List<com.drarara.basedata.entity.Class> queryLeaveStudentClass(Long teacherId);

    /**
     * 导入所有数据
     *
     * @param addStudentVO
     * @return
     */
    Boolean addAll(AddStudentVO addStudentVO);

    /**
     * 删除某次流程下所有数据
     *
     * @param addStudentVO
     * @return
     */
    Boolean removeAll(AddStudentVO addStudentVO);


    /**
     * Takes the same ApiApproveVO query as the app approval page and returns its counts as a map
     * from String to String.
     */
    Map<String, String> queryAPPApproveCount(ApiApproveVO query);

    /**
     * 不在离校名单中的学生分页（批量添加用）
     *
     * @param page  分页对象
     * @param query 查询条件
     * @return 学生列表
     */
    IPage<LeaveStudentVO> queryNotInStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO query);

    /**
     * 毕业年份字典
     *
     * @return list
     */
    List<Map<String, String>> queryGraduateYearDict();

    /**
     * 查询学生的班级id列表
     * @return
     */
    List<Long> selectClassIdList();

    /**
     * 根据班级id查询毕业证领取情况
     * @param classId
     * @param query 学生姓名/学号 模糊查询
     * @return StudentVO 列表
     */
    List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassId(Long classId, String query);

    /**
     * 根据班级id获取已发放毕业证的班级中未发放的学生
     * @param classId
     * @param query 学生姓名/学号 模糊查询
     * @return StudentVO 列表
     */
    List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassIdIsReceive(Long classId, String query);
}
