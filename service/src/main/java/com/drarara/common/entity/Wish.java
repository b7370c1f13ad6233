/*
 * Maps the common_wish table to an entity holding one greeting text, wishName, with tenant and
 * base columns inherited from TenantBasicEntity; Lombok equality includes the inherited fields.
 */
package com.drarara.common.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 祝福语 实体类（公共服务）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("common_wish")
@ApiModel(value = "Wish对象", description = "祝福语")
public class Wish extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "祝福语")
	private String wishName;
}
