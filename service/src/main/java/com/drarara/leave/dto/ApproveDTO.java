/*
 * Extends the leave approval record with display-only extras such as names, address, status label
 * and a detail map; Lombok generates accessors, and equality also compares inherited fields.
 */
package com.drarara.leave.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.leave.entity.Approve;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.Map;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 请假审批记录表 实体DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveDTO extends Approve {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("审核事项名称")
	private String mattersName;

	@ApiModelProperty("审批人姓名")
	private String approveerName;

	@ApiModelProperty("审核地址")
	private String address;

	/**
	 * One pattern serves both Spring request binding and Jackson JSON, so the time reads and
	 * writes in the same text form.
	 */
	@ApiModelProperty("审批时间")
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date approveTime;

	@ApiModelProperty("审批状态名称")
	private String statusName;

	/**
	 * Untyped map: keys and values are whatever the filler puts in.
	 */
	@ApiModelProperty("事项明细")
	private Map detail;

	@ApiModelProperty("是否必办")
	private String isMust;
}
