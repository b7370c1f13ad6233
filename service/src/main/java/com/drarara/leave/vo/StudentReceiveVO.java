/*
 * Extends the StudentReceive entity with display data for API responses: the batch, the student's
 * identity, department, major and class ids and names, personal and enrollment details, and a
 * receive rank number. Lombok generates accessors, and equality includes the parent's fields. Long
 * ids and the Integer grade are written to JSON as strings, which keeps 64-bit ids exact for
 * JavaScript clients whose numbers lose precision above 2^53. Null deptId, majorId, grade and
 * classId go through BaseDataNullJsonSerializer instead of being written as plain null, while a
 * null batchId falls back to Jackson's default null handling. rankNo is a primitive int, so it
 * reads 0 when never set rather than null.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.StudentReceive;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * StudentReceiveVO视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentReceiveVO对象", description = "StudentReceiveVO对象")
public class StudentReceiveVO extends StudentReceive {
	/**
	 * Fixed serialization version; if instances are serialized, changing this makes previously
	 * written data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 批次id
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;
	/**
	 * 所属批次
	 */
	@ApiModelProperty(value = "所属批次")
	private String batchName;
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
	 * 是否准予离校
	 */
	@ApiModelProperty(value = "是否准予离校")
	private String isGrantLeave;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 照片
	 */
	@ApiModelProperty(value = "照片")
	private String photo;
	/**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String system;
	/**
	 * 学历
	 */
	@ApiModelProperty(value = "学历")
	private String education;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 入学时间
	 */
	@ApiModelProperty(value = "入学时间")
	private String enrollmentDate;
	/**
	 * 毕业时间
	 */
	@ApiModelProperty(value = "毕业时间")
	private String graduationDate;
	/**
	 * 领取序号
	 */
	@ApiModelProperty(value = "领取序号")
	private int rankNo;

}
