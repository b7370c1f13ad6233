/*
 * Carries one row of leave-student statistics as a serializable view object for JSON responses: a
 * student count with its batch, training level and expected graduation date.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class LeaveStudentStatisticalVO implements Serializable {
	/**
	 * Java serialization checks this fixed version number when reading a stored instance back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long id;
	/**
	 * 学生数量
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty("学生数量")
	private int studentNum;
	/**
	 * 批次名称
	 */
	@ApiModelProperty("批次名称")
	private String batchName;

	/**
	 * 批次id
	 */
	@ApiModelProperty("批次id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;

	/**
	 * 培养层次名称
	 */
	@ApiModelProperty("培养层次名称")
	private String trainingLevelName;

	/**
	 * 培养层次
	 */
	@ApiModelProperty("培养层次")
	private String trainingLevel;

	/**
	 * 预毕业日期
	 */
	@ApiModelProperty("预毕业日期")
	private Date expectedGraduationDate;
}
