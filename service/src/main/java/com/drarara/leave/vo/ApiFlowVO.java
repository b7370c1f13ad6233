/*
 * Id and name pair used as one selectable option in keyword searches. The Long id is written as a
 * JSON string through ToStringSerializer, so clients keep every digit of large ids.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 关键字查询的选项（流程、离校部门）：id 与名称
 */
@Data
@ApiModel(value = "ApiFlowVO对象", description = "关键字查询选项")
public class ApiFlowVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id（流程id；离校部门为其部门id）
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty("id")
	private Long id;
	/**
	 * 名称
	 */
	@ApiModelProperty("名称")
	private String name;

}
