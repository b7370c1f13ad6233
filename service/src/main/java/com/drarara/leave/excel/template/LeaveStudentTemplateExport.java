/*
 * Defines one row of the leave-student Excel template: EasyExcel ties each String field to the
 * column headed by its @ExcelProperty text, and Lombok @Data generates the accessors, with equals
 * and hashCode also covering the fields inherited from ExcelTemplate.
 */
package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveStudentTemplateExport extends ExcelTemplate {
	@ExcelProperty("*所属批次")
	private String batchName;
	@ExcelProperty("*学号")
	private String studentNo;
	@ExcelProperty("*姓名")
	private String studentName;
	@ExcelProperty("*院系")
	private String deptName;
	@ExcelProperty("*专业")
	private String majorName;
	@ExcelProperty("*年级")
	private String grade;
	@ExcelProperty("*班级")
	private String className;
	@ExcelProperty("*学生状态")
	private String status;
	@ExcelProperty("*培养层次")
	private String trainingLevel;
	@ExcelProperty("*离校类型")
	private String leaveType;
	@ExcelProperty("*毕业年份")
	private String graduateYear;
	@ExcelIgnore
	@ExcelProperty("是否准予离校")
	private String isGrantLeave;
	@ExcelProperty("备注")
	private String remark;
}
