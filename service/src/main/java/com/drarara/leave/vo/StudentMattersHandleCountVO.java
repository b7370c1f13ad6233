/*
 * Pairs a number of passed matters with the count of students at that number, one instance per
 * step of a distribution.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description :  离校统计-学生办理通过事项数量
 * @ClassNmae StudentMattersHandleCountVO
 */
@Data
@ApiModel(value = "StudentMattersHandleCountVO对象", description = "离校统计-学生办理通过事项数量")
public class StudentMattersHandleCountVO  implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both counts are primitive ints, defaulting to 0 when unset.
     */
    @ApiModelProperty(value = "办理通过事项的数量，比如0-9，一共有9项")
    int mattersCount;

    @ApiModelProperty(value = "各办理通过事项对应的学生数量")
    int studentHandlePassCount;
}
