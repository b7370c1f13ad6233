/*
 * Accepts Excel uploads for five import kinds, and each handler follows the same three steps.
 * First it clears a cache named for that import, then it takes the current user from the security
 * context. Finally it builds a per-request read listener and hands the file, the listener and an
 * empty template instance to ExcelImportUtils.importExcel, whose R result is returned unchanged.
 * The listeners receive the services they need through their constructors, so this controller only
 * wires dependencies. The two approval imports also forward the optional matterId and batchId
 * request parameters to their listeners.
 */
package com.drarara.leave.controller.excelController;

import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IClassClient;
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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@AllArgsConstructor
@RequestMapping("import/excel")
@Api(tags = "excel 导入接口")
public class ImportDataController {

	/**
	 * All five collaborators are final and constructor-injected through Lombok. The controller
	 * never calls them directly; it only passes them into the listeners.
	 */
	private final ILeaveStudentService leaveStudentService;
	private final IBatchService batchService;
	private final IClassClient classClient;
	private final IApproveService approveService;
	private final IGraduateInformationService graduateInfoService;

	/**
	 * 导入学生信息
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("leaveStudentOS")
	@ApiOperation("系统内学生导入")
	public R<?> leaveStudentOS(@RequestParam(value = "file") MultipartFile file) {
		// The cache for this import is cleared before the listener is created and the file is
		// read, so the order of these calls matters.
		CacheUtil.clear("leaveStudent:importOS");
		// The user is resolved here, in the request thread, and passed into the listener as a
		// value. The listener does not look the user up itself.
		BladeUser user = SecureUtil.getUser();
		// A new listener is created for each request, so any state it gathers while reading
		// belongs to this upload alone.
		LeaveStudentOSTemplateListener listener = new LeaveStudentOSTemplateListener(user, leaveStudentService, batchService);
		return ExcelImportUtils.importExcel(file, listener, new LeaveStudentOSTemplate());
	}
	/**
	 * 导入学生信息
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("leaveStudent")
	@ApiOperation("覆盖学生导入")
	public R<?> leaveStudent(@RequestParam(value = "file") MultipartFile file) {
		CacheUtil.clear("leaveStudent:import");
		BladeUser user = SecureUtil.getUser();
		// This import additionally passes the class client, which the system-internal import does
		// not receive.
		LeaveStudentTemplateReadListener listener = new LeaveStudentTemplateReadListener(user, leaveStudentService, batchService,classClient);
		return ExcelImportUtils.importExcel(file, listener, new LeaveStudentTemplate());
	}
	/**
	 * 导入离校事项审核信息
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("approve")
	@ApiOperation("离校事项审批导入")
	public R<?> importExcel1(@RequestParam(value = "file") MultipartFile file,
							  Long matterId,
							  Long batchId,String approveStatus) {
		// matterId, batchId and approveStatus are not marked as required. Any of them can be null
		// when omitted, and they reach the listener without checks.
		CacheUtil.clear("leave:approve");
		BladeUser user = SecureUtil.getUser();
		// This is the only listener that receives approveStatus. It takes leaveStudentService as
		// well as approveService.
		ApproveTemplateReadListener approveTemplateReadListener = new ApproveTemplateReadListener(user,leaveStudentService,approveService, matterId, batchId,approveStatus);
		return ExcelImportUtils.importExcel(file, approveTemplateReadListener, new ApproveTemplate());
	}
	/**
	 * 导入离校事项审核状态信息
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("approveStatus")
	@ApiOperation("离校事项审批导入")
	public R<?> importApproveStatus(@RequestParam(value = "file") MultipartFile file,
							 Long matterId,
							 Long batchId,String approveStatus) {
		CacheUtil.clear("leave:approveStatus");
		BladeUser user = SecureUtil.getUser();
		// The listener receives only matterId and batchId. The approveStatus parameter bound by
		// this handler is not passed on.
		ApproveStatusListener listener = new ApproveStatusListener(user,leaveStudentService,approveService, matterId, batchId);
		return ExcelImportUtils.importExcel(file, listener, new ApproveStatusTemplate());
	}
	/**
	 * 导入离校信息登记信息
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("graduateInfo")
	@ApiOperation("系统内学生导入")
	public R<?> importGraduateInfo(@RequestParam(value = "file") MultipartFile file) {
		CacheUtil.clear("graduateInfo:import");
		BladeUser user = SecureUtil.getUser();
		// The graduate-information service is passed before the leave-student service, matching
		// the listener constructor's parameter order.
		GraduateInfoListener listener = new GraduateInfoListener(user, graduateInfoService,leaveStudentService);
		return ExcelImportUtils.importExcel(file, listener, new GraduateInfoTemplate());
	}

}
