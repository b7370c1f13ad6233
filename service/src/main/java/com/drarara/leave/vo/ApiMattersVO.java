/*
 * Describes one leaving matter the current user can handle: its id, name and icon. The id is
 * written to JSON through ToStringSerializer, so it always appears as a string. Lombok generates
 * the accessors.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value  = "离校事项",description = "获取当前用户可办理的事项离校事项")
public class ApiMattersVO implements Serializable {
	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 事项id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty("事项id")
	private String matter;
	/**
	 *事项名称
	 */
	@ApiModelProperty("事项名称")
	private String matterName;
	/**
	 * 事项图标
	 */
	@ApiModelProperty("事项图标")
	private String mattersIcon;

}
