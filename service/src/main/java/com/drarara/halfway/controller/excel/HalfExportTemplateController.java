/*
 * Serves blank import templates for mid-term leave students and for batch approval statuses. Each
 * handler asks a service for a help list, then hands a title, an empty template instance, that
 * list, and the request and response to ExcelExportUtils.exportTemplate, which writes the
 * workbook. These endpoints use the same templates and help lists as the error-export endpoints,
 * differing only in the export utility called.
 */
package com.drarara.halfway.controller.excel;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.halfway.excel.template.HalfwayStudentTemplate;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.service.IHalfwayStudentService;
import com.drarara.leave.excel.template.ApproveStatusTemplate;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 导出导入模板
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("halfway/export/template")
@PreAuth("permissionAllV2()")
@Api(tags = "excel导出模板")
public class HalfExportTemplateController {

	private final IHalfwayStudentService halfwayStudentService;
	private final IHalfwayApproveService halfwayApproveService;

	@PostMapping("halfwayStudent")
	@ApiOperation("导出系统内学生导入模板")
	public void halfwayStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help list comes from the student service with no parameters, so every caller
		// receives the same help content.
		List<HalfwayStudentTemplate> helpList = halfwayStudentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("离校学生导入", new HalfwayStudentTemplate(), helpList, request, response);
	}


	@PostMapping("approveStatus")
	@ApiOperation("离校批量审批导入模板")
	public void templateApproveStatus(HttpServletRequest request,HttpServletResponse response) throws IOException {
		// Unlike the student template, this help list depends on the batch; the parameter is read
		// as a raw String and may be null.
		String batchId = request.getParameter("batchId");
		List<ApproveStatusTemplate> helpList = halfwayApproveService.getApproveStatusImportHelp(batchId);
		ExcelExportUtils.exportTemplate("离校审批导入", new ApproveStatusTemplate(), helpList, request, response);
	}
}
