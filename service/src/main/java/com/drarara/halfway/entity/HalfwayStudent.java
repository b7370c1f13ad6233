/*
 * Maps one row of LEAVE_HALFWAY_STUDENT, a student listed in a halfway-leave batch with a
 * completion status, to a MyBatis-Plus entity. Its ids are written to JSON as strings, with nulls
 * handled by BaseDataNullJsonSerializer rather than the NumNullJsonSerializer used by the approval
 * entities. completionTime uses the day-only pattern yyyy-MM-dd, so any time of day is left out of
 * the JSON text, and graduateYear is kept as text, not as a number.
 */
package com.drarara.halfway.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 中途离校学生名单 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("LEAVE_HALFWAY_STUDENT")
@ApiModel(value = "HalfwayStudent对象", description = "中途离校学生名单")
public class HalfwayStudent extends TenantBasicEntity {

	/**
	 * Kept at 1 so instances serialized by earlier builds still deserialize. Changing it breaks
	 * them with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 中途离校批次ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "中途离校批次ID")
	@TableField("HALFWAY_BATCH_ID")
	private Long halfwayBatchId;
	/**
	 * 学生ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	private Long studentId;
	/**
	 * 办结状态
	 */
	@ApiModelProperty(value = "办结状态")
	@TableField("COMPLETION_STATUS")
	private String completionStatus;
	/**
	 * 办结时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "办结时间")
	@TableField("COMPLETION_TIME")
	private Date completionTime;
	/**
	 * 毕业年份
	 */
	@ApiModelProperty(value = "毕业年份")
	@TableField("GRADUATE_YEAR")
	private String graduateYear;

}
