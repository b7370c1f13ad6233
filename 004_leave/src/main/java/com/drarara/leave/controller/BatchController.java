/*
 * Manages leave batches under /batch: paging, listing, detail, create-or-update, copy and delete,
 * plus the matters attached to a batch and a school-year/batch tree for the app. Batch operations
 * go to IBatchService, and matter lookups go to IBatchMatterService. Results are wrapped in R,
 * except that remove builds its own status response with a message.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校批次 控制类
 */
@AllArgsConstructor
@RestController
@RequestMapping("/batch")
@Api(value = "离校批次", tags = "离校批次接口")
public class BatchController extends BladeController {

	private final IBatchService batchService;

	private final IBatchMatterService batchMatterService;

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperation(value = "自定义分页", notes = "传入batch")
	public R<IPage<BatchVO>> page(BatchVO batch, Query query) {
		IPage<BatchVO> pages = batchService.selectBatchPage(Condition.getPage(query), batch);
		return R.data(pages);
	}

	/**
	 * 根据批次id查询所有审批事项
	 *
	 * @param batchId 批次id
	 * @return 所有审批事项
	 */
	@GetMapping("getMatterList")
	@ApiOperation("根据批次id查询所有审批事项")
	public R<List<Matter>> getMatterList(Long batchId) {
		Assert.notNull(batchId, "批次id 不能为空");
		// Passing null as the user asks for the batch's matters without tying them to a caller, in
		// contrast to getMatterListByRole.
		return R.data(batchMatterService.listMatter(batchId, null));
	}

	/**
	 * 根据批次id查询允许审批事项
	 *
	 * @param batchId 批次id
	 * @return 允许审批事项
	 */
	@GetMapping("getMatterListByRole")
	@ApiOperation("根据批次id查询允许审批事项")
	public R<List<Matter>> getMatterListByRole(Long batchId) {
		Assert.notNull(batchId, "批次id 不能为空");
		// This is the same service call as getMatterList but with the current user, so the result
		// can be narrowed to what that user may approve.
		return R.data(batchMatterService.listMatter(batchId, SecureUtil.getUser()));
	}

	/**
	 * 获取所有的批次列表
	 *
	 * @return 所有的批次列表
	 */
	@GetMapping("getList")
	@ApiOperation("获取所有的批次列表")
	public R<List<Batch>> getList() {
		// Ordering is the only condition, so every batch is returned, newest creation time first.
		return R.data(batchService.list(
				Wrappers.<Batch>lambdaQuery().orderByDesc(Batch::getCreateTime)
		));
	}

	/**
	 * 详情
	 */
	@GetMapping("detail")
	@ApiOperation(value = "详情", notes = "传入id")
	public R<BatchVO> getDetail(Long id) {
		// id is not checked here, so a missing id reaches queryDetail as null.
		return R.data(batchService.queryDetail(id));
	}

	/**
	 * 新增或修改 离校批次
	 */
	@PostMapping("submit")
	@ApiOperation(value = "新增或修改", notes = "传入batch")
	public R<Boolean> submit(@Valid @RequestBody BatchVO batchVO) {
		// @Valid runs bean validation on the body first, and a violation rejects the request
		// before the service is called.
		return R.data(batchService.submitVO(batchVO));
	}

	/**
	 * 复制批次
	 *
	 * @param id 批次id
	 * @return 是否复制成功
	 */
	@PostMapping("copyBatch")
	@ApiOperation(value = "复制批次", notes = "传入id")
	public R<Boolean> copyBatch(@RequestParam Long id) {
		// @RequestParam makes id required, so a request without it is rejected before this call.
		return R.data(batchService.copyBatch(id));
	}

	/**
	 * 删除 离校批次
	 */
	@PostMapping("remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A blank id list is answered as a success without touching any data.
		if (StrUtil.isBlank(ids)) {
			return R.data(true);
		}
		// Func.toLongList splits the comma-separated string, so "3,7" becomes [3, 7].
		boolean result = batchService.removeByIds(Func.toLongList(ids));
		R<Boolean> response = R.status(result);
		// A false result comes back as a failed status whose message says the batch already has
		// students and cannot be deleted.
		response.setMsg(result ? "操作成功" : "批次已经有学生,不能删除！");
		return response;
	}

	/**
	 * 查询离校学年批次树(app)
	 *
	 * @return {@link SchoolYearBatchTreeVO}
	 */
	@GetMapping("getSchoolYearBatchTree")
	@ApiOperation(value = "查询离校学年批次树(app)")
	public R<List<SchoolYearBatchTreeVO>> getSchoolYearBatchTree() {
		return R.data(batchService.querySchoolYearBatchTree());
	}

}
