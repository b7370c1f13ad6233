/*
 * Adds one quick-search keyword field, queryKey, to everything inherited from Dept.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.Dept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because of callSuper, equals and hashCode also compare the inherited Dept fields, not only
 * queryKey.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DeptVO对象", description = "DeptVO对象")
public class DeptVO extends Dept {
    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;



}
