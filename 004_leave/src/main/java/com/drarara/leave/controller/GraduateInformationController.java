/*
 * Exposes /graduateinformation endpoints for graduate registration records: a paged list of
 * registered records, a paged list of students not yet registered, and deletion by primary keys.
 * Each handler converts the request input, delegates to the injected service and wraps the outcome
 * in an R response, keeping no state between calls.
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
@Api(tags = "毕业生信息登记接口")
public class GraduateInformationController extends BladeController {

	/**
	 * Filled in by the Lombok-generated constructor, which Spring uses for injection.
	 */
	private final IGraduateInformationService graduateInformationService;



	/**
	 * 管理端分页 毕业生信息登记
	 */
	@GetMapping("/page")
	@ApiOperation(value = "管理端分页", notes = "传入graduateInformation")
	public R<IPage<GraduateInformationVO>> page(GraduateInformationVO graduateInformation, Query query) {
		// Condition.getPage turns Query's paging parameters into a page object, and the VO fields
		// bound from request parameters are passed on as filter criteria.
		IPage<GraduateInformationVO> pages = graduateInformationService.selectGraduateInformationPage(Condition.getPage(query), graduateInformation);
		return R.data(pages);
	}


	/**
	 * 删除 毕业生信息登记
	 */
	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string parsed into Long keys, so "3,7" deletes records 3 and 7;
		// R.status turns a false result into a failed response.
		return R.status(graduateInformationService.removeByIds(Func.toLongList(ids)));
	}


	/**
	 * 分页 未登记毕业信息学生
	 */
	@GetMapping("/notRegistList")
	@ApiOperation(value = "管理端分页", notes = "传入graduateInformation")
	public R<IPage<GraduateInformationVO>> notRegistList(GraduateInformationVO graduateInformation, Query query) {
		// Takes the same paging and filter inputs as page but runs the separate not-registered
		// query.
		IPage<GraduateInformationVO> pages = graduateInformationService.selectNotRegistInformationPage(Condition.getPage(query), graduateInformation);
		return R.data(pages);
	}


}
