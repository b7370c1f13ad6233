package com.drarara.leave.constant;

/**
 * 通用常量（与其他模块共同使用）
 *
 */
public interface CommonConstant {
	/**
	 * 毕业年月配置项code
	 */
	String STUDENT_GRADUATE_DATE = "student_graduate_date";

	/**
	 * 是
	 */
	String YES = "1";

	/**
	 * 不是
	 */
	String NO = "0";

	/**
	 * 审批方式：手工
	 */
	String APPROVE_TYPES_MANUAL = "1";

	/**
	 * 审批方式：自动
	 */
	String APPROVE_TYPES_AUTO = "2";

	/**
	 * 审批方式： 线下
	 */
	String APPROVE_TYPES_OFFLINE = "3";

	/**
	 * 字典编码：审批状态
	 */
	String DICT_CODE_APPROVE_STATUS = "leave_approve_status";

	/**
	 * 审批状态：待审批
	 */
	String APPROVE_STATUS_WAIT = "1";

	/**
	 * 审批状态：通过
	 */
	String APPROVE_STATUS_PASS = "2";

	/**
	 * 审批状态：不通过
	 */
	String APPROVE_STATUS_NO_PASS = "3";

	/**
	 * 审批状态：无需审批
	 */
	String APPROVE_STATUS_NO_NEED = "4";

	/**
	 * 学生类型 - 离校事项来源
	 */
	String LEAVE_STUDENT_TYPE = "01";


	/**
	 * 消息格式化占位符
	 */
	String APPROVE_MESSAGE_FORMAT = "{}未通过，该事项无法办理";
	/**
	 * 自定义工作流前缀
	 */
	String CUSTOM_PREFIX = "custom";

	/**
	 * 简单离校
	 */
	String LEAVE_DEFINE_SIMPLE = "LEAVE_DEFINE_SIMPLE";

	/**
	 * 中途离校
	 */
	String LEAVE_DEFINE_HALFWAY = "LEAVE_DEFINE_HALFWAY";

	/**
	 * 院系传参key
	 */
	String QUERY_DEPT = "DEPT_ID";

	/**
	 * 专业传参key
	 */
	String QUERY_MAJOR = "MAJOR_ID";

	/**
	 * 业务办理结果
	 */
	String HANDLE_RESULT = "RESULT";


	/**
	 * 业务办理状态
	 */
	String HANDLE_STATUS = "STATUS";

	/**
	 * 业务办理备注
	 */
	String HANDLE_REMARK = "REMARK";

	/**
	 * 批次类型：毕业班
	 */
	String BATCH_TYPE_GRAD = "1";

	/**
	 * 批次类型：中途离校
	 */
	String BATCH_TYPE_HALF = "2";

	/**
	 * app跳转的关键字 - 教工
	 */
	String MESSAGE_APP_KEY_TEA = "common_leave_message_tea";

	/**
	 * pc跳转的关键字 - 教工
	 */
	String MESSAGE_PC_KEY_TEA = "common_leave_message_tea";

	/**
	 * app跳转的关键字 - 学生
	 */
	String MESSAGE_APP_KEY_STU = "common_leave_message_stu";

	/**
	 * pc跳转的关键字 - 学生
	 */
	String MESSAGE_PC_KEY_STU = "common_leave_message_stu";

	/**
	 * 离校缓存
	 */
	String LEAVE_ALL_CACHE = "leave::";

	/**
	 * 审批缓存
	 */
	String APPROVE_CACHE = "approve:";
}
