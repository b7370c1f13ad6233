/*
 * View of UrgeHandle with no added fields. Its equals and hashCode include the inherited fields
 * through callSuper = true.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.UrgeHandle;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * UrgeHandle VO对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "UrgeHandleVO对象", description = "待办催办表")
public class UrgeHandleVO extends UrgeHandle {

	private static final long serialVersionUID = 1L;

}
