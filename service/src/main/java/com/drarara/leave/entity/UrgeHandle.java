/*
 * Maps one row of the leave_urge_handle table through MyBatis-Plus. The row holds the urged
 * student and the urged matter ids as one comma-separated string. studentId is written to JSON as
 * a string, so JavaScript clients do not round large ids.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 待办催办表 实体类：一行记一次对一名学生的催办（催办人为 createUser，时间为 createTime）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("leave_urge_handle")
@ApiModel(value = "UrgeHandle对象", description = "待办催办表")
public class UrgeHandle extends BasicEntity {

	/**
	 * Pinned so serialized forms do not depend on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;
	/**
	 * 催办的事项ids，多个逗号分隔
	 */
	@ApiModelProperty(value = "事项ids")
	private String matters;

}
