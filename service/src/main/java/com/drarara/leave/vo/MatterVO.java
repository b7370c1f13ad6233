/*
 * View of Matter that adds a keyword for quick search. callSuper = true keeps the inherited fields
 * in equals and hashCode.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.Matter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校事项 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MatterVO对象", description = "离校事项")
public class MatterVO extends Matter {
	private static final long serialVersionUID = 1L;

	/**
	 * Search input only; it is not part of the Matter entity.
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
}
