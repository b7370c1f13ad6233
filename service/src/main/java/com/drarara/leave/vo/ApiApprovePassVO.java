/*
 * Carries one student's approval tally: the number of matters checked, the number passed, and a
 * pass flag. Lombok generates the accessors, equals and toString.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "离校学生审核状态VO", description = "离校学生审核状态VO")
public class ApiApprovePassVO {
	/**
	 * 学生ID
	 */
	private Long studentId;
	/**
	 * 已审批事项
	 */
	private Integer checkNum;
	/**
	 * 审批通过事项
	 */
	private Integer passNum;
	/**
	 * 是否通过
	 */
	private Integer isPass;

}
