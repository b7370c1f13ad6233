/*
 * Serves the REST endpoints for leave batches. Plain reads, pages and save-or-update go straight
 * to IBatchService, and save, update and remove hand back whatever R the service builds. Before
 * deleting or disabling, the controller asks ILeaveStudentService whether any student belongs to
 * the batch and refuses if so. Other endpoints list the enabled batches for the current school
 * year and tenant, minus those already past their end time, and look up a batch's audit steps,
 * either directly or through a student's batch.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.leave.dto.BatchDTO;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.BatchVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校批次 控制器
 */
@RestController
@RequestMapping("/batch")
@Api(value = "离校批次", tags = "离校批次接口")
@AllArgsConstructor
public class BatchController extends BladeController {

	private IBatchService batchService;

	/**
	 * Used only for the student-count guards and for resolving a student's batch from a number or
	 * name.
	 */
	private ILeaveStudentService leaveStudentService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入batch")
	public R<Batch> detail(Batch batch) {
		// The query wrapper is built from the fields set on the request object. getOne with a
		// wrapper throws in MyBatis-Plus when more than one row matches.
		Batch detail = batchService.getOne(Condition.getQueryWrapper(batch));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<IPage<Batch>> list(Batch batch, Query query) {
		IPage<Batch> pages = batchService.page(Condition.getPage(query), Condition.getQueryWrapper(batch));
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<IPage<BatchVO>> page(BatchVO batch, Query query) {
		// Unlike list, this uses the service's custom paged query with the BatchVO as its
		// criteria.
		IPage<BatchVO> pages = batchService.selectBatchPage(Condition.getPage(query), batch);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入batch")
	public R save(@Valid @RequestBody BatchDTO batchDTO) {
		return batchService.saveBatch(batchDTO);
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入batch")
	public R update(@Valid @RequestBody BatchDTO batchDTO) {
		//	1、判断参数是否合法
		Assert.notNull(batchDTO.getId(), "批次id不能为空");
		// Assert.notNull throws IllegalArgumentException, so a missing id never reaches
		// updateBatch.
		return batchService.updateBatch(batchDTO);
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入batch")
	public R submit(@Valid @RequestBody Batch batch) {
		// R.status turns the service's boolean result into a success or failure response.
		return R.status(batchService.saveOrUpdate(batch));
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Every id is checked before anything is removed. For ids "3,5", if batch 5 has one
		// student, the call fails and batch 3 is kept as well.
		String[] sids = ids.split(",");
		for (String id : sids) {
			int resCnt = leaveStudentService.count(Wrappers.<LeaveStudent>lambdaQuery().eq(LeaveStudent::getBatchId, id));
			if (resCnt > 0) {
				return R.fail("该批次已经有学生,不能删除！");
			}
		}
		// The original comma-separated string goes to the service, not the split array.
		return batchService.removeBatch(ids);
	}

	/**
	 * 分页
	 */
	@GetMapping("/getList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<List<Batch>> getList(Batch batch) {
		// The isEnabled condition is added only when the parameter is non-blank, so a blank value
		// lists all batches. Results are newest leave year first, then by education level
		// descending.
		List<Batch> list = batchService.list(Wrappers.<Batch>lambdaQuery().eq(StrUtil.isNotBlank(batch.getIsEnabled()), Batch::getIsEnabled, batch.getIsEnabled())
			.orderByDesc(Batch::getLeaveDates,Batch::getEducationLevel));
		return R.data(list);
	}

	/**
	 * 获取当前生效批次数据
	 */
	@GetMapping("/getListByDate")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<List<Batch>> getListByDate() {
		// Without a user there is no tenant to filter by, so the call fails.
		BladeUser user = getUser();
		if(user==null){
			return R.fail("未获取到当前用户信息");
		}
		Date now = new Date();
		// leaveDates is matched against the current term's school year as a string, so only
		// batches stored with exactly that value match.
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();

		List<Batch> batchList = batchService.list(Wrappers.<Batch>lambdaQuery()
			.eq(Batch::getIsEnabled, "1")
				.eq(Batch::getLeaveDates,currentYear)
			.eq(Batch::getTenantId,user.getTenantId())
			.orderByDesc(Batch::getLeaveDates,Batch::getEducationLevel));
		List<Batch> list = new ArrayList<>();
		if(batchList!=null&&!batchList.isEmpty()){
			batchList.forEach(batch -> {
				Date endTime = batch.getEndTime();
				// A batch stays only while now is strictly before its end time. An end time equal
				// to now or earlier drops it.
				if(now.before(endTime)){
					list.add(batch);
				}
			});
		}
		return R.data(list);
	}


	/**
	 * 变更启用状态
	 */
	@ApiLog("变启用状态")
	@PostMapping("/changeEnable")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "变更启用状态", notes = "传入batch")
	public R changeEnable(@Valid @RequestBody Batch batch) {
		// Only disabling ("0") is guarded. Enabling, or any other value, skips the student count.
		if (StrUtil.equals(batch.getIsEnabled(), "0")) {
			int resCnt = leaveStudentService.count(Wrappers.<LeaveStudent>lambdaQuery().eq(LeaveStudent::getBatchId, batch.getId()));
			if (resCnt > 0) {
				return R.fail("该批次已经有学生,不能禁用！");
			}
		}
		// The stored row is reloaded and only isEnabled is copied onto it, so other fields in the
		// request body are never written.
		Batch entity = batchService.getById(batch.getId());
		if (entity == null) {
			return R.fail("未查询到对应批次");
		}
		entity.setIsEnabled(batch.getIsEnabled());
		return R.status(batchService.updateById(entity));
	}

	/**
	 * 根据批次id查询审核环节
	 */
	@ApiLog("根据批次id查询审核环节")
	@GetMapping("/getMattersList")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "根据批次id查询审核环节", notes = "")
	public R getMattersList(String id) {
		if(StrUtil.isBlank(id)){
			// A blank id gives a success response with null data, not a failure.
			return R.data(null);
		}
		return R.data(batchService.getMattersList(id));
	}

	/**
	 * 根据学生学号/姓名或批次id查询审核环节
	 */
	@ApiLog("根据学生学号/姓名或批次id查询审核环节")
	@GetMapping("/getMattersByStudentOrBathId")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据学生学号/姓名或批次id查询审核环节", notes = "")
	public R getMattersByStudentOrBathId(Long batchId,String studentKey) {

		Long studentBatchId = null;
		if(StrUtil.isNotBlank(studentKey)){
			// A key that matches no student leaves studentBatchId null.
			LeaveStudent ls = leaveStudentService.getStudentByNoOrName(studentKey);
			if(ls!=null){
				studentBatchId = ls.getBatchId();
			}
		}
		if(batchId==null && studentBatchId==null){
			return R.data(null);
		}
		// An explicit batchId wins over the student's batch. With batchId null and a student in
		// batch 7, the query uses "7".
		String queryBatchId = batchId!=null?batchId.toString() : studentBatchId.toString();
		return R.data(batchService.getMattersList(queryBatchId));
	}

	/**
	 * 获取离校年份列表
	 */
	@ApiLog("获取离校年份列表")
	@GetMapping("/getLeaveYears")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取离校年份列表", notes = "")
	public R getLeaveYears() {
		// Delegates entirely to the service.
		return R.data(batchService.getLeaveYears());
	}
}
