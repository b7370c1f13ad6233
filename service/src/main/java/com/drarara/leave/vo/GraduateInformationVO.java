/*
 * Extends the graduate entity with display and filter fields for API responses and Swagger docs:
 * student identity, department, major and class ids with their names, destination and place names,
 * and batch and school-year data. Lombok generates the accessors, and its equals and hashCode also
 * compare the inherited entity fields. Id-like numeric fields are written to JSON as strings, with
 * nulls handed to a shared base-data serializer.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.GraduateInformation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 毕业生信息 实体VO 对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GraduateInformationVO对象", description = "毕业生信息")
public class GraduateInformationVO extends GraduateInformation {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	@ApiModelProperty(value = "学生学号")
	private String studentNo;

	/**
	 * Written as a JSON string, e.g. 1234567890123456789 becomes "1234567890123456789", so clients
	 * that parse numbers as doubles keep every digit. A null goes to BaseDataNullJsonSerializer
	 * rather than ToStringSerializer.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	/**
	 * The grade is also emitted as a string, e.g. 2021 becomes "2021".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * Name fields sit beside the ids above. Nothing in this class fills them, so they stay null
	 * until whoever builds the object sets them.
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "毕业去向名称")
	private String graduationPredictName;

	@ApiModelProperty(value = "就业单位性质名称")
	private String companyTypeName;

	@ApiModelProperty(value = "就业省市名称")
	private String employProvinceName;

	@ApiModelProperty(value = "家庭地址名称")
	private String familyAddressName;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "毕业照片")
	private String imageUrl;

	@ApiModelProperty(value = "快速查询")
	private String queryKey;

	@ApiModelProperty(value = "毕业年份")
	private String graduateYear;

	/**
	 * Gets the same string-and-null handling as the department id.
	 */
	@ApiModelProperty(value = "批次")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "所属批次名称")
	private String batchName;

	@ApiModelProperty(value = "完成情况")
	private String completeStatus;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "生源地")
	private String originPlace;

	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * Unlike the other Long ids, no serializer is attached here, so this value is written as a
	 * plain JSON number.
	 */
	@ApiModelProperty(value = "版本切换的表单id")
	private Long formId;

	@ApiModelProperty(value = "离校类型")
	private String batchType;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

}
