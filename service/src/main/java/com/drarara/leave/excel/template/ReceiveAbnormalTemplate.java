package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 异常接收模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ReceiveAbnormalTemplate extends ExcelTemplate {

	/**
	 * 所属批次名称
	 */
	@ExcelProperty("*所属批次")
	private String batchName;
	/**
	 * 学号
	 */
	@ExcelProperty("*学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ExcelProperty("*姓名")
	private String studentName;
	/**
	 * 所属学院名称
	 */
	@ExcelProperty("*学院名称")
	private String deptName;
	/**
	 * 所属专业名称
	 */
	@ExcelProperty("*专业名称")
	private String majorName;
	/**
	 * 年级
	 */
	@ExcelProperty("*年级")
	private String grade;
	/**
	 * 班级名称
	 */
	@ExcelProperty("*班级")
	private String className;
	/**
	 * 培养层次
	 */
	@ExcelProperty("*培养层次")
	private String trainingLevel;
	/**
	 * 状态名称
	 */
	@ExcelProperty("*学生状态")
	private String status;
	/**
	 * 离校类型名称
	 */
	@ExcelProperty("*离校类型")
	private String leaveType;
	/**
	 * 离校年份
	 */
	@ExcelProperty("*离校年份")
	private String graduateYear;
	/**
	 * 异常原因
	 */
	@ExcelProperty("*异常原因")
	private String abnormalReason;

}
