/*
 * REST endpoints under /approve for leave-school approval. Each endpoint checks its required
 * request values with hutool Assert, then hands off to IApproveService and wraps the result in R.
 * The operations are a paged query of students, per-student matter status counts, two matter lists
 * (one for viewing and one for approving), and single or batch submission of an approval status. A
 * failed Assert throws IllegalArgumentException before the service is reached.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.vo.ApproveVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校审批结果数据 控制器
 *
 */
@RestController
@RequestMapping("/approve")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "离校审批结果数据", tags = "离校审批结果数据接口")
public class ApproveController extends BladeController {

	private final IApproveService approveService;

	@PreAuth("permissionAllV2()")
	@GetMapping("getApprovePage")
	@ApiOperation(value = "离校审批办理分页")
	public R<IPage<LeaveStudentVO>> getApprovePage(LeaveStudentVO leaveStudentVO, Query query) {
		// Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page, and
		// leaveStudentVO carries the filter fields bound from the request parameters.
		return R.data(approveService.queryApprovePage(Condition.getPage(query), leaveStudentVO));
	}

	@GetMapping("countStudentMatter")
	@ApiOperation(value = "获取学生的事项办理统计")
	public R<?> countStudentMatter(Long studentId) {
		// A missing studentId stops the request here, so the service never receives a null id.
		Assert.notNull(studentId, "学生id 不能为空");
		return R.data(approveService.countMatterStatus(studentId));
	}

	@GetMapping("listMatterApproveView")
	@ApiOperation(value = "获取审批事项查看列表数据（查看用）")
	public R<List<MatterApproveVO>> listMatterApproveView(Long studentId, String approveStatus) {
		Assert.notNull(studentId, "学生id 不能为空");
		// The viewing list passes only the student and the optional status, with no user.
		return R.data(approveService.queryMatterApproveView(studentId, approveStatus));
	}

	@GetMapping("listMatterApprove")
	@ApiOperation(value = "获取审批事项列表数据（审批用）")
	public R<List<MatterApproveVO>> listMatterApprove(Long studentId, String approveStatus) {
		Assert.notNull(studentId, "学生id 不能为空");
		// Unlike listMatterApproveView, this also passes the logged-in user from AuthUtil, so the
		// result can depend on who is asking.
		return R.data(approveService.queryMatterApproveVO(studentId, approveStatus, AuthUtil.getUser()));
	}

	@PostMapping("submitApprove")
	@ApiOperation(value = "提交审批", notes = "传入approve")
	public R<Boolean> submitApprove(@RequestBody Approve approve) {
		// Student id, matter id and approval status are all required and are checked in this
		// order, so only the first missing one is reported.
		Assert.notNull(approve.getStudentId(), "学生id 不能为空");
		Assert.notNull(approve.getMatterId(), "事项id 不能为空");
		Assert.notNull(approve.getApproveStatus(), "审批状态不能为空");
		return R.data(approveService.submitApprove(approve));
	}

	/**
	 * 批量审核
	 */
	@PostMapping("submitApproveBatch")
	@ApiOperation(value = "批量审核")
	public R<Boolean> batchApproveBySelected(@RequestBody ApproveVO approveVO) {
		// notEmpty rejects both a null list and an empty one, so a batch always names at least one
		// student; the matter and status then apply to every listed student.
		Assert.notEmpty(approveVO.getStudentIdList(), "学生id 不能为空");
		Assert.notNull(approveVO.getMatterId(), "事项id 不能为空");
		Assert.notNull(approveVO.getApproveStatus(), "审批状态不能为空");
		return R.data(approveService.submitApproveBatch(approveVO));
	}
}
