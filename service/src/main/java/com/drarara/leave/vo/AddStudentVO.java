/*
 * Carries a request to add students to a batch: filter conditions, the target batch id and the
 * graduation year.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 添加学生
 */
@Data
public class AddStudentVO implements Serializable {

    @ApiModelProperty(value = "筛选条件")
    private AddStuQueryVO query;

    /**
     * ToStringSerializer writes this Long as a JSON string, so clients that parse numbers as
     * doubles keep every digit.
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long batchId;

    @ApiModelProperty(value = "毕业年份")
    private String graduateYear;

}
