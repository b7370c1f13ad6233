/*
 * Carries one student's approval result for a single leave matter within a batch, returned through
 * the API. Lombok's @Data generates the accessors, equals and hashCode, and Jackson annotations
 * shape the JSON form of the ids and the approval time.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生事项审批结果对象
 */
@Data
@ApiModel(value = "学生事项审批结果对象",description = "学生事项审批结果")
public class MatterApproveVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * ToStringSerializer writes each Long id as a JSON string, so ids beyond JavaScript's 2^53
	 * safe-integer limit keep their exact digits, while nulls go through NumNullJsonSerializer.
	 * The next three ids repeat this pair.
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	@ApiModelProperty("批次id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;
	@ApiModelProperty("离校事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;
	@ApiModelProperty("审批id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long approveId;
	@ApiModelProperty("事项名称")
	private String matterName;
	@ApiModelProperty("审批结果（审批状态）")
	private String approveStatus;
	@ApiModelProperty("审批类型")
	private String approveType;
	@ApiModelProperty("办理意见")
	private String approveOpinion;
	@ApiModelProperty("事项是否必办")
	private String isMust;
	@ApiModelProperty("自动审批数据来源")
	private String autoResource;
	@ApiModelProperty("参考数据来源")
	private String detailResource;
	/**
	 * Prerequisite matter ids are held as one string, not a list.
	 */
	@ApiModelProperty("前置事项id")
	private String preMatterIds;
	@ApiModelProperty("审批人姓名")
	private String approverName;
	@ApiModelProperty("审批时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	private Date approveTime;
	@ApiModelProperty("办理地点")
	private String approvePlace;
	@ApiModelProperty("是否允许审批")
	private String isAllow;
	@ApiModelProperty("不允许提交的显示消息")
	private String message;
}
