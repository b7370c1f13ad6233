/*
 * REST endpoints under /batch for leave-school batches. They page, list, show, create or update,
 * copy, delete and enable or disable batches, and they return the matters attached to a batch.
 * Most endpoints go straight to IBatchService. The matter lists use IBatchMatterService. Disabling
 * a batch first counts its leave students through ILeaveStudentService. Several mappings also
 * answer on a "/leave/..." path, so the same handler serves both URLs.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.service.IBatchMatterService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.SchoolYearBatchTreeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校批次 控制器
 *
 */
@RestController
@RequestMapping("/batch")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "离校批次", tags = "离校批次接口")
public class BatchController extends BladeController {

	private final IBatchService batchService;

	private final IBatchMatterService batchMatterService;

	private final ILeaveStudentService leaveStudentService;

	/**
	 * 离校批次 自定义分页
	 */
	@GetMapping({"/page", "/leave/page"})
	@ApiOperation(value = "自定义分页", notes = "传入batch")
	public R<IPage<BatchVO>> page(BatchVO batch, Query query) {
		// Both "/page" and "/leave/page" reach this handler, and the VO's fields drive the custom
		// paged query.
		IPage<BatchVO> pages = batchService.selectBatchPage(Condition.getPage(query), batch);
		return R.data(pages);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<IPage<Batch>> list(Batch batch, Query query) {
		// Condition.getQueryWrapper builds the query from the fields set on the bound Batch
		// entity, so any field sent as a parameter acts as a filter.
		IPage<Batch> pages = batchService.page(Condition.getPage(query), Condition.getQueryWrapper(batch));
		return R.data(pages);
	}

	@GetMapping("getMatterList")
	@ApiOperation(value = "根据批次id查询所有审批事项")
	public R<List<Matter>> getMatterList(Long batchId) {
		Assert.notNull(batchId, "批次id 不能为空");
		// This passes null for the user argument, where getMatterListByRole passes the current
		// user.
		return R.data(batchMatterService.listMatter(batchId, null));
	}

	@GetMapping("getMatterListByRole")
	@ApiOperation(value = "根据批次id查询允许审批事项")
	public R<List<Matter>> getMatterListByRole(Long batchId) {
		Assert.notNull(batchId, "批次id 不能为空");
		// Same batch check as getMatterList, but the logged-in user goes to the service.
		return R.data(batchMatterService.listMatter(batchId, AuthUtil.getUser()));
	}

	@GetMapping("getList")
	@ApiOperation(value = "获取批次列表")
	public R<List<Batch>> getList(String batchType) {
		return R.data(batchService.list(batchType));
	}

	/**
	 * 详情
	 */
	@GetMapping({"detail", "/leave/detail"})
	@ApiOperation(value = "详情", notes = "传入id")
	public R<BatchVO> getDetail(Long id) {
		return R.data(batchService.queryDetail(id));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping({"submit", "/leave/submit"})
	@ApiOperation(value = "新增或修改", notes = "传入batch")
	public R<Boolean> submit(@Valid @RequestBody BatchVO batchVO) {
		return R.data(batchService.submitVO(batchVO));
	}

	@PostMapping("copyBatch")
	@ApiOperation(value = "复制批次", notes = "传入id")
	public R<Boolean> copyBatch(@RequestParam Long id) {
		return R.data(batchService.copyBatch(id));
	}

	/**
	 * 删除
	 */
	@PostMapping({"remove", "/leave/remove"})
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// With nothing selected, the request succeeds without touching storage.
		if (StrUtil.isBlank(ids)) {
			// 未选择删除对象，返回true
			return R.data(true);
		}
		// Func.toLongList splits the comma-separated ids, e.g. "3,5" becomes [3, 5].
		boolean result = batchService.removeByIds(Func.toLongList(ids));
		R<Boolean> response = R.status(result);
		// A false result is reported with the message that the batch already has students.
		response.setMsg(result ? "操作成功" : "批次已经有学生,不能删除！");
		return response;
	}

	@ApiLog("获取离校学年列表")
	@GetMapping("/getLeaveSchoolYear")
	@ApiOperation(value = "获取离校学年列表")
	public R<List<Map<String, String>>> getLeaveSchoolYear() {
		return R.data(batchService.getLeaveSchoolYear());
	}

	/**
	 * 办结定义
	 */
	@PostMapping("updateDeliverStatus")
	@ApiOperation(value = "办结定义", notes = "办结定义")
	public R<Boolean> updateDeliverStatus(String leaveSimple, String leaveHalfway) {
		R<Boolean> response = batchService.updateDeliverStatus(leaveSimple, leaveHalfway);
		// The message is picked from the Boolean data the service put in the response.
		response.setMsg(response.getData() ? "操作成功" : "操作失败");
		return response;
	}

	@GetMapping("getSchoolYearBatchTree")
	@ApiOperation(value = "查询离校的 学年批次 树")
	public R<List<SchoolYearBatchTreeVO>> getSchoolYearBatchTree(String batchType) {
		return R.data(batchService.querySchoolYearBatchTree(batchType));
	}

	/**
	 * 变更启用状态
	 */
	@ApiLog("变启用状态")
	@PostMapping("/changeEnable")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "变更启用状态", notes = "传入batch")
	public R changeEnable(@Valid @RequestBody Batch batch) {
		// Only disabling ("0") needs the check: a batch with at least one LeaveStudent row cannot
		// be disabled, and enabling skips the count.
		if (StrUtil.equals(batch.getIsEnabled(), "0")) {
			int resCnt = leaveStudentService.count(Wrappers.<LeaveStudent>lambdaQuery().eq(LeaveStudent::getBatchId, batch.getId()));
			if (resCnt > 0) {
				return R.fail("该批次已经有学生,不能禁用！");
			}
		}
		// The stored batch is loaded and only isEnabled is copied onto it, so other fields in the
		// request body do not overwrite stored values.
		Batch entity = batchService.getById(batch.getId());
		if (entity == null) {
			return R.fail("未查询到对应批次");
		}
		entity.setIsEnabled(batch.getIsEnabled());
		return R.status(batchService.updateById(entity));
	}

	/**
	 * 根据批次id查询审核环节
	 */
	@ApiLog("根据批次id查询审核环节")
	@GetMapping("/getMattersList")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "根据批次id查询审核环节", notes = "")
	public R getMattersList(String id) {
		// A blank id returns success with null data instead of querying.
		if(StrUtil.isBlank(id)){
			return R.data(null);
		}
		return R.data(batchService.getMattersList(id));
	}

	/**
	 * 根据学生学号/姓名或批次id查询审核环节
	 */
	@ApiLog("根据学生学号/姓名或批次id查询审核环节")
	@GetMapping("/getMattersByStudentOrBathId")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据学生学号/姓名或批次id查询审核环节", notes = "")
	public R getMattersByStudentOrBathId(Long batchId,String studentKey) {

		// The student lookup runs whenever studentKey is non-blank, even if batchId is also given.
		Long studentBatchId = null;
		if(StrUtil.isNotBlank(studentKey)){
			LeaveStudent ls = leaveStudentService.getStudentByNoOrName(studentKey);
			if(ls!=null){
				studentBatchId = ls.getBatchId();
			}
		}
		// With no batch id and no matching student, the result is success with null data.
		if(batchId==null && studentBatchId==null){
			return R.data(null);
		}
		// An explicit batchId takes priority. Otherwise the student's batch is used; e.g. batchId
		// null and a found student with batch 7 gives "7".
		String queryBatchId = batchId!=null?batchId.toString() : studentBatchId.toString();
		return R.data(batchService.getMattersList(queryBatchId));
	}

	@ApiLog("获取离校年份列表")
	@GetMapping("/getLeaveYears")
	@ApiOperationSupport(order=12)
	@ApiOperation(value = "获取离校年份列表",notes = "")
	public R getLeaveYears() {
		// No parameters: the service decides which years to return.
		return R.data(batchService.getLeaveYears());
	}
}
