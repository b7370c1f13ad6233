/*
 * Serializable bean that holds one header column for the leave statistics table: a column name and
 * its display description. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * DeptMatterHandleDataColumnVO对象
 *
 */
@Data
@ApiModel(value = "DeptMatterHandleDataColumnVO对象", description = "离校统计-PC表头")
public class DeptMatterHandleDataColumnVO implements Serializable {

    /**
     * A fixed version ID lets serialized copies of this bean still be read back, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 字段名称
     */
    @ApiModelProperty(value = "字段名称")
    String columnName;

    /**
     * 字段描述
     */
    @ApiModelProperty(value = "字段描述")
    String columnDesc;

}
