/*
 * Stores whether a leaving student has received something, plus a free-text remark, as a row of
 * leave_student_receive; isReceive is kept as a string rather than a boolean.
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
 * Lombok's equals compares only leaveStudentId, isReceive and remark, so rows that differ in
 * inherited fields can still be equal.
 */
@Data
@TableName("leave_student_receive")
@ApiModel(value = "StudentReceive对象", description = "StudentReceive对象")
@EqualsAndHashCode(callSuper = false)
public class StudentReceive extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

	/**
	* 离校学生id
	*/
		@ApiModelProperty(value = "离校学生id")
		@JsonSerialize(
			using = ToStringSerializer.class
		)
		private Long leaveStudentId;
	/**
	* 是否领取
	*/
		@ApiModelProperty(value = "是否领取")
		private String isReceive;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		private String remark;


}
