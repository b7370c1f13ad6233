package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.leave.entity.LeaveStudent;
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
	 * @param page        分页参数
	 * @param leaveStudent 离校学生
	 * @return List<LeaveStudentVO>
	 */
	List<LeaveStudentVO> selectLeaveStudentPage(IPage<LeaveStudentVO> page, @Param("query") LeaveStudentVO leaveStudent);

	/**
	 * Returns a page rather than a list. MyBatis-Plus fills records and total into the passed
	 * page, and the SQL reads filters under "query".
	 */
	IPage<ApiApproveVO> selectAPPApprovePage(IPage<ApiApproveVO> page, @Param("query")ApiApproveVO approveVO);

	/**
	 * Same paging contract as selectAPPApprovePage: the result is the page object, not a plain
	 * list.
	 */
	IPage<LeaveStudentVO> selectNotInStudentPage(IPage<LeaveStudentVO> leaveStudentVOPage, @Param("query") LeaveStudentVO leaveStudent);

	/**
	 * 根据学号 或 姓名 查找该批次的学生
	 * @param keyword 学号 或 姓名
	 * @return List<LeaveStudentVO>
	 */
	List<LeaveStudentVO> getListByKeyword(@Param("keyword") String keyword, @Param("batchId") Long batchId);
	
	/**
	 * 根据学生Id查询学生信息
	 * @param studentId 学生Id
	 * @return List<LeaveStudentVO>
	 */
	List<LeaveStudentVO> getListByStudentId(@Param("studentId") Long studentId);

	/**
	 * 离校学生Id映射表
	 * @param studentIdColl 学生id集合
	 * @return Map<Long, LeaveStudent> key为学生id
	 */
	@MapKey("studentId")
	Map<Long, LeaveStudent> mapLeaveStudent(@Param("studentIdColl") Collection<Long> studentIdColl);

	/**
	 * 查询毕业年级
	 * @return list
	 */
	List<Map<String, String>> selectGraduateYearDict();

	/**
	 * 各审核状态数量查询 审核中、已拒绝、已通过、未开始
	 * @param studentId 学生id
	 * @return map
	 */
	Map<String, String> countApproveStatusNum(@Param("studentId") Long studentId);


	List<Map<String, String>> selectLeaveStudentCollege();

	/**
	 * Returns nothing. Each row is pushed into resultHandler, and the caller reads the collected
	 * Long values from the handler after the call.
	 */
	void getLeaveStudentIdAndNoByBatchId(ToMapResultHandler<Long> resultHandler,@Param("batchId") Long batchId);

	List<Long> selectClassIdList();

	/**
	 *  根据班级id获取未领取证学生
	 * @param classId
	 * @param bdclassOrStudentName
	 * @return List<ApiLeaveStudentVO>
	 */
	List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassId(@Param("classId") Long classId, @Param("query") String bdclassOrStudentName);


	/**
	 * 根据班级id获取已领取但准予离校的学生
	 * @return
	 */
	List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassIdIsReceive(@Param("classId") Long classId, @Param("query") String bdclassOrStudentName);
}
