/*
 * View of Flow that adds the creator's display name. With callSuper = true, equality covers the
 * inherited fields too.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.Flow;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校流程 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FlowVO对象", description = "离校流程")
public class FlowVO extends Flow {
	private static final long serialVersionUID = 1L;

	/**
	 * Not a column of Flow; it must be filled in separately.
	 */
	@ApiModelProperty(value = "创建人姓名")
	private String createUserName;

}
