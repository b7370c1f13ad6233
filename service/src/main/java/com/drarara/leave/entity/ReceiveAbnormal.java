/*
 * Records why something went wrong for a leaving student, as a row in leave_receive_abnormal
 * linked to that student through leaveStudentId.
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
 * With callSuper false, two instances are equal when their student id and reason match, whatever
 * their inherited fields hold.
 */
@Data
@TableName("leave_receive_abnormal")
@ApiModel(value = "ReceiveAbnormal对象", description = "ReceiveAbnormal对象")
@EqualsAndHashCode(callSuper = false)
public class ReceiveAbnormal extends TenantBasicEntity {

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
	* 异常原因
	*/
		@ApiModelProperty(value = "异常原因")
		private String abnormalReason;


}
