/*
 * Adds only student name, student number and batch name to the inherited HalfwayStudent fields,
 * with Lombok accessors and a superclass-aware equals/hashCode; unlike HalfwayStudentVO, it sets
 * no custom JSON or date formatting.
 */
package com.drarara.halfway.vo;

import com.drarara.halfway.entity.HalfwayStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 中途离校学生名单视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "QueryHalfwayStudentVO对象", description = "中途离校学生名单")
public class QueryHalfwayStudentVO extends HalfwayStudent {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "学生姓名")
    private String studentName;
    @ApiModelProperty(value = "学生学号")
    private String studentNo;
    @ApiModelProperty(value = "批次名称")
    private String batchName;

}
