/*
 * A per-major urge-list row, also nested in ApiUrgeHandleDeptMajorVO.majors, that repeats the
 * owning college's id and name beside the major's own id, name and counts.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel(value = "专业事项办理情况催办列表", description = "专业事项办理情况催办列表")
public class ApiUrgeHandleMajorVO {

    @ApiModelProperty(value = "学院id")
    @JsonSerialize(
            using = ToStringSerializer.class,
            nullsUsing = NumNullJsonSerializer.class
    )
    private Long collegeId;

    @ApiModelProperty(value = "学院名称")
    private String collegeName;


    /**
     * Like collegeId, the major id is written as a JSON string, with nulls handled by
     * NumNullJsonSerializer.
     */
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(
            using = ToStringSerializer.class,
            nullsUsing = NumNullJsonSerializer.class
    )
    private Long id;

    @ApiModelProperty(value = "专业名称")
    private String majorName;

    /**
     * The counts are Integer rather than int, so an unset count stays null.
     */
    @ApiModelProperty(value = "未通过人数")
    private Integer noPassNum;

    @ApiModelProperty(value = "待审核人数")
    private Integer waitAudit;

}
