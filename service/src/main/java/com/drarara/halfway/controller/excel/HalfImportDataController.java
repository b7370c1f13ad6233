/*
 * Accepts uploaded Excel files for the student list and for matter approval statuses. Each handler
 * clears a named cache, reads the current user, and builds a new listener from that user, the
 * needed services and any ids. It then passes the file, the listener and an empty template
 * instance to ExcelImportUtils.importExcel and returns that result. A new listener is built per
 * request because it holds per-request state, namely the user and ids.
 */
package com.drarara.halfway.controller.excel;

import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.halfway.excel.listener.HalfApproveStatusTemplate;
import com.drarara.halfway.excel.listener.HalfwayStudentTemplateListener;
import com.drarara.halfway.excel.template.HalfApproveStatusListener;
import com.drarara.halfway.excel.template.HalfwayStudentTemplate;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.service.IHalfwayStudentService;
import com.drarara.leave.service.IAgentClientService;
import com.drarara.leave.service.IBatchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * excel 导入
 */

@RestController
@AllArgsConstructor
@RequestMapping("halfway/import/excel")
@PreAuth("permissionAllV2()")
@Api(tags = "excel 导入接口")
public class HalfImportDataController {

	/**
	 * These services are not called here; they are passed into the listeners that process the
	 * parsed rows.
	 */
	private final IHalfwayStudentService halfwayStudentService;
	private final IHalfwayApproveService halfwayApproveService;
	private final IBatchService batchService;
	private final IAgentClientService iAgentClientService;

	@PostMapping("halfwayStudent")
	@ApiOperation("系统内学生导入")
	public R<?> halfwayStudent(@RequestParam(value = "file") MultipartFile file) {
		// Clearing the cache named halfwayStudent:import before the listener is built means this
		// import starts with that cache empty.
		CacheUtil.clear("halfwayStudent:import");
		// The user is resolved here, within the request, and handed to the listener rather than
		// looked up during row parsing.
		BladeUser user = AuthUtil.getUser();
		HalfwayStudentTemplateListener listener = new HalfwayStudentTemplateListener(user,halfwayStudentService,batchService,iAgentClientService);
		return ExcelImportUtils.importExcel(file, listener, new HalfwayStudentTemplate());
	}

	@PreAuth("permissionAllV2()")
	@PostMapping("approveStatus")
	@ApiOperation("离校事项审批导入")
	public R<?> importApproveStatus(@RequestParam(value = "file") MultipartFile file,
									Long matterId,
									Long batchId) {
		// The approval import uses its own cache name, halfLeave:approveStatus, so clearing it
		// leaves the student-import cache untouched.
		CacheUtil.clear("halfLeave:approveStatus");
		BladeUser user = AuthUtil.getUser();
		// matterId and batchId are optional, unannotated parameters, so either may reach the
		// listener as null.
		HalfApproveStatusListener listener = new HalfApproveStatusListener(user,halfwayStudentService,halfwayApproveService,matterId,batchId);
		return ExcelImportUtils.importExcel(file, listener, new HalfApproveStatusTemplate());
	}
}
