/*
 * Extends the student entity with contact, family address and leaving-school fields;
 * BaseCache.getBaseStudentById returns it as a Student.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Student;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生 数据传输对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentDTO extends Student {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "微信")
	private String wechat;

	@ApiModelProperty(value = "QQ")
	private String qq;

	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	/**
	 * Holds comma-separated region codes, the input format that
	 * BaseCache.getProvinceCityCountyName turns into dotted names.
	 */
	@ApiModelProperty(value = "家庭地址（省市区县编号，以\",\"分隔）")
	private String familyAddress;

	@ApiModelProperty(value = "家庭详细地址")
	private String familyDetailAddress;

	@ApiModelProperty(value = "是否离校")
	private String isAbsentee;
}
