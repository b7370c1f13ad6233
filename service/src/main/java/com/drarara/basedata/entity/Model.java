/*
 * Tenant-scoped entity for the basedata_model table, a named query whose code identifies it.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 数据模型（按编码取数的查询）实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("basedata_model")
@ApiModel(value = "Model对象", description = "数据模型")
public class Model extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * This code is the key ICommonModelClient and DataSetUtils use to fetch rows and column heads.
	 */
	@ApiModelProperty(value = "模型编码")
	private String modelCode;

	@ApiModelProperty(value = "模型名称")
	private String modelName;
}
