/*
 * Extends the ApproveHistory entity with the display data an approval-history view needs: batch,
 * student, matter and approver names, department, major, grade and class ids and names, and a
 * phone number. Lombok generates the accessors, and equality and hash codes also cover the fields
 * inherited from the entity. Each id-like field is written to JSON as a string, and its nulls are
 * handled by BaseDataNullJsonSerializer.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.ApproveHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校审批历史视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ApproveHistoryVO对象", description = "离校审批历史数据")
public class ApproveHistoryVO extends ApproveHistory {
	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	//离校批次id
	@ApiModelProperty(value = "离校批次")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private String batchId;

	//学生姓名
	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	//学生学号
	@ApiModelProperty(value = "学生学号")
	private String studentNo;

	//事项名称
	@ApiModelProperty(value = "流程事项")
	private String matterName;

	//审批人
	@ApiModelProperty(value = "审批人")
	private String approverName;

	/**
	 * ToStringSerializer writes these Long ids as JSON strings, so ids above 2^53 stay exact in
	 * JavaScript clients; null values go to the null serializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	/**
	 * The grade is also written as a string, so a grade of 2021 is sent as "2021", not as the
	 * number 2021.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;


	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "个人电话")
	private String phone;

}
