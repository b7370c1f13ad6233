/*
 * Serves the admin pages for graduate information registration: a paged list of registrations, a
 * paged list of those not registered, and deletion by id. Each handler converts request input into
 * service arguments and wraps the service result in R. No state is kept between calls.
 */
package com.drarara.leave.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.service.IGraduateInformationService;
import com.drarara.leave.vo.GraduateInformationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 毕业生信息登记 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/graduateinformation")
@PreAuth("permissionAllV2()")
@Api(tags = "毕业生信息登记接口")
public class GraduateInformationController extends BladeController {

	/**
	 * Final, so Lombok's all-args constructor injects it.
	 */
	private final IGraduateInformationService graduateInformationService;


	/**
	 * 管理端 分页
	 */
	@GetMapping("/page")
	@ApiOperation(value = "管理端分页", notes = "传入graduateInformation")
	public R<IPage<GraduateInformationVO>> page(GraduateInformationVO graduateInformation, Query query) {
		// Condition.getPage builds the MyBatis-Plus page from the Query paging fields. The
		// request-bound VO is passed alongside it to the service.
		IPage<GraduateInformationVO> pages = graduateInformationService.selectGraduateInformationPage(Condition.getPage(query), graduateInformation);
		return R.data(pages);
	}
	/**
	 * 删除 毕业生信息登记
	 */
	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrives as one string, for example 1,2,3, and Func.toLongList turns it into a list
		// of Long. R.status reports the service's boolean result as success or failure.
		return R.status(graduateInformationService.removeByIds(Func.toLongList(ids)));
	}
	/**
	 * 管理端 分页
	 */
	@GetMapping("/notRegistList")
	@ApiOperation(value = "管理端分页", notes = "传入graduateInformation")
	public R<IPage<GraduateInformationVO>> notRegistList(GraduateInformationVO graduateInformation, Query query) {
		// Same paging setup as page, but calls selectNotRegistInformationPage.
		IPage<GraduateInformationVO> pages = graduateInformationService.selectNotRegistInformationPage(Condition.getPage(query), graduateInformation);
		return R.data(pages);
	}

}
