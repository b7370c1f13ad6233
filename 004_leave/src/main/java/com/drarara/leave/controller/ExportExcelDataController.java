/*
 * Serves Excel downloads of leave-related records by writing straight to the servlet response.
 * Four endpoints bind a query VO from request parameters, ask the matching service for rows of a
 * template type, and pass a sheet title, an empty template instance and those rows to
 * ExcelExportUtils.exportData. leaveApprove builds its workbook itself with EasyExcel, using
 * column headers and rows that the leave-student service computes for the same VO. The four
 * services arrive through the Lombok-generated constructor, which Spring uses for injection.
 */
package com.drarara.leave.controller;

import cn.hutool.core.date.DateUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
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
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/exportData")
@AllArgsConstructor
public class ExportExcelDataController {
    private final static Logger log = LoggerFactory.getLogger(ExportExcelDataController.class);

    /**
     * Final-less fields still form the all-args constructor, so Spring injects every service
     * listed here through it.
     */
    private ILeaveStudentService leaveStudentService;

    private IStudentReceiveService studentReceiveService;

    private IDeptReceiveService deptReceiveService;

    private IReceiveAbnormalService receiveAbnormalService;

    /**
     * 离校学生
     * @param request
     * @param response
     * @param leaveStudent
     * @throws IOException
     */
    @RequestMapping("/leaveStudent")
    public void leaveStudent(HttpServletRequest request,
                             HttpServletResponse response,
                             LeaveStudentVO leaveStudent) throws IOException {
        // The VO is bound from query or form parameters, not a JSON body, so whichever of its
        // fields the request supplies become the export filter.
        List<LeaveStudentTemplateExport> list = leaveStudentService.exportExcelByQuery(leaveStudent);
        // The template instance's class matches the element type of the list, so the title,
        // template and rows passed together describe one sheet.
        ExcelExportUtils.exportData("离校学生信息", new LeaveStudentTemplateExport(), list, request, response);
    }


    /**
     * 学生毕业证领取信息
     * @param request
     * @param response
     * @param studentReceive
     * @throws IOException
     */
    @RequestMapping("/studentReceive")
    public void studentReceive(HttpServletRequest request,
                             HttpServletResponse response,
                               StudentReceiveVO studentReceive) throws IOException {
        List<StudentReceiveTemplate> list = studentReceiveService.exportExcelByQuery(studentReceive);
        ExcelExportUtils.exportData("学生毕业证领取信息", new StudentReceiveTemplate(), list, request, response);
    }

    /**
     * 学院毕业证领取信息
     * @param request
     * @param response
     * @param deptReceive
     * @throws IOException
     */
    @RequestMapping("/deptReceive")
    public void studentReceive(HttpServletRequest request,
                               HttpServletResponse response,
                               DeptReceiveVO deptReceive) throws IOException {
        List<DeptReceiveTemplate> list = deptReceiveService.exportExcelByQuery(deptReceive);
        ExcelExportUtils.exportData("学院毕业证领取信息", new DeptReceiveTemplate(), list, request, response);
    }

    /**
     * 毕业证异常学生信息
     * @param request
     * @param response
     * @param receiveAbnormal
     * @throws IOException
     */
    @RequestMapping("/receiveAbnormal")
    public void receiveAbnormal(HttpServletRequest request,
                               HttpServletResponse response,
                               ReceiveAbnormalVO receiveAbnormal) throws IOException {
        List<ReceiveAbnormalTemplate> list = receiveAbnormalService.exportExcelByQuery(receiveAbnormal);
        ExcelExportUtils.exportData("毕业证异常学生信息", new ReceiveAbnormalTemplate(), list, request, response);
    }

    /**
     * 离校审批
     * @param request
     * @param response
     * @param leaveStudentVO
     * @throws IOException
     */
    @RequestMapping("/leaveApprove")
    public void leaveApprove(HttpServletRequest request,
                           HttpServletResponse response,
                           LeaveStudentVO leaveStudentVO) throws IOException {
        // On null the handler only logs and returns, leaving the response without a body or
        // download headers.
        if (leaveStudentVO == null) {
            log.error("导出异常，参数为空");
            return;
        }
        //1. 获取列头
        List<List<String>> headList = leaveStudentService.getHeaderData(leaveStudentVO);

        //2. 查询学生
        List<List<Object>> list = leaveStudentService.getExportListData(leaveStudentVO);
        //3. 设置文件名
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        // The download name is this fixed title followed by a timestamp from the pattern
        // yyyy-MM-dd-HH-mm-ss, which uses only hyphens as separators.
        StringBuilder sb = new StringBuilder();
        sb.append("离校审批导出");
        // The encoding and headers are set before getOutputStream is called, because headers
        // cannot change once body bytes are committed.
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String fileName = sb.toString();
        // 3. 浏览器中 下载客户端 文件的名字
        fileName = URLEncoder.encode(fileName + date, "UTF-8") + ".xlsx";
        // The title is URL-encoded as UTF-8 so its Chinese characters become %XX sequences and the
        // header stays ASCII; the .xlsx suffix is added after encoding, so it stays literal.
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);



        //4. 写文件
        ExcelWriterBuilder excelWriterBuilder = EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList);
        // The sheet name embeds the row count, so 25 rows give a sheet named 共【25】条数据; doWrite
        // writes the header, then every row, and then finishes the workbook on the response
        // stream.
        excelWriterBuilder.sheet("共【" + list.size() + "】条数据").doWrite(list);

    }

}
