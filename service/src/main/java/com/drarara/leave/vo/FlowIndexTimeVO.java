/*
 * View of FlowIndexTime that adds no fields. callSuper = true makes equals and hashCode include
 * the inherited fields.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.FlowIndexTime;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流程事项时间 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FlowIndexTimeVO对象", description = "流程事项时间")
public class FlowIndexTimeVO extends FlowIndexTime {
	private static final long serialVersionUID = 1L;

}
