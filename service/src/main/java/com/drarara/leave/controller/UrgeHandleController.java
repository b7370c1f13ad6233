/*
 * Exposes create, read, update and delete for leave urge records under /urgehandle, with every
 * handler behind the class-level PreAuth rule permissionAllV2(). Reads either match bound entity
 * fields through a generic query wrapper or go through the service's custom VO page query. Writes
 * forward the validated body to IUrgeHandleService and report its boolean as the response status.
 * The knife4j ApiOperationSupport order values only fix the order of the entries in the docs.
 */
package com.drarara.leave.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.UrgeHandle;
import com.drarara.leave.service.IUrgeHandleService;
import com.drarara.leave.vo.UrgeHandleVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校催办 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/urgehandle")
@PreAuth("permissionAllV2()")
@Api(value = "离校催办", tags = "离校催办接口")
public class UrgeHandleController extends BladeController {

	/**
	 * Constructor-injected service, the controller's only shared state.
	 */
	private final IUrgeHandleService urgeHandleService;

	/**
	 * 详情 离校催办
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入urgeHandle")
	public R<UrgeHandle> detail(UrgeHandle urgeHandle) {
		// The request parameters bound onto the entity become the conditions; a match on more than
		// one row makes getOne throw, and no match gives null data.
		UrgeHandle detail = urgeHandleService.getOne(Condition.getQueryWrapper(urgeHandle));
		return R.data(detail);
	}

	/**
	 * 分页 离校催办
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入urgeHandle")
	public R<IPage<UrgeHandle>> list(UrgeHandle urgeHandle, Query query) {
		// Generic table page filtered by the entity's bound fields, returning entities rather than
		// VOs.
		IPage<UrgeHandle> pages = urgeHandleService.page(Condition.getPage(query), Condition.getQueryWrapper(urgeHandle));
		return R.data(pages);
	}

	/**
	 * 自定义分页 离校催办
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入urgeHandle")
	public R<IPage<UrgeHandleVO>> page(UrgeHandleVO urgeHandle, Query query) {
		// Custom service query returning UrgeHandleVO rows, filtered by the bound VO.
		IPage<UrgeHandleVO> pages = urgeHandleService.selectUrgeHandlePage(Condition.getPage(query), urgeHandle);
		return R.data(pages);
	}

	/**
	 * 新增 离校催办
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入urgeHandle")
	public R save(@Valid @RequestBody UrgeHandle urgeHandle) {
		// Always an insert; an update needs /update or /submit.
		return R.status(urgeHandleService.save(urgeHandle));
	}

	/**
	 * 修改 离校催办
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入urgeHandle")
	public R update(@Valid @RequestBody UrgeHandle urgeHandle) {
		// Updates the row whose id is in the body; false comes back when no row has that id.
		return R.status(urgeHandleService.updateById(urgeHandle));
	}

	/**
	 * 新增或修改 离校催办
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入urgeHandle")
	public R submit(@Valid @RequestBody UrgeHandle urgeHandle) {
		// Picks insert or update from whether the body's id is set.
		return R.status(urgeHandleService.saveOrUpdate(urgeHandle));
	}


	/**
	 * 删除 离校催办
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList turns a comma-separated string such as "2,4" into [2, 4] for the batch
		// delete.
		return R.status(urgeHandleService.removeByIds(Func.toLongList(ids)));
	}


}
