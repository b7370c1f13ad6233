/*
 * View of Matters that adds a quick-search keyword and the handling department's name. callSuper =
 * true makes equality include the inherited fields.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.Matters;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校事项 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MattersVO对象", description = "离校事项")
public class MattersVO extends Matters {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * A display name joined in from outside Matters, not one of its own columns.
	 */
	@ApiModelProperty(value = "离校部门名称")
	private String deptName;

}
