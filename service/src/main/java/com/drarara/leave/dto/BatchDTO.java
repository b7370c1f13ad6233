/*
 * Extends the batch entity with a repeat-check flag and its flow indicator list; equality also
 * compares inherited batch fields.
 */
package com.drarara.leave.dto;

import com.drarara.leave.entity.Batch;
import com.drarara.leave.vo.FlowIndexVO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class BatchDTO extends Batch {

	private static final long serialVersionUID = 1L;

	private boolean repeatCheck;

	/**
	 * 流程指标
	 */
	private List<FlowIndexVO> flowIndexList;
}
