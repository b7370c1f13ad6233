package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 事项办理情况
 */
@Data
public class ApproveStatusVO extends BasicEntity {
	/**
	 * 完成人数
	 */
	@ApiModelProperty( "完成人数")
	private Integer finishNum;

	/**
	 * 办理异常人数
	 */
	@ApiModelProperty( "办理异常人数")
	private Integer unusualNum;

	/**
	 * 完成率
	 */
	@ApiModelProperty( "完成率")
	private String finishRate;

	/**
	 * 未办理人数
	 */
	@ApiModelProperty( "未办理人数")
	private Integer noHandleNum;

	/**
	 * 事项id
	 */
	@ApiModelProperty(value = "事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;

	/**
	 * 事项名称
	 */
	@ApiModelProperty(value = "事项名称")
	private String matterName;

}
