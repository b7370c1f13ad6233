package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.excel.template.LeaveStudentTemplateExport;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.ApiLeaveStudentVO;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 离校学生 Mapper 接口
 */
public interface LeaveStudentMapper extends BaseMapper<LeaveStudent> {

    /**
     * 自定义分页
     *
     * @param page  分页参数
     * @param query 查询参数
     * @return List
     */
    List<LeaveStudentVO> selectLeaveStudentPage(IPage<LeaveStudentVO> page, @Param("query") LeaveStudentVO query);

    /**
     * 自定义分页 APP 获取审批列表
     *
     * @param query 查询参数
     * @param page  分页参数
     * @return IPage
     */
    IPage<ApiApproveVO> selectAPPApprovePage(IPage<ApiApproveVO> page,
                                             @Param("query") ApiApproveVO query);

    /**
     * APP 获取审批数量统计
     *
     * @param query 查询参数
     * @return List
     */
    List<Map<String, String>> selectAPPApproveCount(@Param("query") ApiApproveVO query);

    /**
     * 条件分页查询可添加的学生列表
     *
     * @param page  分页参数
     * @param query 查询参数
     * @return IPage
     */
    IPage<AddStuQueryVO> selectAddStudentPage(IPage<AddStuQueryVO> page,
                                              @Param("query") AddStuQueryVO query,
                                              @Param("isLeave") String isLeave);
    /**
     * 管理员条件分页查询可添加的学生列表
     *
     * @param page  分页参数
     * @param query 查询参数
     * @return IPage
     */
    IPage<AddStuQueryVO> selectAdminAddStudentPage(IPage<AddStuQueryVO> page,
                                              @Param("query") AddStuQueryVO query,
                                              @Param("isLeave") String isLeave);

    /**
     * 根据关键字模糊查询批次内的离校学生
     *
     * @param keyword 搜索内容
     * @param batchId 搜索范围
     * @return List
     */
    List<LeaveStudentVO> getListByKeyword(@Param("keyword") String keyword, @Param("batchId") Long batchId);

    /**
     * 根据学号或姓名获取一个离校学生
     */
    LeaveStudent getStudentByNoOrName(@Param("studentKey") String studentKey);

    /**
     * 通过studentId查询离校学生
     *
     * @param studentId 学生ID
     * @return List
     */
    List<LeaveStudentVO> getListByStudentId(@Param("studentId") Long studentId);

    /**
     * 通过studentId查询离校学生
     *
     * @param studentId 学生ID
     * @return List
     */
    List<LeaveStudentVO> getHalfListByStudentId(@Param("studentId") Long studentId);

    /**
     * 通过学生id批量查询离校学生
     *
     * @param studentIdColl 学生ID集合
     * @return Map
     */
    @MapKey("studentId")
    Map<Long, LeaveStudent> mapLeaveStudent(@Param("studentIdColl") Collection<Long> studentIdColl);

    /**
     * 统计学生申请事项各审批状态数量
     *
     * @param studentId 学生ID
     * @return Map
     */
    Map<String, String> countApproveStatusNum(@Param("studentId") Long studentId);


    /**
     * 查询离校学生的学院信息
     *
     * @return List
     */
    List<Map<String, String>> selectLeaveStudentCollege();


    /**
     * 根据批次ID查询离校学生ID和学号
     *
     * @param batchId 批次ID
     */
    void getLeaveStudentIdAndNoByBatchId(ToMapResultHandler<Long> handler, @Param("batchId") Long batchId);

    /**
     * 查询所有班级
     *
     * @return List
     */
    List<YxzynjbjDTO> selectAllClassList();


    /**
     * 查询离校学生的班级信息
     * @param teacherId 教师ID
     * @return List
     */
    List<com.drarara.basedata.entity.Class> selectLeaveStudentClass(@Param("teacherId") Long teacherId);

    /**
     * 根据条件查询审批列表
     * @param query 查询参数
     * @return List
     */
    List<ApiApproveVO> selectApproveList(@Param("query") ApiApproveVO query);

    /**
     * 不在离校名单中的学生分页（批量添加用）
     *
     * @param page  分页参数
     * @param query 查询参数
     * @return IPage
     */
    IPage<LeaveStudentVO> selectNotInStudentPage(IPage<LeaveStudentVO> page, @Param("query") LeaveStudentVO query);

    /**
     * 查询毕业年级
     *
     * @return list
     */
    List<Map<String, String>> selectGraduateYearDict();

	/**
	 * 按条件导出离校学生
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<LeaveStudentTemplateExport> exportExcelByQuery(@Param("query") LeaveStudentVO query);

    /**
     * 离校学生的班级id
     *
     * @return List
     */
    List<Long> selectClassIdList();

    /**
     *  根据班级id获取未领取证学生
     * @param classId
     * @param bdclassOrStudentName
     * @return List<ApiLeaveStudentVO>
     */
    List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassId(@Param("classId") Long classId, @Param("query") String bdclassOrStudentName);

    /**
     * 根据班级id获取已发放毕业证的班级中未发放的学生
     * @return
     */
    List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassIdIsReceive(@Param("classId") Long classId, @Param("query") String bdclassOrStudentName);
}
