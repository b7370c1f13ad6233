/*
 * Extends the HalfwayApprove entity with display and query fields for one student's row in a
 * halfway-leave approval batch: student, department, major, class and batch details, a
 * quick-search key, a student id list for bulk approval, and a map from matter id to approval
 * status.
 */
package com.drarara.halfway.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.halfway.entity.HalfwayApprove;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 中途离校审批视图实体类：批次中的学生及其各事项的办理状态
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HalfwayApproveVO对象", description = "中途离校审批结果数据")
public class HalfwayApproveVO extends HalfwayApprove {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询")
	private String queryKey;

	@ApiModelProperty("批次id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;

	@ApiModelProperty("学生id列表（批量审批）")
	private List<Long> studentIdList;

	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	@ApiModelProperty(value = "学生学号")
	private String studentNo;

	@ApiModelProperty("院系名称")
	private String deptName;

	@ApiModelProperty("专业名称")
	private String majorName;

	/**
	 * grade is sent to JSON as a string like batchId, and a null goes through
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty("所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty("班级名称")
	private String className;

	@ApiModelProperty("生源地")
	private String originPlace;

	@ApiModelProperty("离校类型")
	private String batchType;

	@ApiModelProperty("离校年份")
	private String graduateYear;

	@ApiModelProperty("办结状态")
	private String completionStatus;

	/**
	 * Keys are matter ids held as strings; values are approval status codes.
	 */
	@ApiModelProperty("各事项的办理状态（事项id -> 审批状态）")
	private Map<String, String> matterStatusMap;
}
