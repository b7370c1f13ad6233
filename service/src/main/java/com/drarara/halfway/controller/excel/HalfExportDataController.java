/*
 * Streams an Excel workbook of the mid-term leave handling records for one batch. The batch's
 * matters are loaded once and given to both the header builder and the row builder, so the dynamic
 * columns and the per-row values are derived from the same matter list. The response headers are
 * then set for a download, and EasyExcel writes a single sheet straight to the response stream.
 */
package com.drarara.halfway.controller.excel;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.vo.HalfwayApproveVO;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.service.IBatchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 导出中途离校数据
 */
@Slf4j
@Controller
@AllArgsConstructor
@Api(tags = "excel导出数据")
@RequestMapping("/halfway/exportData")
@PreAuth("permissionAllV2()")
public class HalfExportDataController {

	private final IHalfwayApproveService approveService;
	private final IBatchService batchService;

	@PreAuth("permissionAllV2()")
	@RequestMapping("/leaveApprove")
	@ApiOperation(value = "中途离校事项办理导出")
	public void leaveApprove(HttpServletResponse response, HalfwayApproveVO approve) throws IOException {
		// The batch id is mandatory; a null id throws IllegalArgumentException before any query
		// runs.
		Assert.notNull(approve.getBatchId(), "批次不能为空");

		// This same list feeds getHeaderData and getExportListData, which keeps each header column
		// aligned with the value at the same position in every row.
		List<Matter> matterList = batchService.listMatterByBatchId(approve.getBatchId());

		// 获取表头
		List<List<String>> headList = approveService.getHeaderData(approve, matterList);

		List<List<Object>> list = approveService.getExportListData(approve, matterList);

		// The timestamp suffix, down to seconds, makes repeated exports produce distinct file
		// names.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		// Encoding and headers must be set before the output stream is written, because they
		// cannot change once the response is committed.
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "离校办理导出";
		// The Chinese name plus timestamp is URL-encoded to keep the header ASCII, and ".xlsx" is
		// appended after encoding so the extension stays literal.
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		response.setHeader("Content-disposition", "attachment;filename=" + name);
		// 按动态表头写入一个 sheet，sheet 名显示数据条数
		EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【" + list.size() + "】条数据").doWrite(list);
	}

}
