/*
 * Exposes create, read, update and delete for leave student wish records under /studentwish,
 * behind the class-level PreAuth rule permissionAllV2(). The detail and list handlers build a
 * query wrapper from the request parameters bound onto the entity; page instead calls the
 * service's own VO query. The write handlers report the service's boolean through R.status.
 * ApiOperationSupport order sets the order in which knife4j lists the handlers in its docs.
 */
package com.drarara.leave.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.StudentWish;
import com.drarara.leave.service.IStudentWishService;
import com.drarara.leave.vo.StudentWishVO;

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
 * 离校学生祝福语 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentwish")
@PreAuth("permissionAllV2()")
@Api(value = "离校学生祝福语", tags = "离校学生祝福语接口")
public class StudentWishController extends BladeController {

	/**
	 * Injected through the Lombok constructor and the only state the handlers share.
	 */
	private final IStudentWishService studentWishService;

	/**
	 * 详情 离校学生祝福语
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentWish")
	public R<StudentWish> detail(StudentWish studentWish) {
		// Condition.getQueryWrapper uses the fields bound from the request as match conditions;
		// MyBatis-Plus getOne with a wrapper throws when more than one row matches and gives null
		// when none does.
		StudentWish detail = studentWishService.getOne(Condition.getQueryWrapper(studentWish));
		return R.data(detail);
	}

	/**
	 * 分页 离校学生祝福语
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentWish")
	public R<IPage<StudentWish>> list(StudentWish studentWish, Query query) {
		// Unlike page below, this runs the generic MyBatis-Plus page over the entity table with
		// the same bound-field conditions.
		IPage<StudentWish> pages = studentWishService.page(Condition.getPage(query), Condition.getQueryWrapper(studentWish));
		return R.data(pages);
	}

	/**
	 * 自定义分页 离校学生祝福语
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentWish")
	public R<IPage<StudentWishVO>> page(StudentWishVO studentWish, Query query) {
		// The service's own page query, taking the VO as filter and returning VO rows.
		IPage<StudentWishVO> pages = studentWishService.selectStudentWishPage(Condition.getPage(query), studentWish);
		return R.data(pages);
	}

	/**
	 * 新增 离校学生祝福语
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentWish")
	public R save(@Valid @RequestBody StudentWish studentWish) {
		// save always inserts, whether or not the body carries an id.
		return R.status(studentWishService.save(studentWish));
	}

	/**
	 * 修改 离校学生祝福语
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentWish")
	public R update(@Valid @RequestBody StudentWish studentWish) {
		// updateById matches on the body's id; with no matching row nothing changes and the status
		// is false.
		return R.status(studentWishService.updateById(studentWish));
	}

	/**
	 * 新增或修改 离校学生祝福语
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentWish")
	public R submit(@Valid @RequestBody StudentWish studentWish) {
		// saveOrUpdate inserts when the id is null and updates otherwise.
		return R.status(studentWishService.saveOrUpdate(studentWish));
	}


	/**
	 * 删除 离校学生祝福语
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids string is comma-separated, so "5,9" becomes [5, 9] before removeByIds.
		return R.status(studentWishService.removeByIds(Func.toLongList(ids)));
	}


}
