/*
 * REST endpoints under /batchMatter that forward to IBatchMatterService. One pairs a batch with a
 * workflow by their names. The other returns the leave menu ids, optionally filtered by a status
 * string.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;

import com.drarara.leave.service.IBatchMatterService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 批次事项 控制器
 *
 */
@RestController
@RequestMapping("/batchMatter")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(tags = "接口")
public class BatchMatterController extends BladeController {

	private final IBatchMatterService batchMatterService;

	@PostMapping("dataChange")
	@ApiOperation(value = "数据交换接口，现场如果有需要可以调，传入 批次名称和对应的流程名称")
	public R<?> dataChange(String batchName, String flowName) {
		// Both names must be non-blank, so whitespace-only values are rejected before the service
		// is called.
		Assert.notBlank(batchName, "批次名称不能为空");
		Assert.notBlank(flowName, "流程名称不能为空");
		return R.data(batchMatterService.dataChange(batchName, flowName));
	}

	@PostMapping("getAllLeaveMenu")
	@ApiOperation(value = "获取离校全部菜单id")
	public R<?> getAllLeaveMenu(String status) {
		// Status is optional and is passed through unchecked, even when null.
		return R.data(batchMatterService.getAllLeaveMenu(status));
	}
}
