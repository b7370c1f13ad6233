/*
 * Holds one entry of a leave roster that links a student to a batch, on a tenant-scoped base
 * entity. The two Long ids are written to JSON as strings, so JavaScript clients do not lose
 * precision above 2^53. studentNo has no table column, so it is never saved and must be filled in
 * separately.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 离校名单
 *
 */
@Data
@ApiModel(value = "LeaveStudent对象", description = "离校名单")
@EqualsAndHashCode(callSuper = false)
public class LeaveStudent extends TenantBasicEntity {

	/**
	 * The fixed id keeps serialized instances compatible as fields change. Lombok equality ignores
	 * inherited fields because callSuper is false.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 批次id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "批次id")
	private Long batchId;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;

	/**
	 * 离校类型
	 */
	@ApiModelProperty(value = "离校类型")
	private String leaveType;

	/**
	 * 毕业年份
	 */
	@ApiModelProperty(value = "毕业年份")
	private String graduateYear;

	/**
	 * 是否准予离校
	 */
	@ApiModelProperty(value = "是否准予离校")
	private String isGrantLeave;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;

	/**
	 * 学号
	 */
	@TableField(exist = false)
	private String studentNo;
}
