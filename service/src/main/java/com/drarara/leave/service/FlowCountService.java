package com.drarara.leave.service;

import com.drarara.leave.vo.ApiFlowDealCountVO;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.ApiUrgeHandleClassStudentVO;
import com.drarara.leave.vo.ApiUrgeHandleClassVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptVO;

import java.util.List;

/**
 * 流程(申请)统计
 */
public interface FlowCountService {

	// 查询离校所有事务的流程处理统计数据
	ApiFlowDealCountVO getFlowDealCount();

	// 查询某离校事务流程处理统计数据
	ApiMatterDealCountVO getMatterDealCountByMatterId(Long matterId);

	// 查询某离校事务待处理的部门列表
	List<ApiUrgeHandleDeptVO> getUrgeHandleDeptListByMatterId(Long matterId, String keyword);

	// 查询某离校事务某个部门待处理专业列表(包含待处理学院、校外)
	List<ApiUrgeHandleDeptMajorVO> getUrgeHandleMajorListByMatterIdDeptId(Long matterId,Long deptId,String keyword);

	// 查询有待处理离校事务的班级列表
	List<ApiUrgeHandleClassVO> getUrgeHandleClassList();

	// 查询某班级待处理离校事务的毕业生列表
	List<ApiUrgeHandleClassStudentVO> getUrgeHandleClassStudentList(Long classId,String keyword);

}
