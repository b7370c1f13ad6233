/*
 * Serves blank import templates for download, with one POST endpoint per import kind, matching the
 * error-export endpoints one to one. Each endpoint fetches the same list from the same service
 * call as its error counterpart. It then hands a title, a new empty template object, that list and
 * the request and response to ExcelExportUtils.exportTemplate, which writes the response. Only the
 * two approve endpoints depend on the request, reading batchId from it.
 */
package com.drarara.leave.controller.excel;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.excel.template.GraduateInfoTemplate;
import com.drarara.leave.excel.template.LeaveStudentOSTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IGraduateInformationService;
import com.drarara.leave.service.ILeaveStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("export/template")
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@Api(tags = "excel导出模板")
public class ExportTemplateController {

	private static final Logger log = LoggerFactory.getLogger(ExportTemplateController.class);
	private final ILeaveStudentService leaveStudentService;
	private final IApproveService approveService;
	private final IGraduateInformationService graduateInfoService;

	@PostMapping("leaveStudentOS")
	@ApiOperation(value = "导出系统内学生导入模板")
	public void templateStudentOS(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The same list used by the error export for this kind, so a template and its error file
		// are built from one source.
		List<LeaveStudentOSTemplate> helpList = leaveStudentService.getOSExcelImportHelp();
		// The title string matches the one used by the error export of the same kind.
		ExcelExportUtils.exportTemplate("导入(系统内学生)", new LeaveStudentOSTemplate(), helpList, request, response);
	}

	@PostMapping("leaveStudent")
	@ApiOperation(value = "导出覆盖学生导入模板")
	public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<LeaveStudentTemplate> helpList = leaveStudentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生导入", new LeaveStudentTemplate(), helpList, request, response);
	}

	/**
	 * Deprecated but still routed; approveStatus below serves the same title with the status
	 * template.
	 */
	@Deprecated
	@PostMapping("approve")
	@ApiOperation(value = "离校批量审批导入模板")
	public void templateApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// batchId is read as a raw string and is null when the parameter is missing; the service
		// receives it unchanged.
		String batchId = request.getParameter("batchId");
		List<ApproveTemplate> helpList = approveService.getExcelImportHelp(batchId);
		ExcelExportUtils.exportTemplate("离校审批导入", new ApproveTemplate(), helpList, request, response);
	}

	@PostMapping("approveStatus")
	@ApiOperation(value = "离校批量审批导入模板")
	public void templateApproveStatus(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String batchId = request.getParameter("batchId");
		// The list depends on the batch, unlike the student and graduate templates, whose lists
		// take no argument.
		List<ApproveStatusTemplate> helpList = approveService.getApproveStatusImportHelp(batchId);
		ExcelExportUtils.exportTemplate("离校审批导入", new ApproveStatusTemplate(), helpList, request, response);
	}

	@PostMapping("graduateInfo")
	@ApiOperation(value = "离校信息登记导入模板")
	public void templateGraduateInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Same pattern with the graduate-info service and template, and no request parameters.
		List<GraduateInfoTemplate> helpList = graduateInfoService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("离校信息登记导入", new GraduateInfoTemplate(), helpList, request, response);
	}

}
