/*
 * Offers two downloads under /exportError that call ExcelExportUtils.exportErrorNew with a sheet
 * title and an empty template object of the row type. The leave-student handler also passes help
 * rows fetched from the service, while the approval handler passes null. Fields are injected
 * through the Lombok constructor and nothing is shared between requests.
 */
package com.drarara.leave.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ILeaveStudentService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 导出错误数据
 *
 */
@Controller
@AllArgsConstructor
@RequestMapping("/exportError")
public class ExportExcelErrorController {

	private static final Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);

	private ILeaveStudentService leaveStudentService;
	private IApproveService approveService;

	//导出数据
	@RequestMapping("/leaveStudent")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<LeaveStudentTemplate> helpList = leaveStudentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("离校学生信息导入", new LeaveStudentTemplate(), helpList, request, response);
	}

	//导出数据
	@RequestMapping("/approve")
	public void errorApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String batchId = request.getParameter("batchId");

		// Null stands where the help rows go, so exportErrorNew receives no help data for the
		// approval sheet.
		ExcelExportUtils.exportErrorNew("离校审批导入", new ApproveTemplate(), null, request, response);
	}
}
