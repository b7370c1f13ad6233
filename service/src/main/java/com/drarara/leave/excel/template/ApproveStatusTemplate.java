/*
 * Row model for an EasyExcel approval-status sheet: each field binds to a column by its header
 * text, and Lombok's equals/hashCode also compare the inherited ExcelTemplate fields.
 */
package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 办理状态Excel模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveStatusTemplate extends ExcelTemplate {

	@ExcelProperty("*学号")
	private String studentNo;
	@ExcelProperty("*姓名")
	private String studentName;
	@ExcelProperty("*办理状态")
	private String approveStatus;
	@ExcelProperty("办理意见")
	private String approveOpinion;
	/**
	 * Excel ignores this field, so it never comes from a cell and is never written out; any value
	 * has to be set in code.
	 */
	@ExcelIgnore
	private Long studentId;

}
