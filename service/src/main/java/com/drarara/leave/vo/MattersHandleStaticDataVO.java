/*
 * Gathers the whole statistics response: the batch headcount, one MatterHandleDataVO per matter,
 * overall counts keyed by string, and a department table built from column descriptors plus row
 * maps.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Description :  离校统计VO
 * @ClassNmae MattersHandleStaticDataVO
 */
@Data
@ApiModel(value = "MattersHandleStaticDataVO对象", description = "离校统计-毕业生离校办理数据统计详情")
public class MattersHandleStaticDataVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so it reads 0 until it is set.
     */
    @ApiModelProperty(value = "当前批次下的总人数")
    int totalCountStudent;

    @ApiModelProperty(value = "各事项办理情况")
    List<MatterHandleDataVO> matterHandleDataVOS;

    @ApiModelProperty(value = "总体办理情况")
    Map<String, Integer> totalHandleData;

    @ApiModelProperty(value = "动态表头")
    List<DeptMatterHandleDataColumnVO> deptMatterHandleDataColumnVOS;

    /**
     * Each row maps string keys to string values, so numeric cells travel as text.
     */
    @ApiModelProperty(value = "表数据")
    List<Map<String, String>> deptMatterHandleDataVOS;

}
