/*
 * Carries one student's approval result for a single matter in a batch, for JSON responses and
 * request binding. Lombok's @Data generates the accessors, equals, hashCode and toString. Long ids
 * go out as strings and dates as day-only text; the remaining status-like values are plain
 * strings.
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

@Data
@ApiModel(value = "学生事项审批结果对象", description = "学生事项审批结果")
public class MatterApproveVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The four Long ids are written as JSON strings so that large values keep every digit in
	 * JavaScript clients, whose numbers are exact only up to 2^53. A null id is written by the
	 * null serializer given in nullsUsing instead.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "离校事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;

	@ApiModelProperty(value = "审批id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long approveId;

	@ApiModelProperty(value = "事项名称")
	private String matterName;

	@ApiModelProperty(value = "审批结果（审批状态）")
	private String approveStatus;

	@ApiModelProperty(value = "审批类型")
	private String approveType;

	@ApiModelProperty(value = "办理意见")
	private String approveOpinion;

	@ApiModelProperty(value = "事项是否必办")
	private String isMust;

	@ApiModelProperty(value = "自动审批数据来源")
	private String autoResource;

	@ApiModelProperty(value = "参考数据来源")
	private String detailResource;

	@ApiModelProperty(value = "前置事项id")
	private String preMatterIds;

	@ApiModelProperty(value = "前置事项名称")
	private String preMatterNames;

	@ApiModelProperty(value = "审批人姓名")
	private String approverName;

	@ApiModelProperty(value = "审批时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date approveTime;

	@ApiModelProperty(value = "批次开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;

	@ApiModelProperty(value = "批次结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	@ApiModelProperty(value = "办理地点")
	private String approvePlace;

	@ApiModelProperty(value = "是否允许审批")
	private String isAllow;

	@ApiModelProperty(value = "不允许提交的显示消息")
	private String message;

	@ApiModelProperty(value = "是否支持上传图片,默认为 0 不支持")
	private String supportPicture;

	@ApiModelProperty(value = "审批图片")
	private String approvePicture;

	/**
	 * As a primitive this is false when unset, never null; Lombok names the accessors
	 * isClickProcess() and setClickProcess(), so Jackson sees the property as clickProcess.
	 */
	@ApiModelProperty(value = "是否点击一键办理")
	private boolean isClickProcess;

}
