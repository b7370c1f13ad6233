/*
 * A flat per-college row of rejected and pending-review counts, with the college id kept as a
 * String.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "院系事项办理情况列表", description = "院系事项办理情况催办列表")
public class ApiUrgeHandleDeptVO {

    @ApiModelProperty(value = "学院id")
    private String id;

    @ApiModelProperty(value = "学院名称")
    private String collegeName;



    /**
     * The counts are Integer, so they stay null until set.
     */
    @ApiModelProperty(value = "未通过人数")
    private Integer noPassNum;

    @ApiModelProperty(value = "待审核人数")
    private Integer waitAudit;

}
