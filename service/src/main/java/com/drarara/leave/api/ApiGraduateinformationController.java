/*
 * Serves the app endpoints through which the logged-in student reads and submits their own
 * graduate registration, delegating storage to IGraduateInformationService. Both endpoints take
 * the student id from AuthUtil.getUserId() and never from the request body or parameters, so each
 * call is keyed to the caller's own id.
 */
package com.drarara.leave.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.entity.GraduateInformation;
import com.drarara.leave.service.IGraduateInformationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 毕业生信息登记接口
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/graduate")
@Api(value = "毕业生信息登记接口",tags = "app 毕业生信息登记接口")
@Slf4j
@PreAuth("permissionAllV2()")
public class ApiGraduateinformationController {

	private final IGraduateInformationService graduateInformationService;

	/**
	 * 根据学生id获取我的毕业生登记信息
	 */
	@ApiLog("获取我的毕业生登记信息")
	@GetMapping("/getMyGraduateInfo")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取我的毕业生登记信息", notes = "app 毕业生信息登记接口")
	public R<Map<String, Object>> getMyGraduateInformation() {
		return graduateInformationService.getGraduateInformationByStudentId(AuthUtil.getUserId());
	}
	/**
	 * 新增或修改
	 */
	@ApiLog("填写登记信息")
	@PostMapping("/register")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "填写登记信息", notes = "传入登记信息")
	public R register(@Valid @RequestBody GraduateInformation graduateInformation) {
		// 只能登记当前用户自己的信息
		graduateInformation.setStudentId(AuthUtil.getUserId());
		// Clearing the id stops a client-supplied id from choosing the row; the row to update is
		// picked only by the student-id wrapper.
		graduateInformation.setId(null);
		// MyBatis-Plus first updates rows matching the student id; if none is updated it falls
		// back to saveOrUpdate, which inserts because id is null, so a first submission creates
		// the record and later ones overwrite it.
		return R.status(graduateInformationService.saveOrUpdate(graduateInformation,
			Wrappers.<GraduateInformation>lambdaQuery()
				.eq(GraduateInformation::getStudentId,graduateInformation.getStudentId())));
	}
}
