/*
 * One class in the counsellor's reminder list of matters, holding the class id, the class name and
 * how many of its students have not passed.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel(value = "班级事项办理情况催办列表（辅导员使用）", description = "班级事项办理情况催办列表")
public class ApiUrgeHandleClassVO {

    /**
     * The class id, held in a field named plainly id. It is written as a JSON string, and nulls go
     * through NumNullJsonSerializer.
     */
    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long id;

    @ApiModelProperty(value = "班级名称")
    private String className;

    /**
     * An Integer, so it can be null when no count was filled in, which is distinct from zero.
     */
    @ApiModelProperty(value = "未通过人数")
    private Integer noPassNum;

}
