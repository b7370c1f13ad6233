/*
 * MyBatis-Plus entity for the BASEDATA_CLASS table, tenant-scoped through TenantBasicEntity. Its
 * name shadows java.lang.Class in any file that imports it, as IClassTeacherClient does, so
 * reflection code there must use the full name.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 班级 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASEDATA_CLASS")
@ApiModel(value = "Class对象", description = "班级")
public class Class extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * The department and major ids are written to JSON as strings, which keeps large Long values
	 * exact in JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "院系id")
	private Long deptId;

	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;

	/**
	 * Grade is a number here, unlike the text njName in YxzynjbjDTO.
	 */
	@ApiModelProperty(value = "年级")
	private Integer grade;
}
