/*
 * Accepts uploaded Excel files for five import kinds. Each endpoint clears a cache region named
 * for that kind and takes the current user from AuthUtil. It builds a fresh read listener holding
 * that user, the services it needs and any request ids, then passes the file, the listener and an
 * empty template of the row type to ExcelImportUtils.importExcel. The R result of that call is
 * returned as is. A new listener is created per request, so any state it gathers while reading
 * belongs to one upload only.
 */
package com.drarara.leave.controller.excel;

import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.leave.excel.listener.ApproveStatusListener;
import com.drarara.leave.excel.listener.ApproveTemplateReadListener;
import com.drarara.leave.excel.listener.GraduateInfoListener;
import com.drarara.leave.excel.listener.LeaveStudentOSTemplateListener;
import com.drarara.leave.excel.listener.LeaveStudentTemplateReadListener;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.excel.template.GraduateInfoTemplate;
import com.drarara.leave.excel.template.LeaveStudentOSTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.IGraduateInformationService;
import com.drarara.leave.service.ILeaveStudentService;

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

@RestController
@RequestMapping("import/excel")
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@Api(tags = "excel 导入接口")
public class ImportDataController {

	private final ILeaveStudentService leaveStudentService;
	private final IBatchService batchService;
	private final IApproveService approveService;
	private final IGraduateInformationService graduateInfoService;

	@PostMapping("leaveStudentOS")
	@ApiOperation(value = "系统内学生导入")
	public R<?> leaveStudentOS(@RequestParam(value = "file") MultipartFile file) {
		// The region is cleared before the listener is built, so this import starts with that
		// region empty.
		CacheUtil.clear("leaveStudent:importOS");
		// The user comes from the current request's security context and is handed to the listener
		// rather than looked up during reading.
		BladeUser user = AuthUtil.getUser();
		LeaveStudentOSTemplateListener listener = new LeaveStudentOSTemplateListener(user, leaveStudentService,
			batchService);
		// The empty template object is passed alongside the listener; the file, listener and
		// template must describe the same import kind.
		return ExcelImportUtils.importExcel(file, listener, new LeaveStudentOSTemplate());
	}

	@PostMapping("leaveStudent")
	@ApiOperation(value = "覆盖学生导入")
	public R<?> leaveStudent(@RequestParam(value = "file") MultipartFile file) {
		CacheUtil.clear("leaveStudent:import");
		BladeUser user = AuthUtil.getUser();
		LeaveStudentTemplateReadListener listener = new LeaveStudentTemplateReadListener(user, leaveStudentService,
			batchService);
		return ExcelImportUtils.importExcel(file, listener, new LeaveStudentTemplate());
	}

	@PostMapping("approve")
	@ApiOperation(value = "离校事项审批导入")
	public R<?> importExcel1(@RequestParam(value = "file") MultipartFile file, Long matterId, Long batchId,String approveStatus) {
		CacheUtil.clear("leave:approve");
		BladeUser user = AuthUtil.getUser();
		ApproveTemplateReadListener approveTemplateReadListener = new ApproveTemplateReadListener(user,
			leaveStudentService, approveService, matterId, batchId,approveStatus);
		return ExcelImportUtils.importExcel(file, approveTemplateReadListener, new ApproveTemplate());
	}

	@PostMapping("approveStatus")
	@ApiOperation(value = "离校事项审批导入")
	public R<?> importApproveStatus(@RequestParam(value = "file") MultipartFile file, Long matterId, Long batchId) {
		CacheUtil.clear("leave:approveStatus");
		BladeUser user = AuthUtil.getUser();
		ApproveStatusListener listener = new ApproveStatusListener(user,
			leaveStudentService, approveService, matterId, batchId);
		return ExcelImportUtils.importExcel(file, listener, new ApproveStatusTemplate());
	}

	@PostMapping("graduateInfo")
	@ApiOperation(value = "系统内学生导入")
	public R<?> importGraduateInfo(@RequestParam(value = "file") MultipartFile file) {
		CacheUtil.clear("graduateInfo:import");
		BladeUser user = AuthUtil.getUser();
		GraduateInfoListener listener = new GraduateInfoListener(user, graduateInfoService, leaveStudentService);
		return ExcelImportUtils.importExcel(file, listener, new GraduateInfoTemplate());
	}


}
