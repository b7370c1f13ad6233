/*
 * MyBatis mapper for urge-handle records. It adds to BaseMapper's single-table operations a paged
 * listing and two queries that return UrgeHandleStudentVO rows, one filtered by matter,
 * department, major and approval status, the other by class and student. It also has API lists
 * that narrow from department to major, class and student.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.UrgeHandle;
import com.drarara.leave.vo.ApiUrgeHandleClassVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptVO;
import com.drarara.leave.vo.ApiUrgeHandleMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleStudentVO;
import com.drarara.leave.vo.UrgeHandleStudentVO;
import com.drarara.leave.vo.UrgeHandleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UrgeHandleMapper extends BaseMapper<UrgeHandle> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param urgeHandle
	 * @return
	 */
	List<UrgeHandleVO> selectUrgeHandlePage(IPage<UrgeHandleVO> page, UrgeHandleVO urgeHandle);

	/**
	 * 查询详细信息
	 *
	 * @param matterId
	 * @param collegeIds
	 * @param majorIds
	 * @param approveStatus
	 * @return
	 */
	List<UrgeHandleStudentVO> selectNeedHandleStudentByDeptMajorMattersId(
		@Param("matterId") Long matterId, @Param("deptIds") List<Long> collegeIds,
		@Param("majorIds") List<Long> majorIds, @Param("approveStatus") String approveStatus,
		@Param("graduateYear") String graduateYear, @Param("userId") Long userId);

	/**
	 * Filters by class and student id lists instead of matter, department or major, and still
	 * binds graduateYear and userId.
	 */
	List<UrgeHandleStudentVO> selectNeedHandleStudentByClassStudent(
		@Param("classIds") List<Long> classIds, @Param("studentIds") List<Long> studentIds,
		@Param("graduateYear") String graduateYear, @Param("userId") Long userId);

	/**
	 * Returns department-level rows for a matter, filtered by keyword; listApiUrgeHandleMajorVO
	 * narrows this to one deptId.
	 */
	List<ApiUrgeHandleDeptVO> listApiUrgeHandleDeptVO(@Param("matterId") Long matterId, @Param("keyword") String keyword);

	/**
	 * API
	 *
	 * @param matterId 事项id
	 * @param deptId   院系id
	 * @return
	 */
	List<ApiUrgeHandleMajorVO> listApiUrgeHandleMajorVO(@Param("matterId") Long matterId, @Param("deptId") Long deptId, @Param("keyword") String keyword);

	/**
	 * Takes no arguments, unlike the other API lists, so no matter, keyword or user filter is
	 * passed.
	 */
	List<ApiUrgeHandleClassVO> listApiUrgeHandleClassVO();

	/**
	 * API
	 *
	 * @param classId 班级id
	 * @return
	 */
	List<ApiUrgeHandleStudentVO> listApiUrgeHandleStudentVO(@Param("classId") Long classId, @Param("keyword") String keyword, @Param("userId") Long userId);

}
