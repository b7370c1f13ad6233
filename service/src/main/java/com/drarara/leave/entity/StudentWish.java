/*
 * Links a student to a chosen wish message by their two ids in leave_student_wish; unlike the
 * other entities it extends BasicEntity, not TenantBasicEntity.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * No ToStringSerializer is set here, so both ids reach JSON as plain numbers.
 */
@Data
@TableName("leave_student_wish")
@ApiModel(value = "StudentWish对象", description = "离校学生祝福语")
@EqualsAndHashCode(callSuper = false)
public class StudentWish extends BasicEntity {

    private static final long serialVersionUID = 1L;

	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		private Long studentId;
	/**
	* 祝福语id
	*/
		@ApiModelProperty(value = "祝福语id")
		private Long wishId;


}
