package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 离校流程子表 实体类
 *
 */
@Data
@TableName("leave_flow_index")
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "FlowIndex对象", description = "离校流程子表")
public class FlowIndex extends TenantBasicEntity{

	/**
	 * Equality uses callSuper = false, so equals and hashCode compare only the fields declared
	 * here, including id, and ignore inherited ones. mattersId is a String here, while Approve and
	 * ApproveHistory hold their matterId as a Long. Only id gets the string serializer.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
		@ApiModelProperty(value = "主键")
		@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long id;
	/**
	 * 事项Id
	 */
		@ApiModelProperty(value = "事项Id")
		private String mattersId;
	/**
	 * 流程Id
	 */
		@ApiModelProperty(value = "流程Id")
		private String flowId;
	/**
	 * 排序
	 */
		@ApiModelProperty(value = "排序")
		private Integer orderd;
	/**
	 * 角色编号
	 */
		@ApiModelProperty(value = "角色编号")
		private String roles;
	/**
	 * 用户编号
	 */
		@ApiModelProperty(value = "用户编号")
		private String users;
	/**
	 * 前置
	 */
		@ApiModelProperty(value = "前置")
		private String matters;


}
