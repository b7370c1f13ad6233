/*
 * Serves read-only queries over approval history under /approvehistory, delegating to
 * IApproveHistoryService and wrapping the results in R. The page endpoint rewrites its free-text
 * key before querying, while the per-matter lookup passes its ids straight through.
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
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校审批历史数据 控制类
 */
@AllArgsConstructor
@RestController
@RequestMapping("/approvehistory")
@Api(value = "离校审批历史数据", tags = "离校审批历史数据接口")
public class ApproveHistoryController extends BladeController {

	private final IApproveHistoryService historyService;

	/**
	 * 分页 离校审批历史数据
	 */
	@GetMapping("/page")
	@ApiOperation(value = "分页", notes = "传入approveHistory")
	public R<IPage<ApproveHistoryVO>> page(ApproveHistoryVO approveHistory, Query query) {
		if (StrUtil.isNotBlank(approveHistory.getQueryKey())) {
			// A non-blank key is wrapped in percent signs for wildcard matching, so "abc" becomes
			// "%abc%". A blank or null key is left as it is.
			approveHistory.setQueryKey(StrUtil.format("%{}%", approveHistory.getQueryKey()));
		}
		IPage<ApproveHistoryVO> pages = historyService.selectApproveHistoryPage(Condition.getPage(query), approveHistory);
		return R.data(pages);
	}


	/**
	 * 获取指定学生指定事项审批历史
	 *
	 * @param studentId 学生id
	 * @param matterId  事项id
	 * @return 学生指定事项审批历史列表数据
	 */
	@GetMapping("/getHistoryByMatterId")
	@ApiOperation(value = "获取指定学生指定事项审批历史")
	public R<List<ApproveHistoryVO>> getHistoryByMatterId(Long studentId, Long matterId) {
		// Neither id is checked here, so either one may reach the service as null.
		return R.data(historyService.listVOByMatter(studentId, matterId));
	}
}
