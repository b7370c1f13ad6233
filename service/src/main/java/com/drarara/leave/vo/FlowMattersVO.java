/*
 * Carries how one item of a flow is handled, for output: the item's id, name and order, the review
 * mode, whether it is required, and where it is handled. It also holds the current approval result
 * with approver, time, opinion and free-form detail data. Lombok @Data supplies accessors, equals
 * and hashCode over these fields.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@ApiModel(value = "FlowMattersVO对象", description = "流程事项办理详情")
public class FlowMattersVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is already a String, so ToStringSerializer writes it unchanged as a JSON string.
	 */
	@ApiModelProperty(value = "离校事项id")
	@JsonSerialize(using = ToStringSerializer.class)
	private String mattersId;

	@ApiModelProperty(value = "离校事项名称")
	private String mattersName;

	@ApiModelProperty(value = "审核方式")
	private String approveStatus;

	@ApiModelProperty(value = "自动审核方式")
	private String autoStatus;

	@ApiModelProperty(value = "排序")
	private Integer orderd;

	@ApiModelProperty(value = "是否必办")
	private String isMust;

	@ApiModelProperty(value = "办理地址")
	private String address;

	@ApiModelProperty(value = "审批状态")
	private String status;

	@ApiModelProperty(value = "审批意见")
	private String approveOpinion;

	/**
	 * Written as a JSON string, so JavaScript clients cannot lose precision on ids above 2^53. A
	 * null id is written by BaseDataNullJsonSerializer rather than as the default JSON null.
	 */
	@ApiModelProperty(value = "审批人Id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long approveerId;

	@ApiModelProperty(value = "审批人")
	private String approveerName;

	/**
	 * Unlike the text approveTime in FlowIndexVO, this is a Date, formatted to the second for both
	 * JSON output and request binding.
	 */
	@ApiModelProperty(value = "审批时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date approveTime;

	@ApiModelProperty(value = "明细数据")
	private Map<String, Object> detailData;

}
