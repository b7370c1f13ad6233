/*
 * Carries one batch approval request: a leave-student filter choosing the records, the matter
 * being approved, the status to set and the opinion text.
 */
package com.drarara.leave.dto;

import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class BatchApproveDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("审核条件")
	private LeaveStudentVO condition;

	@ApiModelProperty("审核事项")
	private Long matterId;

	@ApiModelProperty("审核状态")
	private String statusT;

	@ApiModelProperty("审核意见")
	private String approveOpinion;

}
