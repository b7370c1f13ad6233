/*
 * One graduating student of a class, as listed in the app when diplomas are handed out. The id is
 * written as a JSON string.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * app 班级的离校学生（毕业证发放）
 */
@Data
@ApiModel(value = "ApiLeaveStudentVO对象", description = "班级的离校学生")
public class ApiLeaveStudentVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * Readers must treat null, empty and "0" all as no abnormality, since all three mean the same
	 * here.
	 */
	@ApiModelProperty(value = "毕业证领取异常原因，无异常或已取消为空或\"0\"")
	private String abnormalReason;
}
