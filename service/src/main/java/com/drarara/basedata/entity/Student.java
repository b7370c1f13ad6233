/*
 * MyBatis-Plus entity for BASEDATA_STUDENT, tenant-scoped through TenantBasicEntity, holding a
 * student's identity, placement (department, major, class, grade) and enrollment dates.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASEDATA_STUDENT")
@ApiModel(value = "Student对象", description = "学生")
public class Student extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * The student number is the key of the number-to-id map that BaseCache.getAllStudentNoAndId
	 * returns.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * The department, major and class ids are written to JSON as strings, so large Long ids stay
	 * exact in JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "院系id")
	private Long deptId;

	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;

	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;

	/**
	 * Stored as a number, unlike the text grade in YxzynjbjDTO.
	 */
	@ApiModelProperty(value = "年级")
	private Integer grade;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学籍状态")
	private String studentStatus;

	/**
	 * Both date fields bind and serialize as yyyy-MM-dd, dropping the time of day;
	 * ValidAndConvertUtils yields yyyy/MM/dd text for import cells, not this format.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "入学日期")
	private Date enrollmentDate;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "预计毕业日期")
	private Date expectedGraduationDate;

	@ApiModelProperty(value = "备注")
	private String remark;
}
