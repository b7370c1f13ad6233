/*
 * Holds leaving-process statistics: the class and student totals, a completion rate kept as a
 * Double unlike the integer counts, the visitor count, and a per-matter breakdown list. Lombok
 * generates its accessors.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "流程办理情况统计", description = "流程办理情况统计")
public class ApiFlowDealCountVO {
	/**
	 * 需要离校的班级总数
	 */
	private Integer classNum;
	/**
	 * 需要离校的人员总数
	 */
	private Integer studentNum;
	/**
	 * 离校流程完成率
	 */
	private Double paseNum;
	/**
	 * 接待来访离校学生数
	 */
	private Integer receiveNum;
	/**
	 * 离校流程办理情况统计
	 */
	private List<ApiMatterDealCountVO> matter;
}
