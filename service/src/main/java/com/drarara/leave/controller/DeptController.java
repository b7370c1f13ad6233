/*
 * Serves a REST API under /dept for creating, reading, paging and deleting Dept rows through
 * IDeptService, with query parameters bound into Dept or DeptVO objects that act as filters.
 * Writes are refused when another row already holds the same deptId. Deletes are refused while any
 * Matters row refers to a target row's deptId, and in that case nothing is removed.
 */
package com.drarara.leave.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.Dept;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.service.IDeptService;
import com.drarara.leave.service.IMattersService;
import com.drarara.leave.vo.DeptVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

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
 *  控制器
 *
 */
@RestController
@RequestMapping("/dept")
@Api(value = "", tags = "接口")
public class DeptController extends BladeController {

	private IDeptService deptService;
	private IMattersService mattersService;

	/**
	 * Spring injects both services through this single constructor.
	 */
	public DeptController(final IDeptService deptService, final IMattersService mattersService) {
		this.deptService = deptService;
		this.mattersService = mattersService;
	}

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入dept")
	public R<Dept> detail(Dept dept) {
		// The wrapper filters on the non-null fields of dept; MyBatis-Plus getOne raises an error
		// rather than picking one if several rows match.
		Dept detail = deptService.getOne(Condition.getQueryWrapper(dept));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入dept")
	public R<IPage<Dept>> list(Dept dept, Query query) {
		// The page number and size come from query, and the filter is built the same way as in
		// detail.
		IPage<Dept> pages = deptService.page(Condition.getPage(query), Condition.getQueryWrapper(dept));
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入dept")
	public R<IPage<DeptVO>> page(DeptVO dept, Query query) {
		IPage<DeptVO> pages = deptService.selectDeptPage(Condition.getPage(query), dept);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入dept")
	public R save(@Valid @RequestBody Dept dept) {
		// A new row has no id of its own to exclude, so any row with the same deptId counts: if
		// deptId 7 already exists, the count is 1 and the save is refused.
		int res = deptService.count(Wrappers.<Dept>lambdaQuery().eq(Dept::getDeptId, dept.getDeptId()));
		if(res > 0){
			return R.fail("该部门已指定为离校部门，不可重复添加");
		}
		return R.status(deptService.save(dept));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入dept")
	public R update(@Valid @RequestBody Dept dept) {
		if(isAssignedElsewhere(dept)){
			return R.fail("该部门已指定为离校部门，不可重复添加");
		}
		return R.status(deptService.updateById(dept));
	}

	/**
	 * Whether another row already holds the row's department; a row with an id is not counted
	 * against itself.
	 */
	private boolean isAssignedElsewhere(Dept dept) {
		// The id exclusion is applied only when the id is non-null. For example, row id 5 with
		// deptId 7 updating itself counts 0 and passes, but if row id 9 also holds deptId 7, the
		// count is 1 and it is refused.
		return deptService.count(Wrappers.<Dept>lambdaQuery().eq(Dept::getDeptId, dept.getDeptId()).ne(dept.getId() != null, Dept::getId, dept.getId())) > 0;
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入dept")
	public R submit(@Valid @RequestBody Dept dept) {

		// Every row gets the duplicate check, new or not.
		if(isAssignedElsewhere(dept)){
			return R.fail("该部门已指定为离校部门，不可重复添加");
		}

		// saveOrUpdate inserts when the id is null or has no row, and updates otherwise.
		return R.status(deptService.saveOrUpdate(dept));
	}
	
	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list of primary keys.
		List<Long> idList = Func.toLongList(ids);
		for(Long id : idList) {
			Dept dept = deptService.getById(id);
			// A row that no longer exists has nothing to check.
			if (dept == null) {
				continue;
			}
			// Matching uses the row's deptId, not its primary key, and the first hit aborts the
			// whole request before anything is removed.
			int resCnt = mattersService.count(Wrappers.<Matters>lambdaQuery().eq(Matters::getDeptId, dept.getDeptId()));
			if (resCnt > 0) {
				return R.fail("指定部门存在办理事项，不能删除");
			}
		}
		// The ids are parsed again, so ids skipped above as missing are still passed to the
		// delete.
		return R.status(deptService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 根据单位名称关键字查询单位列表
	 */
	@ApiLog("根据单位名称关键字查询单位列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据单位名称关键字查询单位列表", notes = "")
	public R getListByKeyword(String keyword) {

			// The service's response is returned unchanged.
			return deptService.getListByKeyword(keyword);

	}
	
}
