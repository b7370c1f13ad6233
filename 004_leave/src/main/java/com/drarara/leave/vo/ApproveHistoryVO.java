/*
 * Describes one leave-school approval history row for API responses. It inherits every
 * ApproveHistory field and adds the batch, student, matter and approver, plus the department,
 * major, grade and class ids and names. Lombok @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality include the inherited fields too. The batch
 * id, the numeric ids and grade go out in JSON as strings, with nulls written by
 * BaseDataNullJsonSerializer. Writing a Long as a string keeps values above 2^53 exact for
 * JavaScript clients.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.ApproveHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 *
 */
@Data
@ApiModel(value = "ApproveHistoryVO对象", description = "离校审批历史数据")
@EqualsAndHashCode(callSuper = true)
public class ApproveHistoryVO extends ApproveHistory {
	/**
	 * Fixed at 1L; changing it makes Java serialization reject objects written under the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
    private String queryKey;

	/**
	 * 离校批次
	 **/
	@ApiModelProperty(value = "离校批次")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private String batchId;
	/**
	 * 学生姓名
	 **/
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * 学生学号
	 **/
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	/**
	 * 流程事项
	 **/
	@ApiModelProperty(value = "流程事项")
	private String matterName;
	/**
	 * 审批人
	 **/
	@ApiModelProperty(value = "审批人")
	private String approverName;
	/**
	 * 院系id
	 **/
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 **/
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 所属年级
	 **/
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 班级id
	 **/
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 院系名称
	 **/
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 专业名称
	 **/
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 班级名称
	 **/
	@ApiModelProperty(value = "班级名称")
	private String className;



}
