/*
 * Plain serializable region record with no table mapping. IRegionClient returns it, and BaseCache
 * reads it.
 */
package com.drarara.basedata.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 行政区划（省、市、区县）
 */
@Data
@ApiModel(value = "Region对象", description = "行政区划")
public class Region implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "区划编号")
	private String code;

	@ApiModelProperty(value = "上级区划编号")
	private String parentCode;

	@ApiModelProperty(value = "区划名称")
	private String name;

	/**
	 * BaseCache only tests for 1 and 2, or for a level of 2 or less; a null level is skipped by
	 * each of those checks.
	 */
	@ApiModelProperty(value = "层级：1 省，2 市，3 区县")
	private Integer regionLevel;
}
