/*
 * Adds a queryKey field for quick searches to the MessageConfig entity; because of callSuper,
 * equality and hashing also compare the inherited fields.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.MessageConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MessageConfig VO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MessageConfigVO对象", description = "离校消息通知配置")
public class MessageConfigVO extends MessageConfig {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
