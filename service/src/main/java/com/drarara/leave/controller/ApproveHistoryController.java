/*
 * REST endpoints under /approvehistory that read approval history through IApproveHistoryService.
 * One endpoint returns a filtered page of history records. The other returns the history of one
 * student's one matter.
 */
package com.drarara.leave.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.vo.ApproveHistoryVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校审批历史数据 控制器
 *
 */
@RestController
@RequestMapping("/approvehistory")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "离校审批历史数据", tags = "离校审批历史数据接口")
public class ApproveHistoryController extends BladeController {

	private final IApproveHistoryService historyService;

	/**
	 * 离校审批历史数据 分页
	 */
	@GetMapping("/page")
	@ApiOperation(value = "分页", notes = "传入approveHistory")
	public R<IPage<ApproveHistoryVO>> page(ApproveHistoryVO approveHistory, Query query) {
		// A blank key is left unchanged, so no match pattern is built from it.
		if (StrUtil.isNotBlank(approveHistory.getQueryKey())) {
			// The key is wrapped in percent signs for a LIKE match, e.g. "Li" becomes "%Li%".
			approveHistory.setQueryKey(StrUtil.format("%{}%", approveHistory.getQueryKey()));
		}
		IPage<ApproveHistoryVO> pages = historyService.selectApproveHistoryPage(Condition.getPage(query), approveHistory);
		return R.data(pages);
	}

	@GetMapping("/getHistoryByMatterId")
	@ApiOperation(value = "获取指定学生指定事项审批历史")
	public R<List<ApproveHistoryVO>> getHistoryByMatterId(Long studentId, Long matterId) {
		// Neither id is checked here, and both go to the service as given, even when null.
		return R.data(historyService.listVOByMatter(studentId, matterId));
	}
}
