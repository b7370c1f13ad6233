/*
 * Carries bar-chart data for leave statistics: a total count held as a String, and a list of
 * string-to-string maps with per-item detail.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@ApiModel("离校统计柱状图数据结构")
public class CharLineVO {
    /**
     * 总人数
     */
    @ApiModelProperty(value = "总人数")
    private String numCount;
    /**
     * 人次明细
     */
    @ApiModelProperty(value = "人次明细")
    private List<Map<String, String>> list;
}
