/*
 * Serves downloads for import-error results through ExcelExportUtils.exportErrorNew, with one
 * endpoint for leave-student imports and one for approval imports. The student endpoint first
 * loads helper rows from the leave-student service. The approval endpoint passes null in place of
 * helper rows. Every call hands over an import title and an empty template instance and lets the
 * utility write the response.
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
 * @Description: 导出错误信息
 */
@Controller
@RequestMapping("/exportError")
@AllArgsConstructor
public class ExportExcelErrorController {

    private final static Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);

    private ILeaveStudentService leaveStudentService;

    private IApproveService approveService;

    @RequestMapping("/leaveStudent")
    public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // These helper rows come from the same service call the blank-template download uses, so
        // both files carry the same help content.
        List<LeaveStudentTemplate> helpList = leaveStudentService.getExcelImportHelp();

        ExcelExportUtils.exportErrorNew("离校学生信息导入", new LeaveStudentTemplate(), helpList, request, response);
    }


    /**
     * 离校审批导入错误
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/approve")
    public void errorApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
        request.getParameter("batchId");
        // No helper rows are prepared for approvals; null is handed to the utility as the list
        // argument.
        ExcelExportUtils.exportErrorNew("离校审批导入", new ApproveTemplate(), null, request, response);
    }
}
