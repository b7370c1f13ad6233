/*
 * Serves a GET endpoint that returns one student's detail data for a given flow status, with the
 * student id decoded by the AES-decrypt annotation and then handed to the approve service.
 */
package com.drarara.leave.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.service.IApproveService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app 接口
 * 离校事项审批表接口
 *
 */
@RestController
@RequestMapping("/v1/api/leave/approve")
@Api(
	value = "离校事项审批",
	tags = "离校事项审批接口"
)
public class ApiApproveController extends BladeController {

	/**
	 * Assigned once by the constructor and only read afterward.
	 */
	private IApproveService approveService;


	/**
	 * 获取指定学生指定事项明细数据
	 *
	 * @param autoStatus 流程状态
	 */
	@ApiLog(value = "获取指定学生指定事项明细数据")
	@GetMapping("/getMattersDetail")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "获取指定学生指定事项明细数据", notes = "")
	@ApiCrypto
	public R getMattersDetail(@ApiParam(value = "学生id", required = true) @ApiDecryptAes String studentId, @ApiParam(value = "autoStatus", required = true) String autoStatus) {
		// The id string is parsed to a Long, so "1024" becomes 1024L, while a non-numeric or null
		// value throws NumberFormatException before the service runs; autoStatus is passed through
		// unchanged.
		return R.data(approveService.getMattersDetail(Long.valueOf(studentId), autoStatus));
	}

	/**
	 * As the sole constructor, Spring uses it to inject the service bean.
	 */
	public ApiApproveController(final IApproveService approveService) {
		this.approveService = approveService;
	}

}
