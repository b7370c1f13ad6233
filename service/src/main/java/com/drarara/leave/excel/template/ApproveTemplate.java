/*
 * Excel row for an approval import. Only the student number is read from the sheet, while the
 * @ExcelIgnore studentId is never read and carries the numeric id instead.
 */
package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校事项审批导入模板（办理状态在导入时统一选定）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	/**
	 * 学号
	 */
	@ExcelProperty("*学号")
	private String studentNo;
	/**
	 * 学生Id
	 */
	@ExcelIgnore
	private Long studentId;
}
