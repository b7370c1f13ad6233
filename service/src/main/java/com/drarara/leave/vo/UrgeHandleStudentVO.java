package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 催办学生VO
 *
 */
@Data
@ApiModel(value = "催办学生VO", description = "催办学生VO")
public class UrgeHandleStudentVO {
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	private Long studentId;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 事项ids
	 */
	@ApiModelProperty(value = "事项ids")
	private String matterId;
	/**
	 * 事项名称
	 */
	@ApiModelProperty(value = "事项名称")
	private String matterName;

}
