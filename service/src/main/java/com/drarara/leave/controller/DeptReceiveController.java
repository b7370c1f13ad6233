/*
 * Provides CRUD and issuing endpoints under /deptreceive for department graduation-certificate
 * records; the class is marked deprecated. Plain CRUD goes through the generic service methods,
 * and R.status turns their boolean into success or failure. The two issuing endpoints first clear
 * abnormal reasons for the given classes through a second service, then update issue state through
 * the first. Both services arrive through the Lombok all-args constructor, which covers these
 * non-final fields.
 */
package com.drarara.leave.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.DeptReceive;
import com.drarara.leave.service.IDeptReceiveService;
import com.drarara.leave.service.IReceiveAbnormalService;
import com.drarara.leave.vo.DeptReceiveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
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

@RestController
@AllArgsConstructor
@RequestMapping("/deptreceive")
@Api(value = "院系毕业证发放", tags = "院系毕业证发放接口")
@Deprecated
public class DeptReceiveController extends BladeController {

	private IDeptReceiveService deptReceiveService;

	private IReceiveAbnormalService iReceiveAbnormalService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入deptReceive")
	public R<DeptReceive> detail(DeptReceive deptReceive) {
		// Condition.getQueryWrapper builds equality conditions from the fields set on the bound
		// entity. MyBatis-Plus getOne throws when more than one row matches, so the filter must
		// narrow the result to a single record.
		DeptReceive detail = deptReceiveService.getOne(Condition.getQueryWrapper(deptReceive));
		return R.data(detail);
	}

	/**
	 * 分页 院系毕业证发放
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入deptReceive")
	public R<IPage<DeptReceive>> list(DeptReceive deptReceive, Query query) {
		// Unlike page, this queries the entity table directly with the same field-equality wrapper
		// instead of the VO query.
		IPage<DeptReceive> pages = deptReceiveService.page(Condition.getPage(query), Condition.getQueryWrapper(deptReceive));
		return R.data(pages);
	}

	/**
	 * 分页 院系毕业证发放
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入deptReceive")
	public R<IPage<DeptReceiveVO>> page(DeptReceiveVO deptReceive, Query query) {
		// Uses the service's own VO query, with Query supplying the paging parameters.
		IPage<DeptReceiveVO> pages = deptReceiveService.selectDeptReceivePage(Condition.getPage(query), deptReceive);
		return R.data(pages);
	}

	/**
	 * 新增 院系毕业证发放
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入deptReceive")
	public R save(@Valid @RequestBody DeptReceive deptReceive) {
		return R.status(deptReceiveService.save(deptReceive));
	}

	/**
	 * 修改 院系毕业证发放
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入deptReceive")
	public R update(@Valid @RequestBody DeptReceive deptReceive) {
		return R.status(deptReceiveService.updateById(deptReceive));
	}

	/**
	 * 新增或修改 院系毕业证发放
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入deptReceive")
	public R submit(@Valid @RequestBody DeptReceive deptReceive) {
		// @Valid checks the body; saveOrUpdate inserts when the id is null or unknown and updates
		// the existing row otherwise.
		return R.status(deptReceiveService.saveOrUpdate(deptReceive));
	}


	/**
	 * 删除 院系毕业证发放
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated key list; for example "4,8" deletes rows 4 and 8.
		return R.status(deptReceiveService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 按班级发放，先清除这些班级的异常原因
	 */
	@PostMapping("/receive")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "发放", notes = "传入classIds")
	public R receive(@ApiParam(value = "班级id集合", required = true) @RequestParam String classIds){
		// The reason cleanup receives the raw comma-separated classIds string, while the issue
		// call below gets it parsed into Longs. The cleanup runs before the issue call, whatever
		// that call then returns.
		iReceiveAbnormalService.deleteReasonByClassIds(classIds);
		return R.status(deptReceiveService.receive(Func.toLongList(classIds)));
	}

	/**
	 * 发放状态修改，先清除这些班级的异常原因
	 */
	@PostMapping("/receiveEdit")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "发放状态修改", notes = "传入classIds")
	public R receiveEdit(@ApiParam(value = "班级id集合", required = true) @RequestParam String classIds,String receiveValue){
		// receiveValue has no @RequestParam, so it is optional and may reach the service as null.
		// This method keeps the same clear-then-update order as receive.
		iReceiveAbnormalService.deleteReasonByClassIds(classIds);
		return R.status(deptReceiveService.receiveEdit(Func.toLongList(classIds),receiveValue));
	}

}
