package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.excel.template.LeaveStudentOSTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.ApiLeaveStudentVO;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 离校学生表 服务类
 *
 */
public interface ILeaveStudentService extends BasicService<LeaveStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param leaveStudent
	 * @return
	 */
	IPage<LeaveStudentVO> selectLeaveStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO leaveStudent);

	/**
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	IPage<ApiApproveVO> queryAPPApprovePage(IPage<ApiApproveVO> page, ApiApproveVO query);

	/**
	 * 通过模糊查询学生ID获取到学生信息
	 *
	 * @param page         分页对象
	 * @param query        查询条件
	 * @return 学生列表
	 */
	IPage<LeaveStudentVO> queryNotInStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO query);

	/**
	 * 查询列表
	 *
	 * @param keyword   学生查询关键字
	 * @param batchId   批次ID
	 * @return 结果
	 */
	List<LeaveStudentVO> getListByKeyword(String keyword, Long batchId);

	/**
	 * 根据LeaveStudentID查询学生信息
	 *
	 * @param id 离校学生ID
	 * @return 离校学生信息
	 */
	LeaveStudentVO getLeaveStudentInfo(Long id);

	/**
	 * 提交离校学生批量导入
	 *
	 * @param leaveStudentVO
	 * @return
	 */
	Boolean submitBatch(LeaveStudentVO leaveStudentVO);

	/**
	 * 根据学生id删除学生信息
	 *
	 * @param list
	 * @return
	 */
	Boolean removeByStudentIdColl(Collection<Long> list);

	/**
	 * Each entry is a map of string pairs, not a typed VO.
	 */
	List<Map<String, String>> queryGraduateYearDict();

	/**
	 * Counts are keyed by string and returned as strings for one matter. Parse them before summing
	 * or comparing.
	 */
	Map<String, String> countApproveStatusNum(Long matterId);

	/**
	 * Takes no arguments, so the result is not limited to any batch or matter.
	 */
	List<Map<String, String>> getAllLeaveStudentCollege();

	/**
	 * Values are typed Object and must be cast by the caller. Both ids are needed to pick one
	 * student's record for one matter.
	 */
	Map<String, Object> queryMatterStatusAndStuInfo(Long matterId, Long studentId);


	/**
	 * 根据学年和学历获取leaveStudentId和学号
	 * 获取离校学生id和自动生成的学号
	 * @param batchId
	 * @return leaveStudentId, studentNo
	 */
	Map<String, Long> getLeaveStudentIdAndNoByBatchId(Long batchId);

	/**
	 * 获取导入的数据模板
	 *
	 * @return 模板
	 */
	List<LeaveStudentOSTemplate> getOSExcelImportHelp();

	/**
	 * 导入excel文件(延毕使用)
	 *
	 * @param leaveStudentTemplates 导入的数据信息
	 * @param user              当前登录的
	 * @return 是否成功
	 */
	boolean importOSExcel(List<LeaveStudentOSTemplate> leaveStudentTemplates, BladeUser user);

	/**
	 * 获取导入的数据模板
	 *
	 * @return 模板
	 */
	List<LeaveStudentTemplate> getExcelImportHelp();

	/**
	 * 导入excel文件
	 *
	 * @param leaveStudentTemplates 导入的数据信息
	 * @param batch                 批次
	 * @return 是否成功
	 */
	boolean importExcel(List<LeaveStudentTemplate> leaveStudentTemplates, StudentDTOBatch batch);

	/**
	 * Returns a nested list: the outer list holds entries, and each inner list holds strings. It
	 * is driven by the same LeaveStudentVO query type used for paging.
	 */
	List<List<String>> getHeaderData(LeaveStudentVO query);


	/**
	 * 查询学生的班级id列表
	 * @return
	 */
	List<Long> selectClassIdList();

	/**
	 * 根据班级id查询毕业证领取情况
	 * @param classId
	 * @param graduateYear
	 * @return StudentVO 列表
	 */
	List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassId(Long classId, String graduateYear);
	/**
	 * Takes the same classId and graduateYear as the method above, and its return type is
	 * identical. Only the name tells the two apart.
	 */
	List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassIdIsReceive(Long classId, String graduateYear);
}
