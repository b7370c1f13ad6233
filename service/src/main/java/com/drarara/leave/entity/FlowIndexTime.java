/*
 * Maps leave_flow_index_time to the handling window of one matter within one batch: batchId and
 * mattersId join the two, startTime and endTime bound the period, and isMust marks whether the
 * matter is required. Both times use the pattern yyyy-MM-dd HH:mm:ss for request binding through
 * DateTimeFormat and for JSON through JsonFormat, and both ids are written to JSON as strings.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 流程事项时间 实体类（批次下各事项的办理时间）
 *
 */
@Data
@TableName("leave_flow_index_time")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FlowIndexTime对象", description = "流程事项时间")
public class FlowIndexTime extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 批次id
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;
	/**
	 * 事项id
	 */
	@ApiModelProperty(value = "事项id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long mattersId;
	/**
	 * 开始时间
	 */
	@ApiModelProperty(value = "开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date startTime;
	/**
	 * 结束时间
	 */
	@ApiModelProperty(value = "结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date endTime;
	/**
	 * 是否必办
	 */
	@ApiModelProperty(value = "是否必办")
	private String isMust;

}
