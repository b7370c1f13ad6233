/*
 * Exposes POST endpoints that return, as Excel files, the error data for the imports that use the
 * same template types as ImportDataController. Each handler asks a service for a help list of its
 * template type. It then passes a label, a new empty template instance, that list, and the raw
 * request and response to ExcelExportUtils.exportErrorNew, which writes the file. The approve and
 * approveStatus handlers first read batchId from the request, so their help lists are built per
 * batch. The other three handlers read no parameters themselves.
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
 * excel 导出错误数据 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("export/error")
@Api(tags = "excel导出错误数据")
public class ExportErrorController {

	private static final Logger log = LoggerFactory.getLogger(ExportErrorController.class);
	/**
	 * The service fields are final and filled through the Lombok-generated all-args constructor,
	 * which Spring uses for constructor injection.
	 */
	private final ILeaveStudentService leaveStudentService;
	private final IApproveService approveService;
	private final IGraduateInformationService graduateInfoService;

	/**
	 * excel 导出错误数据
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("leaveStudentOS")
	@ApiOperation(value = "导出系统内学生导入错误数据")
	public void errorStudentOS(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		List<LeaveStudentOSTemplate> helpList = leaveStudentService.getOSExcelImportHelp();
		// The help list comes from the same service call that feeds the template download for this
		// type. What distinguishes this response is only that exportErrorNew is called in place of
		// exportTemplate.
		ExcelExportUtils.exportErrorNew("导入(系统内学生)", new LeaveStudentOSTemplate(), helpList, request, response);
	}

	/**
	 * excel 导出错误数据
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("leaveStudent")
	@ApiOperation(value = "导出覆盖学生导入错误数据")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		List<LeaveStudentTemplate> helpList = leaveStudentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生导入", new LeaveStudentTemplate(), helpList, request, response);
	}

	@PostMapping("/approve")
	@ApiOperation(value = "导出离校审批导入错误数据")
	public void errorApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		String batchId = request.getParameter("batchId");
		// getParameter returns null when batchId is absent, and that null is passed to the service
		// unchecked.
		List<ApproveTemplate> helpList = approveService.getExcelImportHelp(batchId);
		ExcelExportUtils.exportErrorNew("离校审批导入", new ApproveTemplate(), helpList, request, response);
	}

	@PostMapping("/approveStatus")
	@ApiOperation(value = "导出离校审批导入错误数据")
	public void errorApproveStatus(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		String batchId = request.getParameter("batchId");
		// This handler uses the same label as /approve. The two error exports therefore differ
		// only in template type and in which approve-service method builds the help list.
		List<ApproveStatusTemplate> helpList = approveService.getApproveStatusImportHelp(batchId);
		ExcelExportUtils.exportErrorNew("离校审批导入", new ApproveStatusTemplate(), helpList, request, response);
	}

	@PostMapping("/graduateInfo")
	@ApiOperation(value = "导出离校信息登记导入错误数据")
	public void errorGraduateInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取数据
		List<GraduateInfoTemplate> helpList = graduateInfoService.getExcelImportHelp();
		// Unlike the other handlers, this one takes its help list from the graduate-information
		// service.
		ExcelExportUtils.exportErrorNew("离校信息登记导入", new GraduateInfoTemplate(), helpList, request, response);
	}
}
