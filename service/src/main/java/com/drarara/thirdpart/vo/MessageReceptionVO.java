/*
 * One message handed to the thirdpart messaging service. It holds its category, name, title and
 * text, the ways to send it and the people who receive it. Several send types or receivers go into
 * one comma-separated string.
 */
package com.drarara.thirdpart.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息发送 接收对象
 */
@Data
@ApiModel(value = "MessageReceptionVO对象", description = "消息发送")
public class MessageReceptionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "消息分类（来源服务）")
	private String classify;

	@ApiModelProperty(value = "消息名称")
	private String name;

	@ApiModelProperty(value = "消息标题")
	private String title;

	@ApiModelProperty(value = "消息内容")
	private String content;

	/**
	 * Several ways are joined with commas in one string, not sent as a list.
	 */
	@ApiModelProperty(value = "发送方式，多个逗号分隔")
	private String sendType;

	/**
	 * Several receivers are joined with commas, so one message object can reach many people.
	 */
	@ApiModelProperty(value = "接收人学工号，多个逗号分隔")
	private String personNo;
}
