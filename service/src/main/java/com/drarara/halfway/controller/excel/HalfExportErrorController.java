/*
 * Provides two POST endpoints that download a workbook of rows rejected by an earlier import, one
 * for mid-term leave students and one for approval statuses. Each handler fetches a help list from
 * a service and passes it, a fresh template instance, a title, and the request and response to
 * ExcelExportUtils.exportErrorNew. That utility writes the file and decides which data to include
 * from the request.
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
 * 导出导入错误数据
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("halfway/export/error")
@PreAuth("permissionAllV2()")
@Api(tags = "excel导出错误数据")
public class HalfExportErrorController {

	/**
	 * Used only to build the help lists that accompany the error workbooks.
	 */
	private final IHalfwayStudentService halfwayStudentService;
	private final IHalfwayApproveService halfwayApproveService;

	@PostMapping("halfwayStudent")
	@ApiOperation("导出中途离校学生导入错误数据")
	public void halfwayStudent(HttpServletRequest request,
							   HttpServletResponse response) throws IOException {
		// The student help list takes no arguments, so it does not depend on the request.
		List<HalfwayStudentTemplate> helpList = halfwayStudentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("中途离校学生导入",new HalfwayStudentTemplate(),helpList, request, response);
	}

	@PostMapping("/approveStatus")
	@ApiOperation("导出离校审批导入错误数据")
	public void errorApproveStatus(HttpServletRequest request,
								  HttpServletResponse response) throws IOException {
		// batchId is read raw from the request as a String, null when absent, and passed on
		// without parsing or checks.
		String batchId = request.getParameter("batchId");
		List<ApproveStatusTemplate> helpList = halfwayApproveService.getApproveStatusImportHelp(batchId);
		ExcelExportUtils.exportErrorNew("中途离校审批导入",new ApproveStatusTemplate(),helpList, request, response);
	}

}
