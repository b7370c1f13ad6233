/*
 * View of a StudentWish carrying the student's number, name, department and class names, so lists
 * of wishes can show who wrote them. callSuper = true keeps the inherited fields in equality.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.StudentWish;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校学生祝福语 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentWishVO对象", description = "离校学生祝福语")
public class StudentWishVO extends StudentWish {
	private static final long serialVersionUID = 1L;

	/**
	 * These four display fields are not part of StudentWish and must be filled in by the query or
	 * service that builds the view.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "班级名称")
	private String className;
}
