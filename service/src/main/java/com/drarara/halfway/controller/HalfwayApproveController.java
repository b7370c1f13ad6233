/*
 * Exposes HTTP endpoints under /halfway/approve for reading and submitting halfway-leave approval
 * results. Each handler binds request parameters or a JSON body to an entity or view object and
 * checks the required ids with Hutool assertions. It then passes the object to
 * IHalfwayApproveService and wraps the service's return value in R. The batch id and student id
 * identify the record in every read and single write. The matter id and approval status are added
 * when a decision is submitted.
 */
package com.drarara.halfway.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.vo.HalfwayApproveVO;
import com.drarara.leave.vo.MatterApproveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/halfway/approve")
@PreAuth("permissionAllV2()")
@Api(value = "中途离校审批结果数据", tags = "中途离校审批结果数据接口")
public class HalfwayApproveController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor and shared by every endpoint in this
	 * controller.
	 */
	private final IHalfwayApproveService halfwayApproveService;

	/**
	 * 自定义分页 中途离校审批结果数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 中途离校审批结果数据")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入halfwayApprove")
	public R<IPage<HalfwayApproveVO>> page(HalfwayApproveVO halfwayApprove, Query query) {
		// Condition.getPage turns the paging parameters bound into Query into a MyBatis-Plus page,
		// and the bound VO is the filter handed to the service's custom page query.
		IPage<HalfwayApproveVO> pages = halfwayApproveService.selectHalfwayApprovePage(Condition.getPage(query), halfwayApprove);
		return R.data(pages);
	}

	@GetMapping("listMatterApprove")
	@ApiOperation("获取审批事项列表数据（审批用）")
	public R<List<MatterApproveVO>> listMatterApprove(HalfwayApprove approve){
		// If either id is missing, Hutool throws IllegalArgumentException with the given message,
		// so the service is never reached.
		Assert.notNull(approve.getHalfwayBatchId(),"批次id 不能为空");
		Assert.notNull(approve.getStudentId(),"学生id 不能为空");
		return R.data(halfwayApproveService.queryMatterApproveVO(approve));
	}

	@GetMapping("listMatterApproveView")
	@ApiOperation("获取审批事项查看列表数据（查看用）")
	public R<List<MatterApproveVO>> listMatterApproveView(HalfwayApprove approve){
		// Same preconditions as listMatterApprove; only the service method differs, returning the
		// view-only list.
		Assert.notNull(approve.getHalfwayBatchId(),"批次id 不能为空");
		Assert.notNull(approve.getStudentId(),"学生id 不能为空");
		return R.data(halfwayApproveService.queryMatterApproveView(approve));
	}

	@PostMapping("submitApprove")
	@ApiOperation(value = "提交审批", notes = "传入approve")
	public R<Boolean> submitApprove(@RequestBody HalfwayApprove approve) {
		Assert.notNull(approve.getHalfwayBatchId(),"批次id 不能为空");
		Assert.notNull(approve.getStudentId(),"学生id 不能为空");
		// A submission needs two fields more than listing does: the matter being decided and the
		// chosen status.
		Assert.notNull(approve.getMatterId(),"事项id 不能为空");
		Assert.notNull(approve.getApproveStatus(),"审批状态不能为空");
		return R.data(halfwayApproveService.submitApprove(approve));
	}

	/**
	 *   批量审批
	 */
	@PostMapping("submitApproveBatch")
	@ApiOperation(value = "批量审核")
	public R<Boolean> batchApproveBySelected(@RequestBody HalfwayApproveVO approveVO) {
		// notEmpty rejects both a null and an empty list, so a batch request always names at least
		// one student; one matter id, batch id and status accompany the whole list.
		Assert.notEmpty(approveVO.getStudentIdList(),"学生id 不能为空");
		Assert.notNull(approveVO.getMatterId(),"事项id 不能为空");
		Assert.notNull(approveVO.getHalfwayBatchId(),"批次 id 不能为空");
		Assert.notNull(approveVO.getApproveStatus(),"审批状态不能为空");
		return R.data(halfwayApproveService.submitApproveBatch(approveVO));
	}

}
