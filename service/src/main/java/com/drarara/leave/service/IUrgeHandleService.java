package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.leave.entity.UrgeHandle;
import com.drarara.leave.vo.ApiUrgeHandleClassStudentVO;
import com.drarara.leave.vo.ApiUrgeHandleClassVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptVO;
import com.drarara.leave.vo.UrgeHandleVO;

import java.util.List;

/**
 * 待办催办表 服务类
 *
 */
public interface IUrgeHandleService extends IService<UrgeHandle> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param urgeHandle
	 * @return
	 */
	IPage<UrgeHandleVO> selectUrgeHandlePage(IPage<UrgeHandleVO> page, UrgeHandleVO urgeHandle);

	/**
	 * 按部门催办
	 *
	 * @param matterId
	 * @param deptIds
	 * @param approveStatus
	 * @param content
	 * @return
	 */
    Integer handleCollege(Long matterId, String deptIds, String approveStatus, String content);

	/**
	 * 按专业催办
	 *
	 * @param matterId
	 * @param majorIds
	 * @param approveStatus
	 * @param content
	 * @return
	 */
    Integer handleMajor(Long matterId, String majorIds, String approveStatus, String content);

	/**
	 * 按班级催办
	 *
	 * @param classIds
	 * @param content
	 * @return
	 */
    Integer handleClass(String classIds, String content);

	/**
	 * 按学生催办
	 *
	 * @param studentIds
	 * @param content
	 * @return
	 */
    Integer handleStudent(String studentIds, String content);

	/**
	 * 根据事项获取待办列表(小程序端使用)
	 *
	 * @param matterId 事项ID
	 * @return
	 */
    List<ApiUrgeHandleDeptVO> getUrgeHandleDeptListByMatterId(Long matterId, String keyword);

	/**
	 * 根据事项获取待办列表(小程序端使用)
	 *
	 * @param matterId 事项ID
	 * @return
	 */
    List<ApiUrgeHandleDeptMajorVO> getUrgeHandleMajorListByMatterIdDeptId(Long matterId, Long deptId, String keyword);

	/**
	 * 获取班级待办列表(小程序端使用)
	 *
	 * @return
	 */
    List<ApiUrgeHandleClassVO> getUrgeHandleClassList();

	/**
	 * 根据班级获取学生待办列表(小程序端使用)
	 *
	 * @param classId 班级Id
	 * @return
	 */
    List<ApiUrgeHandleClassStudentVO> getUrgeHandleClassStudentList(Long classId, String keyword);
}
