/*
 * Serves downloads for rows that failed an import, with one POST endpoint per import kind. Each
 * endpoint asks a service for a list typed by that kind's template class. It then passes a title,
 * a new empty template object, that list, the request and the response to
 * ExcelExportUtils.exportErrorNew, which produces the response body. The two approve endpoints
 * first read batchId from the request and pass it to the approve service.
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
@RequestMapping("export/error")
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@Api(tags = "excel导出错误数据")
public class ExportErrorController {

	private static final Logger log = LoggerFactory.getLogger(ExportErrorController.class);
	private final ILeaveStudentService leaveStudentService;
	private final IApproveService approveService;
	private final IGraduateInformationService graduateInfoService;

	@PostMapping("leaveStudentOS")
	@ApiOperation(value = "导出系统内学生导入错误数据")
	public void errorStudentOS(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The student service supplies this list without any argument, so nothing from the request
		// narrows it.
		List<LeaveStudentOSTemplate> helpList=leaveStudentService.getOSExcelImportHelp();
		// The methods here differ only in the title, the template class and the list source; the
		// helper call and its argument order stay the same.
		ExcelExportUtils.exportErrorNew("导入(系统内学生)", new LeaveStudentOSTemplate(), helpList, request, response);
	}

	@PostMapping("leaveStudent")
	@ApiOperation(value = "导出覆盖学生导入错误数据")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<LeaveStudentTemplate> helpList=leaveStudentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生导入", new LeaveStudentTemplate(), helpList, request, response);
	}

	/**
	 * Still mapped and callable despite the annotation; it shares its title with approveStatus
	 * below but uses the older template and list.
	 */
	@Deprecated
	@PostMapping("/approve")
	@ApiOperation(value = "导出离校审批导入错误数据")
	public void errorApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// getParameter returns null when batchId is absent, and that null goes to the service
		// unchanged.
		String batchId = request.getParameter("batchId");
		List<ApproveTemplate> helpList=approveService.getExcelImportHelp(batchId);
		ExcelExportUtils.exportErrorNew("离校审批导入", new ApproveTemplate(), helpList, request, response);
	}

	/**
	 * Paths with and without a leading slash both map under the class prefix, so this resolves to
	 * export/error/approveStatus.
	 */
	@PostMapping("/approveStatus")
	@ApiOperation(value = "导出离校审批导入错误数据")
	public void errorApproveStatus(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String batchId = request.getParameter("batchId");
		List<ApproveStatusTemplate> helpList=approveService.getApproveStatusImportHelp(batchId);
		// Both approve endpoints pass the same title 离校审批导入, so their downloads differ only by
		// template type and list.
		ExcelExportUtils.exportErrorNew("离校审批导入", new ApproveStatusTemplate(), helpList, request, response);
	}

	@PostMapping("/graduateInfo")
	@ApiOperation(value = "导出离校信息登记导入错误数据")
	public void errorGraduateInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The graduate service returns its list without any batch argument, unlike the approve
		// endpoints.
		List<GraduateInfoTemplate> helpList=graduateInfoService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("离校信息登记导入", new GraduateInfoTemplate(), helpList, request, response);
	}

}
