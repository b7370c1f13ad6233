/*
 * Exposes POST endpoints under /halfway/handler that trigger automatic approval on demand: without
 * arguments, for one batch, or for the calling user within a batch. Each handler delegates to
 * IHalfwayHandlerService and turns its boolean result into R.status.
 */
package com.drarara.halfway.controller;

import cn.hutool.core.util.StrUtil;

import com.drarara.halfway.service.IHalfwayHandlerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校定时任务
 */
@RestController
@AllArgsConstructor
@RequestMapping("/halfway/handler")
@Api(value = "离校定时任务", tags = "离校定时任务接口")
@PreAuth("permissionAllV2()")
public class HalfwayHandlerController {

	private final IHalfwayHandlerService handlerService;

	/**
	 * 通用自动审批
	 */
	@PostMapping("/autoApprove")
	@ApiOperation(value = "通用自动审批", notes = "通用自动审批")
	public R<?> autoApprove() {
		return R.status(handlerService.autoApprove());
	}

	/**
	 * 通用自动审批指定批次
	 */
	@PostMapping("/autoApproveByBatch")
	@ApiOperation(value = "通用自动审批指定批次", notes = "通用自动审批指定批次")
	public R<?> autoApproveByBatch(@RequestParam("batchId") String batchId) {
		// Spring already refuses a request without batchId because the parameter is required.
		// isBlank also catches empty or whitespace-only values and answers with a failure R
		// instead of calling the service.
		if(StrUtil.isBlank(batchId)){
			return R.fail("批次id不能为空");
		}
		return R.status(handlerService.autoApproveByBatch(batchId));
	}

	/**
	 * 指定学生自动审批
	 */
	@PostMapping("/autoApproveByStu")
	@ApiOperation(value = "指定学生自动审批", notes = "指定学生自动审批")
	public R<?> autoApproveByStudent(@RequestParam("batchId") String batchId,String matterId) {
		if(StrUtil.isBlank(batchId)){
			return R.fail("批次id不能为空");
		}
		// The student is the caller's own user id converted to a String. matterId is optional and
		// reaches the service as null when absent.
		return R.status(handlerService.autoApproveByStu(batchId, AuthUtil.getUserId().toString(), matterId));
	}

}
