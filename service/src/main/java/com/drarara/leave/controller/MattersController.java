/*
 * Serves the REST endpoints under /matters for leave-school matters. It reads matters by example
 * fields, by id or by page. It writes matters after a duplicate-name check and URL-decoding of the
 * handle guide. It deletes matters only when no flow refers to them, and it passes keyword and
 * report queries to the service. The save, update and submit methods share one order:
 * checkMatterName, then decode handleGuide as UTF-8, then persist.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.FlowIndex;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.service.IFlowIndexService;
import com.drarara.leave.service.IMattersService;
import com.drarara.leave.vo.MattersVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname MattersController --> 离校事项
 */
@RestController
@RequestMapping("/matters")
@Api(value = "离校事项", tags = "离校事项接口")
@AllArgsConstructor
public class MattersController extends BladeController {

	/**
	 * Backs every endpoint except the flow-usage check in remove.
	 */
	private IMattersService mattersService;

	/**
	 * Used only by remove, to count FlowIndex rows that point at a matter.
	 */
	private IFlowIndexService flowIndexService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入matters")
	public R<Matters> detail(Matters matters) {
		// MyBatis-Plus getOne with a single-argument wrapper throws if more than one row matches,
		// so the query fields should identify one matter.
		Matters detail = mattersService.getOne(Condition.getQueryWrapper(matters));
		return R.data(detail);
	}

	/**
	 * 详情
	 */
	@GetMapping("/getDetailById")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "详情", notes = "传入matters")
	public R<Matters> getDetailById(@RequestParam String id) {
		// getById yields null when no row has this id, and R.data then carries a null payload.
		Matters detail = mattersService.getById(id);
		return R.data(detail);
	}


	/**
	 * 分页 离校事项
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入matters")
	public R<IPage<Matters>> list(Matters matters, Query query) {
		IPage<Matters> pages = mattersService.page(Condition.getPage(query), Condition.getQueryWrapper(matters));
		return R.data(pages);
	}

	/**
	 * 自定义分页 离校事项
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入matters")
	public R<IPage<MattersVO>> page(MattersVO matters, Query query) {
		// Unlike list, this goes through the service's own page query and returns MattersVO rows.
		IPage<MattersVO> pages = mattersService.selectMattersPage(Condition.getPage(query), matters);
		return R.data(pages);
	}

	/**
	 * 新增 离校事项
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入matters")
	public R save(@Valid @RequestBody Matters matters) {
		// A true result means the name is already taken, so the request fails before any decoding
		// or write happens.
		if(mattersService.checkMatterName(matters)){
			return R.fail("指定事项名称已存在，不可重复");
		}
		try {
			// A blank guide is left as sent. Otherwise "a%20b" becomes "a b"; URLDecoder also
			// turns each "+" into a space.
			if (StrUtil.isNotBlank(matters.getHandleGuide())) {
				matters.setHandleGuide(URLDecoder.decode(matters.getHandleGuide(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset on every Java platform, so this branch only rethrows the
			// library's checked exception.
			throw new ApiException(e.getMessage());
		}
		return R.status(mattersService.save(matters));
	}

	/**
	 * 修改 离校事项
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入matters")
	public R update(@Valid @RequestBody Matters matters) {
		if(mattersService.checkMatterName(matters)){
			return R.fail("指定事项名称已存在，不可重复");
		}
		try {
			if (StrUtil.isNotBlank(matters.getHandleGuide())) {
				matters.setHandleGuide(URLDecoder.decode(matters.getHandleGuide(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new ApiException(e.getMessage());
		}
		// The row to update is chosen by the id inside the request body.
		return R.status(mattersService.updateById(matters));
	}

	/**
	 * 新增或修改 离校事项
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入matters")
	public R submit(@Valid @RequestBody Matters matters) {
		if(mattersService.checkMatterName(matters)){
			return R.fail("指定事项名称已存在，不可重复");
		}
		try {
			if (StrUtil.isNotBlank(matters.getHandleGuide())) {
				matters.setHandleGuide(URLDecoder.decode(matters.getHandleGuide(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new ApiException(e.getMessage());
		}
		// saveOrUpdate inserts when the body has no id and otherwise updates the existing row.
		return R.status(mattersService.saveOrUpdate(matters));
	}


	/**
	 * 删除，事项已被流程使用时不可删除
	 */
	@ApiLog("逻辑删除事项")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {

		// For "3,5", each of 3 and 5 is counted in turn. The first id still referenced by a flow
		// ends the request with a failure, and nothing is deleted.
		String[] sids = ids.split(",");
		for (String id : sids) {
			int count = flowIndexService.count(Wrappers.<FlowIndex>lambdaQuery().eq(FlowIndex::getMattersId, id));
			if(count > 0) {
				return R.fail("离校事项已经被使用, 不能删除！");
			}
		}
		// Deletion runs only after every id has passed the usage check.
		return R.status(mattersService.removeByIds(Func.toLongList(ids)));
	}

	@ApiLog("根据离校事项名称关键字查询离校事项列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据单位名称关键字查询单位列表", notes = "")
	public R getListByKeyword(String keyword) {
		// The service builds the whole response, including its status, and it is returned
		// unchanged.
		return mattersService.getListByKeyword(keyword);
	}

	@ApiLog("学院事项统计")
	@GetMapping("/deptMatterReport")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学院事项统计", notes = "")
	public R deptMatterReport(Long batchId){
		// Hutool's Assert throws IllegalArgumentException when batchId is missing, so the report
		// query never runs without a batch.
		Assert.notNull(batchId, "批次id不能为空");
		return mattersService.deptMatterReport(batchId);
	}

	@ApiLog("学院事项统计明细")
	@GetMapping("/deptMatterDetail")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学院事项统计", notes = "")
	public R deptMatterDetail(Long batchId){
		// Same batch requirement as the summary report, here guarding the per-item detail query.
		Assert.notNull(batchId, "批次id不能为空");
		return mattersService.deptMatterDetail(batchId);
	}

}
