/*
 * Extends the ReceiveAbnormal entity with batch, student, department, major and class fields used
 * as a query and display view, plus a free-text queryKey. Lombok generates the accessors, and
 * equals/hashCode also compare the inherited entity fields. Jackson annotations control how the
 * numeric ids are written to JSON.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.ReceiveAbnormal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * ReceiveAbnormal视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ReceiveAbnormalVO对象", description = "ReceiveAbnormalVO对象")
public class ReceiveAbnormalVO extends ReceiveAbnormal {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询条件")
	private String queryKey;
	/**
	 * The id is written as a JSON string, so a JavaScript client does not lose digits of ids above
	 * 2^53.
	 */
	@JsonSerialize(
		using = ToStringSerializer.class
	)
	@ApiModelProperty(value = "批次id")
	private Long batchId;
	@ApiModelProperty(value = "所属批次")
	private String batchName;
	@ApiModelProperty(value = "离校类型")
	private String leaveType;
	@ApiModelProperty(value = "离校年份")
	private String graduateYear;
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	/**
	 * A non-null id is written as a string, and a null one is written by
	 * BaseDataNullJsonSerializer instead of Jackson's default null.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	/**
	 * Uses the same serializers as the ids, so a grade of 2021 is sent as "2021".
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
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生状态")
	private String status;
	@ApiModelProperty(value = "标志")
	private String flag;
}
