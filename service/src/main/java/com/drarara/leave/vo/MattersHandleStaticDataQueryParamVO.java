/*
 * Holds the filters a statistics query receives: a department ID, a leaving-batch ID and a display
 * flag. Both IDs are written by Jackson as JSON strings, not numbers, and a null ID is handed to
 * BaseDataNullJsonSerializer instead.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description :  离校统计-查询参数
 * @ClassNmae MattersHandleStaticDataQueryParamVO
 */
@Data
@ApiModel(value = "MattersHandleStaticDataQueryParamVO对象", description = "离校统计-查询参数")
public class MattersHandleStaticDataQueryParamVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * For example, a deptId of 123 serializes as "123" rather than 123.
     */
    @JsonSerialize(
            using = ToStringSerializer.class,
            nullsUsing = BaseDataNullJsonSerializer.class
    )
    @ApiModelProperty(value = "院系ID")
    private Long deptId;

    @JsonSerialize(
            using = ToStringSerializer.class,
            nullsUsing = BaseDataNullJsonSerializer.class
    )
    @ApiModelProperty(value = "离校批次ID")
    private Long batchId;

    /**
     * As a Boolean wrapper this flag may be null as well as true or false, and Lombok names its
     * accessors getIsPc and setIsPc.
     */
    @ApiModelProperty(value = "PC展示")
    private Boolean isPc;

}
