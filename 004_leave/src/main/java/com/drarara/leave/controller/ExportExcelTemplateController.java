/*
 * Serves blank import templates for leave students and for leave approvals, using
 * ExcelExportUtils.exportTemplate with a title and an empty template instance. The student
 * template is paired with helper rows from the leave-student service. The approval template
 * receives null instead of a list. Both handlers return void and leave all writing of the response
 * to the utility.
 */
package com.drarara.leave.controller;

import com.drarara.basedata.excel.template.LeaveStudentTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.leave.excel.template.ApproveTemplate;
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
 * @Description: 导出导入模板
 */
@Controller
@RequestMapping("/exportTemplate")
@AllArgsConstructor
public class ExportExcelTemplateController {
    private final static Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);
    private ILeaveStudentService leaveStudentService;

    private IApproveService approveService;


    /**
     * 离校学生模板
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/leaveStudent")
    public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // These are the same helper rows that the student import-error download uses, fetched
        // again on each request.
        List<LeaveStudentTemplate> helpList = leaveStudentService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("离校学生信息导入", new LeaveStudentTemplate(), helpList, request, response);
    }


    @RequestMapping("/approve")
    public void templateApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
        request.getParameter("batchId");
        // Only the approval template class and its title describe this file; no rows or help
        // content are passed along with it.
        ExcelExportUtils.exportTemplate("离校审批导入", new ApproveTemplate(), null, request, response);
    }

}
