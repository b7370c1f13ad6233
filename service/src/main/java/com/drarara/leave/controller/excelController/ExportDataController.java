/*
 * Serves one download endpoint that writes the leave-approval records of a batch as an Excel
 * workbook directly into the HTTP response. The column headers come from the leave-student service
 * and the rows from the approve service. Both are queried with the same request-bound filter
 * object. The header list and the row lists must line up column for column, because EasyExcel
 * writes them exactly as given.
 */
package com.drarara.leave.controller.excelController;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@AllArgsConstructor
@Api(tags = "excel导出数据")
@RequestMapping("/exportData")
public class ExportDataController {

	private static final Logger log = LoggerFactory.getLogger(ExportDataController.class);
	private final ILeaveStudentService leaveStudentService;
	private final IApproveService approveService;
	/**
	 * excel导出离校事项办理资源数据
	 *
	 * @param response
	 */
	@RequestMapping("/leaveApprove")
	@ApiOperation(value = "离校事项办理导出")
	public void leaveApprove(HttpServletResponse response, LeaveStudentVO leaveStudentVO) throws IOException {
		// 校验批次
		Assert.notNull(leaveStudentVO.getBatchId(),"批次不能为空");
		// 获取表头信息
		List<List<String>> headList = leaveStudentService.getHeaderData(leaveStudentVO);
		// 获取表数据
		List<List<Object>> list = approveService.getExportListData(leaveStudentVO);
		// The timestamp keeps the names of repeated downloads apart, and its pattern uses only
		// digits and hyphens.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "离校审批导出";
		// Only the base name and timestamp are URL-encoded, turning the Chinese text into percent
		// escapes that fit an ASCII header, and the extension is appended afterwards unencoded.
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		// The headers are set before the output stream is written, because they cannot change once
		// the body starts. The sheet name embeds the row count, so a list of 3 rows yields
		// 共【3】条数据.
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList)
				// 第一个 sheet 名称
				.sheet("共【" + list.size() + "】条数据")
				.doWrite(list);
	}


}
