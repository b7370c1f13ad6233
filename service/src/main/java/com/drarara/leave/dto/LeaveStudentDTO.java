package com.drarara.leave.dto;

import com.drarara.leave.entity.LeaveStudent;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离校办理 实体 Dto
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveStudentDTO extends LeaveStudent {
	/**
	 * Because of callSuper = true, equality covers the inherited LeaveStudent fields as well as
	 * the five filter fields below.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 离校批次选择
	 */
	private String selectBatchId;

	/**
	 * 离校学生ids
	 */
	private String leaveStudentIds;

	/**
	 * 查询关键字
	 */
	private String queryKey;

	/**
	 * 培养层次
	 */
	private String trainingLevel;

	/**
	 * 离校状态
	 */
	private String status;

}
