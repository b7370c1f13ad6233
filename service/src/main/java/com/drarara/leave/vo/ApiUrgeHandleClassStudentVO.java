/*
 * Groups the students to be reminded under their class for the counsellor's reminder view: the
 * class id, its name and the class's list of ApiUrgeHandleStudentVO entries.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * Unlike most VOs beside it, this class does not implement Serializable.
 */
@Data
@ApiModel(value = "班级学生办理情况催办列表（辅导员使用）", description = "班级学生办理情况催办列表")
public class ApiUrgeHandleClassStudentVO {

    /**
     * Written as a JSON string; a null id goes through NumNullJsonSerializer instead of
     * ToStringSerializer.
     */
    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long classId;

    @ApiModelProperty(value = "班级名称")
    private String className;

    @ApiModelProperty(value = "学生催办列表")
    private List<ApiUrgeHandleStudentVO> students;

}
