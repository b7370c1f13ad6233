/*
 * Serves a GET endpoint that returns the leave-process matters the signed-in user may handle. The
 * matters are looked up from that user's role IDs through the flow service and wrapped in an R
 * response.
 */
package com.drarara.leave.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.service.IFlowService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 离校流程
 */

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/flow")
@Api(value = "离校流程", tags = "app 离校流程接口")
public class ApiFlowController extends BladeController {

	/**
	 * Set through the Lombok all-args constructor; it is the controller's only state.
	 */
	private IFlowService flowService;

	/**
	 * 获取当前用户权限范围内可办理的事项
	 * @return
	 */
	@ApiLog("获取当前用户权限范围内可办理的事项")
	@GetMapping("/getMatterList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取当前用户权限范围内可办理的事项", notes = "")
	public R getMatterList() {
		BladeUser user = SecureUtil.getUser();
		// Both checks throw before any lookup, so a request with no resolved user or a blank role
		// string never reaches the service.
		Assert.notNull(user,"用户身份获取失败");
		Assert.notBlank(user.getRoleId(),"当前用户未分配角色");

		// The role ID string is turned into a list of Long values, so the service gets every role
		// the user holds.
		List<Long> roleList = Func.toLongList(user.getRoleId());
		return R.data(flowService.getMatterListByRoleList(roleList));
	}

}
