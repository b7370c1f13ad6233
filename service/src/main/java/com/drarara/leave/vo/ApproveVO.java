/*
 * Extends the Approve entity with the student, department, major, class, batch and approver
 * details needed to show an approval result, plus a list of student ids. Lombok's @Data generates
 * the accessors, and @EqualsAndHashCode(callSuper = true) makes equality and hashing cover the
 * inherited Approve fields as well as these. Jackson writes the four numeric fields deptId,
 * majorId, grade and classId as JSON strings through ToStringSerializer. A Long such as
 * 1234567890123456789 therefore arrives as "1234567890123456789" and keeps every digit in
 * JavaScript clients, whose numbers lose precision above 2^53. Null values of those fields go
 * through BaseDataNullJsonSerializer instead.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.Approve;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * ApproveVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ApproveVO对象", description = "离校审批结果数据")
public class ApproveVO extends Approve {
	/**
	 * Pins the Java serialization version so that adding fields does not by itself change the
	 * computed id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * 学生学号
	 */
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * 审核环节
	 */
	@ApiModelProperty(value = "审核环节")
	private String matters;

	/**
	 * 离校类型
	 */
	@ApiModelProperty(value = "离校类型")
	private String leaveType;

	/**
	 * 毕业年份
	 */
	@ApiModelProperty(value = "毕业年份")
	private String graduateYear;

	/**
	 * 学生类别
	 */
	@ApiModelProperty(value = "学生类别")
	private String studentType;

	/**
	 * 离校批次
	 */
	@ApiModelProperty(value = "离校批次")
	private String batchId;

	/**
	 * 离校批次名称
	 */
	@ApiModelProperty(value = "离校批次名称")
	private String batchName;

	/**
	 * 审批人
	 */
	@ApiModelProperty(value = "审批人")
	private String approverName;

	/**
	 * 学生id 列表
	 */
	@ApiModelProperty(value = "学生id 列表")
	private List<Long> studentIdList;
}
