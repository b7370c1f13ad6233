/*
 * A flat row of department, major, grade and class, the shape IClassClient.getYxZyNjBjList
 * returns. Each row names one class together with its parents.
 */
package com.drarara.basedata.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 院系-专业-年级-班级 数据传输对象
 */
@Data
public class YxzynjbjDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Long ids are written to JSON as strings so JavaScript clients do not lose precision on large
	 * values; the same holds for majorId and classId.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "院系id")
	private Long deptId;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;

	@ApiModelProperty(value = "专业名称")
	private String zyName;

	@ApiModelProperty(value = "专业培养层次")
	private String majorLevel;

	/**
	 * Grade is text here, while Student and Class hold it as an Integer.
	 */
	@ApiModelProperty(value = "年级")
	private String njName;

	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;

	@ApiModelProperty(value = "班级名称")
	private String bjName;
}
