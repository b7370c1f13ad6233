/*
 * Holds the result of approving one student's matter: the matter id, the batch id, the student id
 * and a status string. Each of the three Long ids is written to JSON as a string, and a null id is
 * written by NumNullJsonSerializer.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString from the four fields.
 */
@Data
@ApiModel(value = "学生事项审批结果对象", description = "学生事项审批结果")
public class ApproveMattersVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 离校事项ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "离校事项id")
	private Long mattersId;

	/**
	 * 离校批次id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次id")
	private Long batchId;

	/**
	 * 学生ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;

	/**
	 * 审核结果
	 */
	@ApiModelProperty(value = "审批结果")
	private String status;
}
