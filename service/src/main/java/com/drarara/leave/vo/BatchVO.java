/*
 * Extends the Batch entity with a quick-search keyword and the batch's matters as BatchMatterVO
 * objects, so one batch carries its full matter list. Equality also covers the inherited Batch
 * fields.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.Batch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * BatchVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BatchVO对象", description = "离校批次")
public class BatchVO extends Batch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	/**
	 * 批次事项列表
	 */
	@ApiModelProperty(value = "批次事项列表")
	private List<BatchMatterVO> matterList;

}
