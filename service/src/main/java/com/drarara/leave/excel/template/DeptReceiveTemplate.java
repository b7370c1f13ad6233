/*
 * Row model for an EasyExcel sheet of department receipt records, with one column per field
 * matched by header text. Lombok generates the accessors, and its equals/hashCode include the
 * inherited ExcelTemplate fields.
 */
package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 院系接收信息Excel模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeptReceiveTemplate extends ExcelTemplate {
	@ExcelProperty("*所属批次")
	private String batchName;
	@ExcelProperty("*学院名称")
	private String deptName;
	@ExcelProperty("*专业名称")
	private String majorName;
	@ExcelProperty("*年级")
	private String grade;
	@ExcelProperty("*班级")
	private String className;
	@ExcelProperty("*是否发放")
	private String isReceive;
	@ExcelProperty("辅导员")
	private String instructor;
	/**
	 * The counts are kept as String, not numbers, so this model does no numeric parsing or range
	 * checks; callers must convert them.
	 */
	@ExcelProperty("毕业人数")
	private String graduationNumber;
	@ExcelProperty("异常人数")
	private String abnormalNumber;
	/**
	 * The time is kept as plain text with no date format, so nothing here checks or parses it.
	 */
	@ExcelProperty("*发放时间")
	private String createTime;


}
