/*
 * Serves two spreadsheet downloads for a leave batch. Each endpoint rejects a missing batch id,
 * fetches column headers and row data from services, sets download headers and streams an .xlsx
 * workbook through EasyExcel. Headers and rows come from separate calls and must line up column by
 * column. Nothing is returned; the workbook is written straight into the servlet response.
 */
package com.drarara.leave.controller.excel;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ICountService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.CountParamVO;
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@Api(tags = "excel导出数据")
@RequestMapping("/exportData")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
public class ExportDataController {

	private static final Logger log = LoggerFactory.getLogger(ExportDataController.class);
	private final ILeaveStudentService leaveStudentService;
	private final IApproveService approveService;
	private final ICountService countService;

	/**
	 * 离校事项办理导出
	 *
	 * @param response
	 * @param leaveStudentVO
	 * @throws IOException
	 */
	@PreAuth("permissionAllV2()")
	@RequestMapping("/leaveApprove")
	@ApiOperation(value = "离校事项办理导出")
	public void leaveApprove(HttpServletResponse response, LeaveStudentVO leaveStudentVO) throws IOException {
		// Hutool's Assert throws IllegalArgumentException on a null batch id, before any service
		// call or response header is touched.
		Assert.notNull(leaveStudentVO.getBatchId(), "批次不能为空");
		// Each inner list is one column's header cells. The header comes from the student service
		// and the rows from the approve service, so the Object at index i of every row fills
		// column i.
		List<List<String>> headList = leaveStudentService.getHeaderData(leaveStudentVO);
		List<List<Object>> list = approveService.getExportListData(leaveStudentVO);
		// A timestamp down to the second keeps successive downloads from sharing a file name.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "离校审批导出";
		// The Chinese name plus timestamp is percent-encoded as UTF-8 so it survives in the
		// Content-Disposition header. The .xlsx suffix is added after encoding, so the dot stays
		// literal.
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);

		// All headers are set before the output stream is written, because writing commits the
		// response. The sheet name carries the row count: 25 rows gives 共【25】条数据.
		EasyExcel.write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler())
			.head(headList)
			.sheet("共【" + list.size() + "】条数据")
			.doWrite(list);
	}

	/**
	 * 离校事项办理统计导出
	 *
	 * @param response
	 * @param countParamVO
	 * @throws IOException
	 */
	@RequestMapping("/leaveApproveCount")
	@ApiOperation(value = "离校事项办理统计导出")
	public void leaveApproveCount(HttpServletResponse response, CountParamVO countParamVO) throws IOException {
		// Same flow as leaveApprove, except that both the header and the rows come from the count
		// service, built from the count parameters.
		Assert.notNull(countParamVO.getBatchId(), "批次不能为空");
		List<List<String>> headList = countService.getHeaderData(countParamVO);
		List<List<Object>> list = countService.getExportListData(countParamVO);
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "离校统计导出";
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);

		EasyExcel.write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler())
			.head(headList)
			.sheet("共【" + list.size() + "】条数据")
			.doWrite(list);
	}

}
