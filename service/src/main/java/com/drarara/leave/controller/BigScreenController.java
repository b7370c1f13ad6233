/*
 * REST endpoints under /bigScreen that serve dashboard data from IBigScreenService. Each filter
 * arrives as a string request parameter and is passed on unchanged, with no checks here. The
 * halfway variants accept the same filters plus batchType and graduateYear. Each dataset endpoint
 * shares its Knife4j display order with its halfway counterpart.
 */
package com.drarara.leave.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.service.IBigScreenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据大屏 控制器
 *
 */
@RestController
@RequestMapping("/bigScreen")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "数据大屏", tags = "数据大屏接口")
public class BigScreenController extends BladeController {

	private final IBigScreenService bigScreenService;

	/**
	 * 获取指定离校大屏数据集模型数据
	 */
	@ApiLog("获取指定离校大屏数据集模型数据")
	@PostMapping("/getData")
	@ApiOperationSupport(order=1)
	@ApiOperation(value = "获取指定离校大屏数据集模型数据",notes = "")
	public R getData(String modelCode,String schoolYear,String batchId,String campusId,String grade) {

		// modelCode selects which dataset model the service returns, and the remaining filters
		// narrow it.
		return R.data(bigScreenService.getData(modelCode,schoolYear,batchId,campusId,grade));
	}
	
	/**
	 * 获取中途离校指定离校大屏数据集模型数据
	 */
	@ApiLog("获取中途离校指定离校大屏数据集模型数据")
	@PostMapping("/getHalfWayData")
	@ApiOperationSupport(order=1)
	@ApiOperation(value = "获取中途离校指定离校大屏数据集模型数据",notes = "")
	public R getHalfWayData(String modelCode,String schoolYear,String batchId,String campusId,String grade,String batchType,String graduateYear) {

		// Like getData, but the call also carries batchType and graduateYear.
		return R.data(bigScreenService.getHalfWayData(modelCode,schoolYear,batchId,campusId,grade,batchType,graduateYear));
	}
	/**
	 * 事项办理完成情况统计数据
	 */
	@ApiLog("事项办理完成情况统计数据")
	@PostMapping("/getMatterCompletionData")
	@ApiOperationSupport(order=2)
	@ApiOperation(value = "事项办理完成情况统计数据",notes = "")
	public R getMatterCompletionData(String schoolYear,String batchId,String campusId,String grade) {

		// Takes no modelCode, only the filters, and returns matter completion statistics.
		return R.data(bigScreenService.getMatterCompletionData(schoolYear,batchId,campusId,grade));
	}
	
	
	/**
	 * 中途离校事项办理完成情况统计数据
	 */
	@ApiLog("途中途离校事项办理完成情况统计数据")
	@PostMapping("/getHalfWayMatterCompletionData")
	@ApiOperationSupport(order=2)
	@ApiOperation(value = "中途离校事项办理完成情况统计数据",notes = "")
	public R getHalfWayMatterCompletionData(String schoolYear,String batchId,String campusId,String grade,String batchType,String graduateYear) {

		// Halfway counterpart of getMatterCompletionData, with batchType and graduateYear added to
		// the filters.
		return R.data(bigScreenService.getHalfWayMatterCompletionData(schoolYear,batchId,campusId,grade,batchType,graduateYear));
	}
}
