package com.drarara.leave.constant;

/**
 * 离校消息常量类
 *
 */
public interface LeaveMessageConstant {
	/**
	 * 开启审批（学生）
	 */
	String START_APPROVE_STU = "startApproveStuMsg";

	/**
	 * 审批通过（学生）
	 */
	String PASS_STU = "passStuMsg";

	/**
	 * 审批不通过（学生）
	 */
	String NOT_PASS_STU = "notPassStuMsg";

	/**
	 * 审批未完成（学生）
	 */
	String NOT_COMPLETE_STU = "notCompleteStuMsg";


	/**
	 * 未处理事项（教工）
	 */
	String NOT_DEAL_TEA = "notDealTeaMsg";

	/**
	 * 完成所有事项（学生）
	 */
	String COMPLETE_STU = "completeStuMsg";


	/**
	 * 缓存名称
	 */
	String CACHE_NAME = "leave:messageConfig";
}
