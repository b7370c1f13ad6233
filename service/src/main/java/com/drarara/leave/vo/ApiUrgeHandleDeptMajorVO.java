/*
 * Groups one college's urge-list rows: the college id and name head a list of per-major
 * ApiUrgeHandleMajorVO entries.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel(value = "院系专业事项办理情况催办列表", description = "院系专业事项办理情况催办列表")
public class ApiUrgeHandleDeptMajorVO {

    /**
     * Jackson writes this Long as a JSON string so large ids keep every digit in JavaScript
     * clients, and a null goes to NumNullJsonSerializer.
     */
    @ApiModelProperty(value = "学院id")
    @JsonSerialize(
            using = ToStringSerializer.class,
            nullsUsing = NumNullJsonSerializer.class
    )
    private Long collegeId;

    @ApiModelProperty(value = "学院名称")
    private String collegeName;

    @ApiModelProperty(value = "专业催办列表")
    private List<ApiUrgeHandleMajorVO> majors;

}
