/*
 * Holds one school year, its display name and current-year marker, with the Batch entities under
 * it, forming one node of a year-to-batch tree; Lombok generates the accessors.
 */
package com.drarara.leave.vo;

import com.drarara.leave.entity.Batch;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 按学年查询批次后树结构Vo
 *
 */
@Data
public class SchoolYearBatchTreeVO {
    @ApiModelProperty(value = "学年值")
    private String schoolYear;
    @ApiModelProperty(value = "学年名称")
    private String schoolYearName;

    @ApiModelProperty(value = "是否是当前学年")
    private String isCurrent;

    @ApiModelProperty(value = "批次列表")
    private List<Batch> batchList;


}
