/*
 * Exposes the leave-list endpoints: paging students on a batch's list, paging candidates for the
 * shuttle-box picker, adding picked or all students, keyword lookup, the graduate-year dictionary
 * and removal by student id. Each handler checks required inputs with Hutool Assert, delegates to
 * ILeaveStudentService and wraps the result in R; paging turns Query into a page through
 * Condition.getPage.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.AddStudentVO;
import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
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
 * 离校名单 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/leavestudent")
@PreAuth("permissionAllV2()")
@Api(value = "离校名单", tags = "离校名单接口")
public class LeaveStudentController extends BladeController {


	private final ILeaveStudentService leaveStudentService;


	/**
	 * 分页 离校名单
	 */
	@PreAuth("permissionAll()")
	@GetMapping("/page")
	@ApiOperation(value = "离校名单分页", notes = "传入leaveStudent")
	public R<IPage<LeaveStudentVO>> page(LeaveStudentVO leaveStudent, Query query) {
		IPage<LeaveStudentVO> pages = leaveStudentService.selectLeaveStudentPage(Condition.getPage(query), leaveStudent);
		return R.data(pages);
	}

	/**
	 * This method declares permissionAll() where the class declares permissionAllV2().
	 */
	@PreAuth("permissionAll()")
	@GetMapping("selector/studentPage")
	@ApiOperation(value = "添加学生分页接口", notes = "isLeave 参数必填。" +
			"0 代表不在离校名单内（穿梭框左侧）；" +
			"1代表离校名单内（穿梭框右侧）")
	public R<IPage<AddStuQueryVO>> addStudentPage(AddStuQueryVO addStuQueryVO, String isLeave, Query query) {

		// isLeave picks the side of the picker, "0" for students not on the leave list and "1" for
		// those on it; a blank value fails here before the service.
		Assert.notBlank(isLeave, "isLeave 参数不能为空");
		IPage<AddStuQueryVO> pages = leaveStudentService.addStudentPage(Condition.getPage(query), addStuQueryVO, isLeave);
		return R.data(pages);
	}


	@GetMapping("notInStudentPage")
	@ApiOperation("不在毕业生中学生分页（批量添加用）")
	public R<IPage<LeaveStudentVO>> notInStudentPage(LeaveStudentVO leaveStudent, Query query) {
		IPage<LeaveStudentVO> pages = leaveStudentService.queryNotInStudentPage(Condition.getPage(query), leaveStudent);
		return R.data(pages);
	}

	@PreAuth("permissionAllV2()")
	@GetMapping("/getListByKeyword")
	@ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息 - 全部", notes = "关键字")
	public R<List<LeaveStudentVO>> getListByKeyword(String keyword) {
		// The second argument is passed as null; the operation label describes this as searching
		// all students.
		return R.data(leaveStudentService.getListByKeyword(keyword,null));
	}




	@GetMapping("getGraduateYearDict")
	@ApiOperation("获取毕业年份字典")
	public R<List<Map<String, String>>> getGraduateYearDict() {
		return R.data(leaveStudentService.queryGraduateYearDict());
	}

	@PostMapping("submitBatch")
	@ApiOperation(value = "批量添加离校学生", notes = "批量添加(穿梭框选择)、批量调整都可以使用这个接口。")
	public R<Boolean> submitBatch(@RequestBody LeaveStudentVO leaveStudentVO) {

		// A null or empty id list fails here with IllegalArgumentException; the same endpoint
		// serves both adding picked students and batch adjustment.
		Assert.notEmpty(leaveStudentVO.getStudentIdList(), "学生id 列表不能为空");
		return R.data(leaveStudentService.submitBatch(leaveStudentVO));

	}


	@PostMapping("addAll")
	@ApiLog(value = "添加全部学生")
	@ApiOperation(value = "添加全部学生", notes = "添加全部学生，穿梭框全部选择按钮")
	public R<Boolean> addAll(@RequestBody AddStudentVO addStudentVO) {

		// Adding all students needs a batch to add into and a graduate year; a missing batch id or
		// blank year stops the call before the service.
		Assert.notNull(addStudentVO.getBatchId(), "所属批次不能为空");
		Assert.notBlank(addStudentVO.getGraduateYear(), "毕业年份不能为空");
		return R.data(leaveStudentService.addAll(addStudentVO));
	}


	/**
	 * 删除  离校名单
	 */
	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits ids on commas, so "5,9" becomes [5, 9], and the values go to
		// removeByStudentIdColl, the same call removeByStudentId uses.
		return R.data(leaveStudentService.removeByStudentIdColl(Func.toLongList(ids)));
	}

	@PostMapping("removeByStudentId")
	@ApiOperation("根据学生id删除")
	public R<Boolean> removeByStudentId(@RequestParam String studentId) {
		// A single id or a comma-separated string both work, since the parameter goes through the
		// same split as remove.
		return R.data(leaveStudentService.removeByStudentIdColl(Func.toLongList(studentId)));
	}


}
