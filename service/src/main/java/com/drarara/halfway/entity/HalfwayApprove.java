/*
 * Maps one row of LEAVE_HALFWAY_APPROVE, an approval result for a student within a halfway-leave
 * batch and matter, to a MyBatis-Plus entity, binding each field to its column through @TableField
 * and inheriting the remaining fields from TenantBasicEntity. Lombok @Data generates the
 * accessors, and callSuper makes equals and hashCode include the inherited fields too. The Long
 * ids are written to JSON as strings, so JavaScript clients, whose numbers are exact only up to
 * 2^53, keep every digit. approveTime is bound and formatted as yyyy-MM-dd HH:mm:ss, a
 * 19-character text.
 */
package com.drarara.halfway.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 中途离校审批结果数据 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("LEAVE_HALFWAY_APPROVE")
@ApiModel(value = "HalfwayApprove对象", description = "中途离校审批结果数据")
public class HalfwayApprove extends TenantBasicEntity {

	/**
	 * Fixed at 1 so Java serialization keeps reading earlier serialized instances after
	 * recompiling. Changing it makes those streams fail with InvalidClassException, while adding a
	 * field alone does not.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 批次id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次id")
	@TableField("HALFWAY_BATCH_ID")
	private Long halfwayBatchId;
	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	private Long studentId;
	/**
	 * 事项id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "事项id")
	@TableField("MATTER_ID")
	private Long matterId;
	/**
	 * 审批状态
	 */
	@ApiModelProperty(value = "审批状态")
	@TableField("APPROVE_STATUS")
	private String approveStatus;
	/**
	 * 审批意见
	 */
	@ApiModelProperty(value = "审批意见")
	@TableField("APPROVE_OPINION")
	private String approveOpinion;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	 * 审批人Id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "审批人Id")
	@TableField("APPROVER_ID")
	private Long approverId;
	/**
	 * 审批时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "审批时间")
	@TableField("APPROVE_TIME")
	private Date approveTime;
	/**
	 * 审批方式
	 */
	@ApiModelProperty(value = "审批方式")
	@TableField("APPROVE_TYPE")
	private String approveType;
	/**
	 * 操作IP
	 */
	@ApiModelProperty(value = "操作IP")
	@TableField("IP")
	private String ip;

}
