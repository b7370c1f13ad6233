/*
 * Exposes the HTTP endpoints for leave batches under /batch: paging, detail, create-or-update,
 * copy, delete, school-year and year lists, a school-year and batch tree, and the matters attached
 * to a batch. Each handler only checks or converts its request parameters, hands off to
 * IBatchService or IBatchMatterService, and wraps the result in an R response. The class-level
 * PreAuth expression applies to every handler. Both services are injected through the
 * Lombok-generated constructor, and no other state is kept between requests.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.service.IBatchMatterService;
import com.drarara.leave.service.IBatchService;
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

@RestController
@RequestMapping("/batch")
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@Api(value = "离校批次", tags = "离校批次接口")
public class BatchController extends BladeController {

	private final IBatchService batchService;
	private final IBatchMatterService batchMatterService;

	/**
	 *  自定义分页
	 */
	@GetMapping(value = {"/leave/page"})
	@ApiOperation(value = "自定义分页", notes = "传入batch")
	public R<IPage<BatchVO>> page(BatchVO batch, Query query) {
		// Condition.getPage turns the paging parameters in query into a MyBatis-Plus page, while
		// batch carries the filter fields bound from the request.
		IPage<BatchVO> pages = batchService.selectBatchPage(Condition.getPage(query), batch);
		return R.data(pages);
	}

	/**
	 * 事项
	 */
	@GetMapping("getMatterList")
	@ApiOperation("根据批次id查询所有审批事项")
	public R<List<Matter>> getMatterList(Long batchId) {
		// Hutool's Assert throws IllegalArgumentException with this message when batchId is
		// absent, so the service is never called with a null id.
		Assert.notNull(batchId, "批次id 不能为空");
		// Passing null as the user is the only difference from getMatterListByRole, which supplies
		// the logged-in user so the service can narrow the matters by role.
		return R.data(batchMatterService.listMatter(batchId, null));
	}

	/**
	 * 事项（根据当前角色过滤）
	 */
	@GetMapping("getMatterListByRole")
	@ApiOperation("根据批次id查询允许审批事项")
	public R<List<Matter>> getMatterListByRole(Long batchId) {
		Assert.notNull(batchId, "批次id 不能为空");
		// AuthUtil.getUser reads the user bound to the current request.
		return R.data(batchMatterService.listMatter(batchId, AuthUtil.getUser()));
	}

	/**
	 * 获取批次列表
	 */
	@GetMapping("getList")
	@ApiOperation("获取批次列表")
	public R<List<Batch>> getList(String batchType) {
		// batchType is forwarded unchecked and is null when the parameter is omitted.
		return R.data(batchService.list(batchType));
	}

	/**
	 * 查询详情
	 */
	@GetMapping(value = {"/leave/detail"})
	@ApiOperation(value = "详情", notes = "传入id")
	public R<BatchVO> getDetail(Long id) {
		return R.data(batchService.queryDetail(id));
	}

	/**
	 * 新增 或 修改
	 */
	@PostMapping(value = {"/leave/submit"})
	@ApiOperation(value = "新增或修改", notes = "传入batch")
	public R<Boolean> submit(@Valid @RequestBody BatchVO batchVO) {
		// Because of @Valid, a body that breaks BatchVO's validation constraints is rejected
		// before submitVO runs; submitVO decides whether to insert or update.
		return R.data(batchService.submitVO(batchVO));
	}

	/**
	 * 复制批次
	 */
	@PostMapping(value = {"copyBatch"})
	@ApiOperation(value = "复制批次", notes = "传入id")
	public R<Boolean> copyBatch(@RequestParam Long id) {
		// @RequestParam makes id mandatory here, whereas the GET handlers' Long parameters simply
		// bind to null when missing.
		return R.data(batchService.copyBatch(id));
	}

	/**
	 * 删除
	 */
	@PostMapping(value = {"/leave/remove"})
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A blank id string means there is nothing to delete, so success is returned without
		// calling the service.
		if (StrUtil.isBlank(ids)) {
			return R.data(true);
		}
		boolean result = batchService.removeByIds(Func.toLongList(ids));
		// R.status uses the boolean as the success flag. The message follows it, and a false
		// result tells the caller that the batch already has students and cannot be deleted.
		R<Boolean> response = R.status(result);
		response.setMsg(result ? "操作成功" : "批次已经有学生,不能删除！");
		return response;
	}

	/**
	 * 获取学年
	 */
	@ApiLog("获取离校学年列表")
	@GetMapping("/getLeaveSchoolYear")
	@ApiOperation(value = "获取离校学年列表")
	public R<List<Map<String, String>>> getLeaveSchoolYear() {
		return R.data(batchService.getLeaveSchoolYear());
	}

	/**
	 * 办结定义
	 */
	@PostMapping(value = {"updateDeliverStatus"})
	@ApiOperation(value = "办结定义", notes = "办结定义")
	public R<Boolean> updateDeliverStatus(String leaveSimple, String leaveHalfway) {
		R<Boolean> response = batchService.updateDeliverStatus(leaveSimple, leaveHalfway);
		// The message is picked from the boolean data inside the response that the service built.
		response.setMsg(response.getData() ? "操作成功" : "操作失败");
		return response;
	}
	/**
	 *  学年批次树
	 */
	@GetMapping("getSchoolYearBatchTree")
	@ApiOperation(value = "查询离校的 学年批次 树")
	public R<List<SchoolYearBatchTreeVO>> getSchoolYearBatchTree(String batchType) {
		return R.data(batchService.querySchoolYearBatchTree(batchType));
	}

	/**
	 * 获取离校年份列表
	 */
	@ApiLog("获取离校年份列表")
	@GetMapping("/getLeaveYears")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取离校年份列表", notes = "")
	public R getLeaveYears() {
		// The raw R return type leaves the element type to whatever getLeaveYears produces.
		return R.data(batchService.getLeaveYears());
	}

}
