/*
 * Student identity and placement data (department, major, class, grade and training level) that
 * the app sends as query conditions and gets back as results. Lombok @Data generates the
 * accessors, equals, hashCode and toString. Jackson writes the single-id fields as JSON strings.
 */
package com.drarara.leave.vo;

import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * app 学生基础查询条件与信息
 */
@Data
public class ApiBaseStudentVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Written as a JSON string through ToStringSerializer. A null value is written by
	 * BaseDataNullJsonSerializer instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	private String studentId;

	/**
	 * No serializer is set here, so each id in the list goes out as a plain JSON number, unlike
	 * the string id fields.
	 */
	@ApiModelProperty(value = "学生id列表")
	private List<Long> studentIdList;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * Long ids are written as strings, so JavaScript clients, whose numbers hold only 53 bits
	 * exactly, keep every digit. Nulls go through BaseDataNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "院系id")
	private Long deptId;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
}
