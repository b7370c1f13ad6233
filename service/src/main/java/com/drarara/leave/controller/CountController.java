/*
 * Exposes the leave-school statistics endpoints under count, all behind the permissionAllV2 check.
 * Most handlers follow one pattern. They take the CountParamVO bound from the request and
 * overwrite its user id and role id with those of the logged-in user from AuthUtil. Some also set
 * a search flag. They then pass it to ICountService and wrap the result in R. The department and
 * major variants share a service method and differ only in the flag, DEPT_ID or MAJOR_ID, so the
 * controller chooses it and the caller does not.
 */
package com.drarara.leave.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.service.ICountService;
import com.drarara.leave.vo.CharLineVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("count")
@PreAuth("permissionAllV2()")
@Api(tags = "离校统计报表接口")
public class CountController {

	/**
	 * Final, so the Lombok-generated all-args constructor injects it; there is no other
	 * initializer.
	 */
	private final ICountService countService;


	@ApiOperation(value = "整体办理情况")
	@GetMapping("approveCount")
	public R<?> approveCount(CountParamVO countParamVO) {
		// Any userId or roleId the client sent as request parameters is replaced here by the
		// logged-in user's values, so the client's values never reach the service.
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		// The role id goes through Long.valueOf. If it is a string that is not a single decimal
		// number, such as a comma-joined list, this throws NumberFormatException before the
		// service is called.
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		return R.data(countService.queryLeaveStudentNum(countParamVO));
	}

	@ApiOperation(value = "事项办理情况柱状图")
	@GetMapping("matterApproveLineChart")
	public R<LineChartVO> matterApproveLineChart(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		return R.data(countService.queryMatterApproveLineChart(countParamVO));
	}

	@ApiOperation(value = "学院办理情况表")
	@GetMapping("deptApproveStatusList")
	public R<List<DeptApproveStatusVO>> deptApproveStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		// This flag is the only difference from majorApproveStatusList, which calls the same
		// service method with MAJOR_ID.
		countParamVO.setSearchFlag("DEPT_ID");
		return R.data(countService.queryDeptApproveStatus(countParamVO));
	}

	@ApiOperation(value = "专业办理情况表")
	@GetMapping("majorApproveStatusList")
	public R<List<DeptApproveStatusVO>> majorApproveStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		countParamVO.setSearchFlag("MAJOR_ID");
		return R.data(countService.queryDeptApproveStatus(countParamVO));
	}

	@ApiOperation(value = "办理情况柱状图")
	@GetMapping("approveCountLineChart")
	public R<CharLineVO> approveCountLineChart(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		return R.data(countService.queryApproveCountLineChart(countParamVO));
	}

	@GetMapping("getApproveCountPage")
	@ApiOperation(value = "离校审批办理统计分页")
	public R<IPage<LeaveStudentVO>> getApprovePage(CountParamVO countParamVO, Query query) {
		// Unlike the other handlers, the parameters reach the service as bound, with no user or
		// role set on them. Condition.getPage turns the Query paging fields into a MyBatis-Plus
		// page.
		return R.data(countService.queryApprovePage(Condition.getPage(query), countParamVO));
	}

	@GetMapping("getDeptMatterCount")
	@ApiOperation(value = "离校院系事项办理统计")
	public R<List<DeptApproveStatusVO>> getDeptMatterCount(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		// Same flag pairing as the approve-status tables: getMajorMatterCount differs only by
		// passing MAJOR_ID to queryMatterCount.
		countParamVO.setSearchFlag("DEPT_ID");
		return R.data(countService.queryMatterCount(countParamVO));
	}

	@GetMapping("getMajorMatterCount")
	@ApiOperation(value = "离校专业事项办理统计")
	public R<List<DeptApproveStatusVO>> getMajorMatterCount(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		countParamVO.setSearchFlag("MAJOR_ID");
		return R.data(countService.queryMatterCount(countParamVO));
	}


	@ApiOperation(value = "信息采集整体办理情况")
	@GetMapping("collectCount")
	public R<?> collectCount(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		return R.data(countService.queryCollectStudentNum(countParamVO));
	}

	@ApiOperation(value = "学院信息采集情况")
	@GetMapping("deptCollectStatusList")
	public R<List<DeptApproveStatusVO>> deptCollectStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		// Paired with majorCollectStatusList, which calls queryDeptCollectStatus with MAJOR_ID
		// instead of DEPT_ID.
		countParamVO.setSearchFlag("DEPT_ID");
		return R.data(countService.queryDeptCollectStatus(countParamVO));
	}

	@ApiOperation(value = "专业信息采集情况统计")
	@GetMapping("majorCollectStatusList")
	public R<List<DeptApproveStatusVO>> majorCollectStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Long.valueOf(currentUser.getRoleId()));
		countParamVO.setSearchFlag("MAJOR_ID");
		return R.data(countService.queryDeptCollectStatus(countParamVO));
	}
}
