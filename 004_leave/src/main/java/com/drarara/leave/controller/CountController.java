/*
 * Serves leave statistics under /count: overall and per-matter approval counts, chart data, and
 * collection status by department or by major. Each handler overwrites the bound CountParamVO's
 * userId and roleId with the logged-in user's values before calling ICountService, so any values
 * sent by the client are replaced. Unlike the other controllers, this one does not extend
 * BladeController.
 */
package com.drarara.leave.controller;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.service.ICountService;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校统计报表接口
 *
 */
@AllArgsConstructor
@RestController
@RequestMapping("count")
@Api(tags = "离校统计报表接口")
public class CountController {

	private final ICountService countService;

	@ApiOperation("整体办理情况")
	@GetMapping("approveCount")
	public R<?> approveCount(CountParamVO countParamVO) {
		BladeUser currentUser = SecureUtil.getUser();
		// The value is taken from the logged-in user, so a userId sent in the query string has no
		// effect.
		countParamVO.setUserId(currentUser.getUserId());
		// A user holding several roles has them as a comma-separated list; the first one is used.
		countParamVO.setRoleId(Func.toLongList(currentUser.getRoleId()).get(0));
		// The whole parameter object goes to the service, including any other filters bound from
		// the request.
		return R.data(countService.queryLeaveStudentNum(countParamVO));
	}

	@ApiOperation("总体办理情况柱状图")
	@GetMapping("approveCountLineChart")
	public R<LineChartVO> approveCountLineChart(CountParamVO countParamVO) {
		BladeUser currentUser = SecureUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		// This uses the same role choice as approveCount: a roleId of "2,5" becomes [2, 5], and
		// role 2 is used.
		countParamVO.setRoleId(Func.toLongList(currentUser.getRoleId()).get(0));
		return R.data(countService.queryApproveCountLineChart(countParamVO));
	}

	@ApiOperation("事项办理情况柱状图")
	@GetMapping("matterApproveLineChart")
	public R<LineChartVO> matterApproveLineChart(CountParamVO countParamVO) {
		BladeUser currentUser = SecureUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Func.toLongList(currentUser.getRoleId()).get(0));
		return R.data(countService.queryMatterApproveLineChart(countParamVO));
	}

	@ApiOperation("学院办理情况表")
	@GetMapping("deptApproveStatusList")
	public R<List<DeptApproveStatusVO>> deptApproveStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = SecureUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Func.toLongList(currentUser.getRoleId()).get(0));
		return R.data(countService.queryDeptApproveStatus(countParamVO));
	}

	@ApiOperation("信息采集整体办理情况")
	@GetMapping("collectCount")
	public R<?> collectCount(CountParamVO countParamVO) {
		// The collection endpoints read the user through AuthUtil rather than SecureUtil, but copy
		// the same fields afterwards.
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Func.toLongList(currentUser.getRoleId()).get(0));
		return R.data(countService.queryCollectStudentNum(countParamVO));
	}

	@ApiOperation("学院信息采集情况")
	@GetMapping("deptCollectStatusList")
	public R<List<DeptApproveStatusVO>> deptCollectStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Func.toLongList(currentUser.getRoleId()).get(0));
		// This flag is the only difference from majorCollectStatusList, since both endpoints call
		// queryDeptCollectStatus.
		countParamVO.setSearchFlag("DEPT_ID");
		return R.data(countService.queryDeptCollectStatus(countParamVO));
	}

	@ApiOperation("专业信息采集情况统计")
	@GetMapping("majorCollectStatusList")
	public R<List<DeptApproveStatusVO>> majorCollectStatusList(CountParamVO countParamVO) {
		BladeUser currentUser = AuthUtil.getUser();
		countParamVO.setUserId(currentUser.getUserId());
		countParamVO.setRoleId(Func.toLongList(currentUser.getRoleId()).get(0));
		countParamVO.setSearchFlag("MAJOR_ID");
		// Any searchFlag sent by the client is replaced with MAJOR_ID before the shared service
		// method is called.
		return R.data(countService.queryDeptCollectStatus(countParamVO));
	}
}
