/*
 * Holds chart data as two parallel string lists, where the value at y index i belongs to the label
 * at x index i; Lombok generates accessors and both constructors.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 折线图/柱状图数据：x 与 y 按下标一一对应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("图表数据")
public class LineChartVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "x 轴数据")
	private List<String> x;

	@ApiModelProperty(value = "y 轴数据")
	private List<String> y;
}
