/*
 * Serves the halfway-leave statistics endpoints under halfwayCount: overall counts, department and
 * major status tables, a chart, matter counts and paged lists. Most handlers stamp the bound
 * CountParamVO with the current user's id and role id from AuthUtil before calling
 * IHalfwayCountService. The department and major variants also set CommonConstant.QUERY_DEPT or
 * QUERY_MAJOR, so one service method serves both groupings. The two paged endpoints pass the
 * request filter through without user data, and the single-matter list goes to
 * IHalfwayApproveService instead.
 */
package com.drarara.halfway.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.service.IHalfwayCountService;
import com.drarara.halfway.vo.HalfwayApproveVO;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.vo.CharLineVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("halfwayCount")
@PreAuth("permissionAllV2()")
@Api(tags = "中途离校统计报表接口")
public class HalfwayCountController {

	/**
	 * Handles every statistics query except the single-matter approval list.
	 */
	private final IHalfwayCountService halfwayCountService;

	/**
	 * Used only by the single-matter approval list at the end of this class.
	 */
	private final IHalfwayApproveService iHalfwayApproveService;
	@ApiOperation("整体办理情况")
	@GetMapping("approveCount")
	@ApiOperationSupport(order = 1)
	public R<?> approveCount(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		// These setters run after request binding, so they replace any userId or roleId the client
		// sent, and the service only sees the logged-in user's ids.
		countParamVO.setUserId(currentUser.getUserId());
		// The role id arrives as a String and is parsed with Long.valueOf, so it must hold one
		// numeric id or a NumberFormatException ends the request.
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		return R.data(halfwayCountService.queryLeaveStudentNum(countParamVO));
	}

	@ApiOperation("学院办理情况表")
	@GetMapping("deptApproveStatusList")
	@ApiOperationSupport(order = 2)
	public R<List<DeptApproveStatusVO>> deptApproveStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		// The flag selects department grouping. majorApproveStatusList calls the same service
		// method with QUERY_MAJOR, so the two tables differ only in this value.
		countParamVO.setSearchFlag(CommonConstant.QUERY_DEPT);
		return R.data(halfwayCountService.queryDeptApproveStatus(countParamVO));
	}

	@ApiOperation("专业办理情况表")
	@GetMapping("majorApproveStatusList")
	@ApiOperationSupport(order = 3)
	public R<List<DeptApproveStatusVO>> majorApproveStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		countParamVO.setSearchFlag(CommonConstant.QUERY_MAJOR);
		return R.data(halfwayCountService.queryDeptApproveStatus(countParamVO));
	}

	@ApiOperation("办理情况柱状图")
	@GetMapping("approveCountLineChart")
	@ApiOperationSupport(order = 4)
	public R<CharLineVO> approveCountLineChart(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		// Same user stamping as the tables above, but no search flag is set.
		return R.data(halfwayCountService.queryApproveCountLineChart(countParamVO));
	}

	@GetMapping("getApproveCountPage")
	@ApiOperation("离校审批办理统计分页")
	@ApiOperationSupport(order = 5)
	public R<IPage<LeaveStudentVO>> getApprovePage(CountParamVO countParamVO, Query query){
		// Unlike its neighbours, this handler adds no user or role id, so the page is built only
		// from the parameters the client sends.
		return R.data(halfwayCountService.queryApprovePage(Condition.getPage(query),countParamVO));
	}

	@GetMapping("getDeptMatterCount")
	@ApiOperation("离校院系事项办理统计")
	@ApiOperationSupport(order = 6)
	public R<List<DeptApproveStatusVO>> getDeptMatterCount(CountParamVO countParamVO){
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		countParamVO.setSearchFlag(CommonConstant.QUERY_DEPT);
		// Same pairing as the status tables: QUERY_DEPT here and QUERY_MAJOR in
		// getMajorMatterCount choose the grouping for queryMatterCount.
		return R.data(halfwayCountService.queryMatterCount(countParamVO));
	}

	@GetMapping("getMajorMatterCount")
	@ApiOperation("离校专业事项办理统计")
	@ApiOperationSupport(order = 7)
	public R<List<DeptApproveStatusVO>> getMajorMatterCount(CountParamVO countParamVO){
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		countParamVO.setSearchFlag(CommonConstant.QUERY_MAJOR);
		return R.data(halfwayCountService.queryMatterCount(countParamVO));

	}

	/**
	 * 自定义分页 中途离校审批
	 */
	@ApiLog("单个事项审批列表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "单个事项审批列表", notes = "传入halfwayApprove")
	public R<IPage<HalfwayApproveVO>> page(HalfwayApproveVO halfwayApprove, Query query) {
		// Lists the approvals of one matter, passing the VO filter and a page built from Query to
		// selectHalfwayApproveByMatterId.
		IPage<HalfwayApproveVO> pages = iHalfwayApproveService.selectHalfwayApproveByMatterId(Condition.getPage(query), halfwayApprove);
		return R.data(pages);
	}
}
