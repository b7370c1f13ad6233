/*
 * Maps the leave_dept table to a per-tenant record naming an organization unit as a leave-handling
 * department; deptId holds the organization id and is written to JSON as a string so long values
 * keep full precision in JavaScript clients.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 离校部门 实体类（指定为离校办理部门的机构）
 *
 */
@Data
@TableName("leave_dept")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Dept对象", description = "离校部门")
public class Dept extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 部门id（机构id，离校事项的 deptId 指向它）
	 */
	@ApiModelProperty(value = "部门id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	/**
	 * 部门名称
	 */
	@ApiModelProperty(value = "部门名称")
	private String deptName;

}
