/*
 * Handles the leave-student list under /leavestudent: paged listing, a paged candidate list for
 * batch adding, keyword search, the graduation-year dictionary, batch submission and deletion.
 * Every method delegates to the injected service. The two removal endpoints both parse their
 * string into Long ids and call the same student-id based removal.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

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

/**
 * 离校名单 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/leavestudent")
@Api(value = "离校名单", tags = "离校名单接口")
public class LeaveStudentController extends BladeController {

	private final ILeaveStudentService leaveStudentService;


	@GetMapping("/page")
	@ApiOperation(value = "离校名单分页", notes = "传入leaveStudent")
	public R<IPage<LeaveStudentVO>> page(LeaveStudentVO leaveStudent, Query query) {
		// Condition.getPage builds the page from Query's paging parameters, and the bound VO
		// carries the filter fields.
		IPage<LeaveStudentVO> pages = leaveStudentService.selectLeaveStudentPage(Condition.getPage(query), leaveStudent);
		return R.data(pages);
	}

	@GetMapping("notInStudentPage")
	@ApiOperation("不在毕业生中学生分页（批量添加用）")
	public R<IPage<LeaveStudentVO>> notInStudentPage(LeaveStudentVO leaveStudent,Query query){
		// Same paging input as page, but a separate service query whose result the batch-add
		// screen picks students from.
		IPage<LeaveStudentVO> pages = leaveStudentService.queryNotInStudentPage(Condition.getPage(query), leaveStudent);
		return R.data(pages);
	}

	@GetMapping("/getListByKeyword")
	@ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息 - 全部", notes = "关键字")
	public R<List<LeaveStudentVO>> getListByKeyword(String keyword){
		// Passes null for the service's second parameter; keyword itself is null when the request
		// omits it.
		return R.data(leaveStudentService.getListByKeyword(keyword,null));
	}

	@GetMapping("getGraduateYearDict")
	@ApiOperation("获取毕业年份字典")
	public R<List<Map<String,String>>> getGraduateYearDict(){
		return R.data(leaveStudentService.queryGraduateYearDict());
	}

	@PostMapping("submitBatch")
	@ApiOperation(value = "批量添加离校学生", notes = "批量添加、批量调整都可以使用这个接口。")
	public R<Boolean> submitBatch(@RequestBody LeaveStudentVO leaveStudentVO){
		// Hutool's Assert.notEmpty throws IllegalArgumentException when the id list is null or
		// empty, so the service never receives an empty batch.
		Assert.notEmpty(leaveStudentVO.getStudentIdList(),"学生id 列表不能为空");
		return R.data(leaveStudentService.submitBatch(leaveStudentVO));
	}

	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are treated as student ids, not row keys: "12,34" removes the entries of
		// students 12 and 34. R.data returns the boolean as payload rather than as the response
		// status.
		return R.data(leaveStudentService.removeByStudentIdColl(Func.toLongList(ids)));
	}

	@PostMapping("removeByStudentId")
	@ApiOperation("根据学生id删除")
	public R<Boolean> removeByStudentId(@RequestParam String studentId){
		// Same removal as remove, and because the value goes through Func.toLongList, a
		// comma-separated string removes several students here too.
		return R.data(leaveStudentService.removeByStudentIdColl(Func.toLongList(studentId)));
	}



}
