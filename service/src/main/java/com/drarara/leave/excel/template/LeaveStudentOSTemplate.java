/*
 * Excel row for adding students already in the system to a leave batch. Student number, batch name
 * and graduation year are read as text from the sheet. The @ExcelIgnore studentId and batchId are
 * not read from the sheet and hold the matching numeric ids.
 */
package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校学生导入模板（系统内学生）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveStudentOSTemplate extends ExcelTemplate {
	private static final long serialVersionUID = 1L;

	/**
	 * 学号
	 */
	@ExcelProperty("*学号")
	private String studentNo;
	/**
	 * 所属批次名称
	 */
	@ExcelProperty("*所属批次")
	private String batchName;
	/**
	 * 毕业年份
	 */
	@ExcelProperty("*毕业年份")
	private String graduateYear;
	/**
	 * 学生Id
	 */
	@ExcelIgnore
	private Long studentId;
	/**
	 * 所属批次
	 */
	@ExcelIgnore
	private Long batchId;
}
