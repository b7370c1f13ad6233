/*
 * Extends the flow index entity with view fields for one item of the leaving process: the item's
 * name and icon, the role name, handling flags, approval details and the item's date window.
 * Lombok generates accessors, and equality includes the inherited entity fields, so two views with
 * equal extra fields but different entity data are unequal.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.leave.entity.FlowIndex;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FlowIndexVO对象", description = "离校流程子表")
public class FlowIndexVO extends FlowIndex {
private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "事项名称")
	private String mattersName;

	@ApiModelProperty(value = "事项Icon")
	private String mattersIcon;

	@ApiModelProperty(value = "角色名称")
	private String rolesName;

	@ApiModelProperty(value = "是否可办理")
	private Boolean isCanHandle;

	@ApiModelProperty(value = "是否在事项办理时间内")
	private Boolean isBetweenCalendar;

	@ApiModelProperty(value = "审核地址")
	private String address;

	@ApiModelProperty(value = "审批状态")
	private String approveStatus;

	@ApiModelProperty(value = "审批意见")
	private String approveOpinion;

	@ApiModelProperty(value = "审批人")
	private String approveerId;

	/**
	 * Kept as text rather than a Date, so no format annotation applies and the value is output
	 * exactly as set.
	 */
	@ApiModelProperty(value = "审批时间")
	private String approveTime;

	@ApiModelProperty(value = "自动审核方式")
	private String autoStatus;

	/**
	 * Spring request binding and Jackson output share this day-only pattern, so any time of day is
	 * dropped when written.
	 */
	@ApiModelProperty(value = "开始日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;

	@ApiModelProperty(value = "结束日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;

	@ApiModelProperty(value = "是否必办")
	private String isMust;

}
