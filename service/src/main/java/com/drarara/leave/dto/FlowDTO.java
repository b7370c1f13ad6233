/*
 * Pairs an approval flow with its flow index entities; unlike BatchDTO, the list holds entities
 * rather than view objects.
 */
package com.drarara.leave.dto;

import com.drarara.leave.entity.Flow;
import com.drarara.leave.entity.FlowIndex;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 审批流程 实体DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FlowDTO extends Flow {

	private static final long serialVersionUID = 1L;

	/**
	 * 流程指标
	 */
	private List<FlowIndex> flowIndexList;
}
