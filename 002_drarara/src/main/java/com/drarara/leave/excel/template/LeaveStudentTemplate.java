package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校预导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveStudentTemplate extends ExcelTemplate {

	/**
	 * 批次名称
	 */
	@ExcelProperty("所属批次")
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
	 * 性别
	 */
	@ApiModelProperty("性别")
	@ExcelProperty("*性别")
	private String sex;
	/**
	 * 学生院系代码
	 */
	@ExcelProperty("*学院代码")
	private String deptCode;
	/**
	 * 学生院系名称
	 */
	@ExcelProperty("*学院名称")
	private String deptName;
	/**
	 * 学生专业代码
	 */
	@ExcelProperty("*专业代码")
	private String majorCode;
	/**
	 * 学生专业名称
	 */
	@ExcelProperty("*专业名称")
	private String majorName;
	/**
	 * 年级
	 */
	@ExcelProperty("*年级")
	private String grade;
	/**
	 * 学生班级代码
	 */
	@ExcelProperty("*班级代码")
	private String classCode;
	/**
	 * 学生班级名称
	 */
	@ExcelProperty("*班级名称")
	private String className;
	/**
	 * 学生状态
	 */
	@ExcelProperty("*学生状态")
	@ExcelIgnore
	private String status;
	/**
	 * 入学时间
	 */
	@ApiModelProperty("入学日期")
	@ExcelProperty("入学日期")
	@DateTimeFormat("yyyy/MM/dd")
	private String enrollmentDate;
	/**
	 * 培养层次
	 */
	@ExcelProperty("*培养层次")
	private String trainingLevel;
	/**
	 * 离校类型
	 */
	@ExcelProperty("*离校类型")
	private String leaveType;
	/**
	 * 预毕业日期
	 */
	@ExcelProperty("*预毕业日期")
	private String expectedGraduationDate;
	/**
	 * 备注
	 */
	@ExcelProperty("备注")
	private String remark;

}
