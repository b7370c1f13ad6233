/*
 * Extends the BatchMatter entity with the matter's name and approval type, the ids of its
 * prerequisite matters, and role ids grouped as a list of lists. Lombok generates the accessors,
 * and equality also compares the inherited BatchMatter fields.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.BatchMatter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * BatchMatterVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BatchMatterVO对象", description = "BatchMatterVO对象")
public class BatchMatterVO extends BatchMatter {
	private static final long serialVersionUID = 1L;
	/**
	 * Free-text keyword used for quick searching of batch matters.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 事项名称
	 */
	@ApiModelProperty(value = "事项名称")
	private String matterName;

	/**
	 * 审批类型
	 */
	@ApiModelProperty(value = "审批类型")
	private String approveType;

	/**
	 * 前置事项列表
	 */
	@ApiModelProperty(value = "前置事项列表")
	private List<Long> preMatterIdList;

	/**
	 * 审批角色列表
	 */
	@ApiModelProperty(value = "审批角色列表")
	private List<List<Long>> roleIdList;

}
