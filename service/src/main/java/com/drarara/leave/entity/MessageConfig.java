/*
 * Maps one row of the LEAVE_MESSAGE_CONFIG table to a MyBatis-Plus entity, with each String field
 * bound to its named column through @TableField. Lombok @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality include the fields inherited from
 * BasicEntity. The Swagger annotations describe each field in the API documentation, and the
 * enable flag is held as a String rather than a boolean.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 消息配置表 实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("LEAVE_MESSAGE_CONFIG")
@ApiModel(value = "MessageConfig对象", description = "离校消息通知配置")
public class MessageConfig extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	* 消息名称
	*/
		@ApiModelProperty(value = "消息名称")
		@TableField(value="MESSAGE_NAME")
		private String messageName;
	/**
	* 消息代码
	*/
		@ApiModelProperty(value = "消息代码")
		@TableField(value="MESSAGE_CODE")
		private String messageCode;
	/**
	* 消息类型
	*/
		@ApiModelProperty(value = "消息类型")
		@TableField(value="MESSAGE_TYPE")
		private String messageType;
	/**
	* 触发条件
	*/
		@ApiModelProperty(value = "触发条件")
		@TableField(value="TRIGGER_CONDITION")
		private String triggerCondition;
	/**
	* 通知对象
	*/
		@ApiModelProperty(value = "通知对象")
		@TableField(value="NOTIFY_OBJECT")
		private String notifyObject;
	/**
	* 消息内容
	*/
		@ApiModelProperty(value = "消息内容")
		@TableField(value="MESSAGE_CONTEXT")
		private String messageContext;
	/**
	* 是否启用
	*/
		@ApiModelProperty(value = "是否启用")
		@TableField(value="IS_ENABLE")
		private String isEnable;


}
