/*
 * Maps the LEAVE_FLOW table to a per-tenant leave flow with a name and an isEnabled flag stored as
 * a string, with id, tenant and base columns inherited from TenantBasicEntity.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 离校流程 实体类
 *
 */
@Data
@TableName("LEAVE_FLOW")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Flow对象", description = "离校流程")
public class Flow extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 流程名称
	 */
	@ApiModelProperty(value = "流程名称")
	private String flowName;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	private String isEnabled;

}
