/*
 * Carries one matter's pass and non-pass headcounts for the leaving statistics; Lombok's @Data
 * generates the accessors, equals, hashCode and toString, while Swagger annotations document each
 * field.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description :  离校统计-总体办理情况VO
 * @ClassNmae MatterHandleDataVO
 */
@Data
@ApiModel(value = "MatterHandleDataVO对象", description = "离校统计-总体办理情况")
public class MatterHandleDataVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "事项ID")
    private Long mattersId;

    /**
     * Fields without a modifier are package-private, but Lombok still generates public getters and
     * setters for them.
     */
    @ApiModelProperty(value = "事项名称")
    String mattersName;

    @ApiModelProperty(value = "事项顺序")
    Integer mattersOrder;

    /**
     * Both counts are primitive ints, so an unset count reads 0, never null.
     */
    @ApiModelProperty(value = "办理通过人数")
    int passCount;

    @ApiModelProperty(value = "未办理通过人数")
    int notPassCount;

}
