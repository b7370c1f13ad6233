/*
 * Serves read-only endpoints under /halfway/approvehistory for halfway-leave approval history. A
 * detail lookup, a paged query and a per-matter history list each forward request data to
 * IHalfwayApproveHistoryService and wrap the result in R. Batch, student and matter ids together
 * select one student's history for one matter.
 */
package com.drarara.halfway.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.service.IHalfwayApproveHistoryService;
import com.drarara.halfway.vo.HalfwayApproveHistoryVO;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/halfway/approvehistory")
@PreAuth("permissionAllV2()")
@Api(value = "中途离校审批历史数据", tags = "中途离校审批历史数据接口")
public class HalfwayApproveHistoryController extends BladeController {

	/**
	 * Injected by the Lombok constructor and used by all three endpoints.
	 */
	private final IHalfwayApproveHistoryService halfwayApproveHistoryService;

	/**
	 * 详情 中途离校审批历史数据
	 */
	@ApiLog("详情 中途离校审批历史数据")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入halfwayApproveHistory")
	public R<HalfwayApproveHistory> detail(HalfwayApproveHistory halfwayApproveHistory) {
		// Condition.getQueryWrapper turns the filled-in fields of the bound entity into query
		// conditions. MyBatis-Plus getOne expects at most one match and throws when several rows
		// qualify.
		HalfwayApproveHistory detail = halfwayApproveHistoryService.getOne(Condition.getQueryWrapper(halfwayApproveHistory));
		return R.data(detail);
	}


	/**
	 * 自定义分页 中途离校审批历史数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 中途离校审批历史数据")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入halfwayApproveHistory")
	public R<IPage<HalfwayApproveHistoryVO>> page(HalfwayApproveHistoryVO halfwayApproveHistory, Query query) {
		// Paging comes from Query, and the VO carries the search filter for the service's custom
		// page query.
		IPage<HalfwayApproveHistoryVO> pages = halfwayApproveHistoryService.selectHalfwayApproveHistoryPage(Condition.getPage(query), halfwayApproveHistory);
		return R.data(pages);
	}

	/**
	 *   获取指定事项审核历史
	 */
	@ApiOperationSupport(order = 4)
	@GetMapping("/getHistoryByMatterId")
	@ApiOperation(value = "获取指定学生指定事项审批历史")
	public R<List<HalfwayApproveHistory>> getHistoryByMatterId(Long halfwayBatchId, Long studentId, Long matterId) {
		// The three ids are bound from plain query parameters and stay null when absent, so each
		// one is asserted before the service call. The first missing id aborts the request with
		// its message.
		Assert.notNull(halfwayBatchId,"批次id 不能为空");
		Assert.notNull(studentId,"学生id 不能为空");
		Assert.notNull(matterId,"事项id 不能为空");
		return R.data(halfwayApproveHistoryService.getHistoryByMatterId(halfwayBatchId,studentId,matterId));
	}


}
