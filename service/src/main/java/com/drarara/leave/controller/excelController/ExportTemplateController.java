/*
 * Exposes POST endpoints that let clients download blank Excel import templates, one per template
 * type accepted by the imports. Each handler fetches a help list of its template type from a
 * service. It then gives a label, a new empty template instance, that list, and the raw request
 * and response to ExcelExportUtils.exportTemplate, which produces the file. The handlers mirror
 * those of ExportErrorController one for one, with the same service calls and labels, so a change
 * to a help-list method affects both downloads.
 */
package com.drarara.leave.controller.excelController;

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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * excel 导出模板 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("export/template")
@Api(tags = "excel导出模板")
public class ExportTemplateController {

	private static final Logger log = LoggerFactory.getLogger(ExportTemplateController.class);
	/**
	 * The three services are final and injected through the Lombok-generated constructor. Each
	 * handler uses exactly one of them.
	 */
	private final ILeaveStudentService leaveStudentService;
	private final IApproveService approveService;
	private final IGraduateInformationService graduateInfoService;

	/**
	 * excel 导出模板
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("leaveStudentOS")
	@ApiOperation(value = "导出系统内学生导入模板")
	public void templateStudentOS(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		List<LeaveStudentOSTemplate> helpList = leaveStudentService.getOSExcelImportHelp();
		// The request is passed through with the response, so the utility can read the request as
		// well as write the file. The controller itself reads nothing from it here.
		ExcelExportUtils.exportTemplate("导入(系统内学生)", new LeaveStudentOSTemplate(), helpList, request, response);
	}

	/**
	 * excel 导出模板
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("leaveStudent")
	@ApiOperation(value = "导出覆盖学生导入模板")
	public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		List<LeaveStudentTemplate> helpList = leaveStudentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生导入", new LeaveStudentTemplate(), helpList, request, response);
	}

	@PostMapping("approve")
	@ApiOperation(value = "离校批量审批导入模板")
	public void templateApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		String batchId = request.getParameter("batchId");
		// batchId arrives as a raw string and is null when the parameter is missing. The
		// controller neither checks nor converts it before the service call.
		List<ApproveTemplate> helpList = approveService.getExcelImportHelp(batchId);
		ExcelExportUtils.exportTemplate("离校审批导入", new ApproveTemplate(), helpList, request, response);
	}

	@PostMapping("approveStatus")
	@ApiOperation(value = "离校批量审批导入模板")
	public void templateApproveStatus(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		String batchId = request.getParameter("batchId");
		List<ApproveStatusTemplate> helpList = approveService.getApproveStatusImportHelp(batchId);
		// This handler shares the label 离校审批导入 with the approve template. The two downloads differ
		// only by template class and by the help-list method used.
		ExcelExportUtils.exportTemplate("离校审批导入", new ApproveStatusTemplate(), helpList, request, response);
	}

	@PostMapping("graduateInfo")
	@ApiOperation(value = "离校信息登记导入模板")
	public void templateGraduateInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		List<GraduateInfoTemplate> helpList = graduateInfoService.getExcelImportHelp();
		// The help list here comes from the graduate-information service, not from the
		// leave-student service.
		ExcelExportUtils.exportTemplate("离校信息登记导入", new GraduateInfoTemplate(), helpList, request, response);
	}
}
