/*
 * Serves the leave matter endpoints under /matter, each passing its request straight to
 * IMatterService and wrapping the result in R. The class-level PreAuth rule permissionAllV2()
 * applies to every handler. Paging and removal each answer on two paths, the plain one and one
 * under /leave. The injected service is the only state the handlers share.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.service.IMatterService;
import com.drarara.leave.vo.MatterDetailVO;
import com.drarara.leave.vo.MatterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * 离校事项 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/matter")
@PreAuth("permissionAllV2()")
@Api(value = "离校事项", tags = "离校事项接口")
public class MatterController extends BladeController {

	/**
	 * Set through the Lombok all-args constructor and shared by every request to this controller.
	 */
	private final IMatterService matterService;

	/**
	 * 分页 离校事项
	 */
	@GetMapping({"/page", "/leave/page"})
	@ApiOperation(value = "分页", notes = "传入matter")
	public R<IPage<MatterVO>> page(MatterVO matter, Query query) {
		// Condition.getPage turns the paging fields of Query into an IPage, and the request
		// parameters bound onto the VO act as the filter for selectMattersPage.
		IPage<MatterVO> pages = matterService.selectMattersPage(Condition.getPage(query), matter);
		return R.data(pages);
	}

	/**
	 * 详情 事项
	 */
	@GetMapping("/detail")
	@ApiOperation(value = "详情", notes = "传入matter")
	public R<Matter> detail(Matter matter) {
		// Hutool's Assert.notNull throws IllegalArgumentException with this message when no id was
		// sent, so getById never runs with null; an id with no row still comes back as null data.
		Assert.notNull(matter.getId(),"事项id 不能为空");
		return R.data(matterService.getById(matter.getId()));
	}

	/**
	 * 根据关键字查询事项列表
	 */
	@GetMapping("getListByKeyword")
	@ApiOperation("根据关键字查询事项列表")
	public R<List<MatterVO>> getListByKeyword(String keyword){
		// The keyword goes to the service unchanged and is null when the parameter is absent.
		return R.data(matterService.getListByKeyword(keyword));
	}



	/**
	 * 获取事项的参考数据
	 */
	@GetMapping("getDetailResource")
	@ApiOperation("获取事项的参考数据")
	public R<MatterDetailVO> getDetailResource(Long studentId ,Long matterId){
		// Both ids are checked before the lookup; a missing one stops the request with
		// IllegalArgumentException.
		Assert.notNull(studentId,"学生id 不能为空");
		Assert.notNull(matterId,"事项id 不能为空");
		return R.data(matterService.queryDetailResource(studentId,matterId));
	}

	/**
	 * 新增或修改 离校事项
	 */
	@PostMapping("/submit")
	@ApiOperation(value = "新增或修改", notes = "传入matter")
	public R<Boolean> submit(@Valid @RequestBody Matter matter) {
		// With MyBatis-Plus saveOrUpdate, a body without an id is inserted and one with an id is
		// updated; the boolean result is put into the data field.
		return R.data(matterService.saveOrUpdate(matter));
	}


	/**
	 * 删除 离校事项
	 */
	@PostMapping({"/remove", "/leave/remove"})
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated string, so "3,7" removes the rows with ids 3
		// and 7.
		return R.data(matterService.removeByIds(Func.toLongList(ids)));
	}


}
