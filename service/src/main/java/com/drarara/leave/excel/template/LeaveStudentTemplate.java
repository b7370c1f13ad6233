package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 离校学生导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveStudentTemplate extends ExcelTemplate {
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
	 * 性别
	 */
	@ExcelProperty("*性别")
	private String sexName;
	/**
	 * 学院名称
	 */
	@ExcelProperty("*学院名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ExcelProperty("*专业名称")
	private String majorName;
	/**
	 * 年级
	 */
	@ExcelProperty("*年级")
	private String gradeStr;
	/**
	 * 班级名称
	 */
	@ExcelProperty("*班级名称")
	private String className;
	/**
	 * 入学日期
	 */
	@ExcelProperty("*入学日期")
	private String enrollmentDateStr;
	/**
	 * 培养层次
	 */
	@ExcelProperty("*培养层次")
	private String trainingLevelName;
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
	 * 备注
	 */
	@ExcelProperty("备注")
	private String remark;

	/**
	 * 学生Id
	 */
	@ExcelIgnore
	private Long studentId;
	/**
	 * 性别
	 */
	@ExcelIgnore
	private String sex;
	/**
	 * 所属学院
	 */
	@ExcelIgnore
	private Long deptId;
	/**
	 * 所属专业
	 */
	@ExcelIgnore
	private Long majorId;
	/**
	 * 年级
	 */
	@ExcelIgnore
	private Integer grade;
	/**
	 * 班级
	 */
	@ExcelIgnore
	private Long classId;
	/**
	 * 入学日期
	 */
	@ExcelIgnore
	private Date enrollmentDate;
	/**
	 * 培养层次
	 */
	@ExcelIgnore
	private String trainingLevel;
	/**
	 * 所属批次
	 */
	@ExcelIgnore
	private Long batchId;
}
