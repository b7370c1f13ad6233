package com.drarara.halfway.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.CharLineVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.List;
import java.util.Map;

/**
 * @Description: 统计学生服务接口
 */
public interface IHalfwayCountService {

	/**
	 * 查询半路请假各个状态学生数量
	 * @param param 参数
	* @return: java.util.Map<java.lang.String , java.lang.String>
	*/
	Map<String, String> queryLeaveStudentNum(CountParamVO param);

	/**
	 * 查询各院系审批情况列表
	* @param query
	* @return
	*/
	List<DeptApproveStatusVO> queryDeptApproveStatus(CountParamVO query);

	/**
	 * 半路请假统计折线图
	* @return
	*/
	CharLineVO queryApproveCountLineChart(CountParamVO query);

	/**
	 * 半路请假统计审批情况列表
	* @return
	*/
	IPage<LeaveStudentVO> queryApprovePage(IPage<LeaveStudentVO> page, CountParamVO query);

	/**
	 * 按部处 查询 未处理学生统计 App
	 * @param query
	 * @return
	 */
	List<DeptApproveStatusVO> queryDeptApproveStatusApp(CountParamVO query);

	/**
	* @Description: 查询专属统计
	* @Param: [query, isApprove]
	* @return: java.util.List<com.drarara.leave.vo.ApiMatterDealCountVO>
	*/
	List<ApiMatterDealCountVO> queryMatterApproveStatus(CountParamVO query,String isApprove);




    /**
     * Returns a single map, while the mapper's selectAPPApproveCount yields a list of maps.
     */
    Map<String, String> queryAPPApproveCount(CountParamVO query);

    /**
     * Results use DeptApproveStatusVO, the same type as the department lists.
     */
    List<DeptApproveStatusVO> queryMatterCount(CountParamVO query);

	/**
	 * Uses LineChartVO, unlike the web version's CharLineVO.
	 */
	LineChartVO queryApproveCountLineChartApp(CountParamVO query);

    /**
     * App counterpart of queryApprovePage, with the same page and result types.
     */
    IPage<LeaveStudentVO> queryAPPApprovePage(IPage<LeaveStudentVO> page, CountParamVO query);
}
