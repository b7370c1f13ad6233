/*
 * Serves four Excel downloads under /exportData. Each handler binds request parameters into a
 * query object and asks the matching service for rows already shaped as export template objects.
 * It then hands those rows to ExcelExportUtils.exportData together with a sheet title, and the
 * output goes through the servlet response. The controller keeps no per-request state beyond the
 * injected services.
 */
package com.drarara.leave.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.leave.excel.template.DeptReceiveTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplateExport;
import com.drarara.leave.excel.template.ReceiveAbnormalTemplate;
import com.drarara.leave.excel.template.StudentReceiveTemplate;
import com.drarara.leave.service.IDeptReceiveService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.service.IReceiveAbnormalService;
import com.drarara.leave.service.IStudentReceiveService;
import com.drarara.leave.vo.DeptReceiveVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.ReceiveAbnormalVO;
import com.drarara.leave.vo.StudentReceiveVO;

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
* 导出信息
*
*/
@Controller
@AllArgsConstructor
@RequestMapping("/exportData")
public class ExportExcelDataController{

	private static final Logger log = LoggerFactory.getLogger(ExportExcelDataController.class);

	/**
	 * The four service fields are the only constructor arguments Lombok generates, since the
	 * static logger is excluded, so Spring injects them once through that constructor.
	 */
	private ILeaveStudentService leaveStudentService;
	private IStudentReceiveService studentReceiveService;
	private IDeptReceiveService deptReceiveService;
	private IReceiveAbnormalService receiveAbnormalService;

	/**
	 * 离校学生导出
	 */
	@RequestMapping("/leaveStudent")
	public void leaveStudent(HttpServletRequest request, HttpServletResponse response, LeaveStudentVO leaveStudent) throws IOException {
		// Spring binds leaveStudent from matching request parameters, so a query object still
		// arrives even when no filter parameters are sent.
		List<LeaveStudentTemplateExport> list = leaveStudentService.exportExcelByQuery(leaveStudent);
		ExcelExportUtils.exportData("离校学生信息", new LeaveStudentTemplateExport(), list, request, response);
	}

	/**
	 * 学生毕业证领取信息导出
	 */
	@RequestMapping("/studentReceive")
	public void studentReceive(HttpServletRequest request, HttpServletResponse response, StudentReceiveVO studentReceive) throws IOException {
		List<StudentReceiveTemplate> list = studentReceiveService.exportExcelByQuery(studentReceive);
		ExcelExportUtils.exportData("学生毕业证领取信息",new StudentReceiveTemplate(),list,request,response);
	}

	/**
	 * 学院毕业证领取信息导出
	 */
	@RequestMapping("/deptReceive")
	public void studentReceive(HttpServletRequest request, HttpServletResponse response, DeptReceiveVO deptReceive) throws IOException {
		// This handler shares the name studentReceive with the one above, which is a legal
		// overload on the parameter type; its URL comes from the /deptReceive mapping, so renaming
		// either method leaves the endpoints unchanged.
		List<DeptReceiveTemplate> list = deptReceiveService.exportExcelByQuery(deptReceive);
		ExcelExportUtils.exportData("学院毕业证领取信息",new DeptReceiveTemplate(),list,request,response);
	}

	/**
	 * 毕业证异常学生信息导出
	 */
	@RequestMapping("/receiveAbnormal")
	public void receiveAbnormal(HttpServletRequest request, HttpServletResponse response, ReceiveAbnormalVO receiveAbnormal) throws IOException {
		// Same flow as the other exports: the bound query selects the rows, and the utility writes
		// them under the given title.
		List<ReceiveAbnormalTemplate> list = receiveAbnormalService.exportExcelByQuery(receiveAbnormal);
		ExcelExportUtils.exportData("毕业证异常学生信息",new ReceiveAbnormalTemplate(),list,request,response);
	}

}
