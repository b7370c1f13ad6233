/*
 * Declares the statistics queries of the leave process: student counts, line-chart data and the
 * approval status of departments and matters. Most methods take a CountParamVO as the filter;
 * queryMatterApproveStatus also takes a scope string, and getRoleMenuList takes only an id.
 */
package com.drarara.leave.service;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;

import java.util.List;
import java.util.Map;

/**
 * 统计数据 服务类
 *
 */
public interface ICountService {

	/**
	 * 统计学生数量
	 *
	 * @return
	 */
	Map<String, String> queryLeaveStudentNum(CountParamVO vo);

	/**
	 * 查询学生流程表折线图
	 *
	 * @return
	 */
	LineChartVO queryApproveCountLineChart(CountParamVO vo);

	/**
	 * 查询事项审批数据 归档
	 * @param vo
	 * @return
	 */
	LineChartVO queryMatterApproveLineChart(CountParamVO vo);

	/**
	 * 查询部门审批情况 归档
	 *
	 * @return 部门审批情况列表
	 */
	List<DeptApproveStatusVO> queryDeptApproveStatus(CountParamVO vo);

	/**
	 * 小程序查询部门审批情况
	 *
	 * @return
	 */
	List<DeptApproveStatusVO> queryDeptApproveStatusApp(CountParamVO vo);

	/**
	 * 事项审批状态统计
	 *
	 * @return
	 */
	List<ApiMatterDealCountVO> queryMatterApproveStatus(CountParamVO vo, String scope);

	/**
	 * Takes a single Long, despite the plural parameter name, and returns plain strings rather
	 * than ids.
	 */
	List<String> getRoleMenuList(Long roleIds);

	/**
	 * Returns a string-to-string map, the same shape that queryLeaveStudentNum returns.
	 */
	Map<String, String> queryCollectStudentNum(CountParamVO param);

	/**
	 * Takes the same parameter and returns the same row type as queryDeptApproveStatus.
	 */
	List<DeptApproveStatusVO> queryDeptCollectStatus(CountParamVO vo);
}
