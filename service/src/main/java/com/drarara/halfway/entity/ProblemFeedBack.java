/*
 * Maps the LEAVE_HALFWAY_PROBLEM_FEEDBACK table to a per-tenant feedback record tying a student to
 * a batch, with picture and file attachments stored as comma-separated attachment record ids. Both
 * ids serialize to JSON as strings so 64-bit values keep every digit in JavaScript clients, and a
 * null id is written by BaseDataNullJsonSerializer.
 */
package com.drarara.halfway.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 问题反馈 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("LEAVE_HALFWAY_PROBLEM_FEEDBACK")
@ApiModel(value = "ProblemFeedBack对象", description = "问题反馈")
public class ProblemFeedBack extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	private Long studentId;
	/**
	 * 批次ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "批次ID")
	private Long batchId;
	/**
	 * 图片附件（附件记录id，逗号分隔）
	 */
	@ApiModelProperty(value = "图片附件")
	private String attachmentPic;
	/**
	 * 文件附件（附件记录id，逗号分隔）
	 */
	@ApiModelProperty(value = "文件附件")
	private String attachmentFile;

}
