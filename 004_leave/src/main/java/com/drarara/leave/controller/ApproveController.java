/*
 * Exposes REST endpoints under /approve for leave-school approvals: paging students to handle,
 * counting a student's matter states, listing matters for viewing or for approving, and recording
 * single or batch decisions. Each handler checks its required inputs with Hutool Assert, which
 * throws IllegalArgumentException before the service is reached. It then delegates to
 * IApproveService and wraps the return value in R. listMatterApprove is the one endpoint that
 * reads the caller, through SecureUtil.getUser(), instead of taking a user parameter.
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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校审批结果 控制类
 */
@AllArgsConstructor
@RestController
@RequestMapping("/approve")
@Api(value = "离校审批结果数据", tags = "离校审批结果数据接口")
public class ApproveController extends BladeController {

    private final IApproveService approveService;

	/**
	 * 离校审批办理分页
	 */
	@GetMapping("getApprovePage")
	@ApiOperation(value = "离校审批办理分页")
	public R<IPage<LeaveStudentVO>> getApprovePage(LeaveStudentVO leaveStudentVO, Query query) {
		// Condition.getPage turns the Query's paging parameters into a MyBatis-Plus page, and the
		// LeaveStudentVO bound from request parameters is passed along as the filter.
		IPage<LeaveStudentVO> page = approveService.queryApprovePage(Condition.getPage(query), leaveStudentVO);
		return R.data(page);
	}

	/**
	 * 获取学生的事项办理统计
	 *
	 * @param studentId 学生id
	 */
	@GetMapping("countStudentMatter")
	@ApiOperation(value = "获取学生的事项办理统计")
	public R<?> countStudentMatter(Long studentId) {
		// A missing studentId fails here rather than reaching the service as null.
		Assert.notNull(studentId, "学生id 不能为空");
		return R.data(approveService.countMatterStatus(studentId));
	}

	/**
	 * 获取审批事项查看列表数据(查看用)
	 *
	 * @param studentId     学生id
	 * @param approveStatus 审批状态
	 * @return {@link MatterApproveVO}
	 */
	@GetMapping("listMatterApproveView")
	@ApiOperation(value = "获取审批事项查看列表数据（查看用）")
	public R<List<MatterApproveVO>> listMatterApproveView(Long studentId, String approveStatus) {
		Assert.notNull(studentId, "学生id 不能为空");
		// approveStatus is not checked, so it may reach the service as null.
		return R.data(approveService.queryMatterApproveView(studentId, approveStatus));
	}

	/**
	 * 获取审批事项列表数据(审批用)
	 *
	 * @param studentId     学生id
	 * @param approveStatus 审批状态
	 * @return {@link MatterApproveVO}
	 */
	@GetMapping("listMatterApprove")
	@ApiOperation(value = "获取审批事项列表数据（审批用）")
	public R<List<MatterApproveVO>> listMatterApprove(Long studentId, String approveStatus) {
		Assert.notNull(studentId, "学生id 不能为空");
		// Unlike listMatterApproveView, this passes the logged-in user, so the service can take
		// the caller into account.
		return R.data(approveService.queryMatterApproveVO(studentId, approveStatus, SecureUtil.getUser()));
	}

	/**
	 * 提交审批
	 */
	@PostMapping("submitApprove")
	@ApiOperation(value = "提交审批", notes = "传入approve")
	public R<Boolean> submitApprove(@RequestBody Approve approve) {
		// The fields are checked in this order, so the first missing one decides the error
		// message.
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
		// Assert.notEmpty rejects both a null and an empty list, so a batch always names at least
		// one student.
		Assert.notEmpty(approveVO.getStudentIdList(), "学生id 不能为空");
		Assert.notNull(approveVO.getMatterId(), "事项id 不能为空");
		Assert.notNull(approveVO.getApproveStatus(), "审批状态不能为空");
		return R.data(approveService.submitApproveBatch(approveVO));
	}

}
