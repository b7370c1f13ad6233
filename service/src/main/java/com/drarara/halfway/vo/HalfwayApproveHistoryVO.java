/*
 * Carries one halfway-leave approval history record plus the student, department, major, class,
 * batch and query fields that the entity lacks, for use in requests and responses. Lombok @Data
 * generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality also compare
 * the inherited entity fields. The department, major, grade and class ids are written to JSON as
 * strings, which keeps large Long values exact for clients whose numbers lose precision. Null ids
 * go through BaseDataNullJsonSerializer instead.
 */
package com.drarara.halfway.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.halfway.entity.HalfwayApproveHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * VO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HalfwayApproveHistoryVO对象", description = "中途离校审批历史数据")
public class HalfwayApproveHistoryVO extends HalfwayApproveHistory {
	/**
	 * Fixed serialization version. Changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;



	/**
	 * 快捷查询
	 */
	@ApiModelProperty("快捷查询")
	private String queryKey;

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
	 * 流程事项
	 */
	@ApiModelProperty(value = "流程事项")
	private String matterName;

	/**
	 * 审批人
	 */
	@ApiModelProperty(value = "审批人")
	private String approverName;


	/**
	 * 院系id
	 */
	@ApiModelProperty("院系id")
	@JsonSerialize(using =ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty("专业id")
	@JsonSerialize(using =ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 所属年级
	 */
	@ApiModelProperty("所属年级")
	@JsonSerialize(using =ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 班级id
	 */
	@ApiModelProperty("班级id")
	@JsonSerialize(using =ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 院系名称
	 */
	@ApiModelProperty("院系名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ApiModelProperty("专业名称")
	private String majorName;
	/**
	 * 班级名称
	 */
	@ApiModelProperty("班级名称")
	private String className;


	/**
	 * 个人电话
	 */
	@ApiModelProperty("个人电话")
	private String phone;




	/**
	 * 离校年份
	 */
	@ApiModelProperty("离校年份")
	private String graduateYear;

	/**
	 * 离校类型
	 */
	@ApiModelProperty("离校类型")
	private String batchType;


	/**
	 * 批次名称
	 */
	@ApiModelProperty("批次名称")
	private String halfwayBatchName;

	/**
	 * 批次学年
	 */
	@ApiModelProperty("批次学年")
	private String batchSchoolYear;

	/**
	 * 事项办理时间
	 */

	@ApiModelProperty("事项办理时间开始")
	private String completionTimeStart;
	/**
	 * Upper bound of the completion-time range, paired with completionTimeStart. Both are plain
	 * Strings, so this class checks no date format, and either bound may be null.
	 */
	@ApiModelProperty("事项办理时间结束")
	private String completionTimeEnd;

}
