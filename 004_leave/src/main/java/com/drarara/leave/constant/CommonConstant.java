/*
 * Holds the shared string codes for dictionaries, approval types and approval statuses, all stored
 * as strings rather than numbers.
 */
package com.drarara.leave.constant;

/**
 * 通用常量
 *
 */
public interface CommonConstant {

    String STUDENT_GRADUATE_DATE = "student_graduate_date";

    /**
     * YES and NO are the strings "1" and "0", so comparisons must be string equality.
     */
    String YES = "1";

    String NO = "0";

    String RECEIVE_ABNORMAL_REASON = "receive_abnormal_reason";

    String APPROVE_TYPES_MANUAL = "1";

    String APPROVE_TYPES_AUTO = "2";

    String DICT_CODE_APPROVE_STATUS = "leave_approve_status";

    String APPROVE_STATUS_WAIT = "1";

    String APPROVE_STATUS_PASS = "2";

    String APPROVE_STATUS_NO_PASS = "3";

    String APPROVE_STATUS_NO_NEED = "4";

    /**
     * An approval counts as passed when its status is either PASS ("2") or NO_NEED ("4").
     */
    String[] APPROVE_STATUS_PASS_LIST = {APPROVE_STATUS_PASS,APPROVE_STATUS_NO_NEED};

    String LEAVE_STUDENT_TYPE = "01";

    /**
     * The {} placeholder is filled by the caller before the message is shown.
     */
    String APPROVE_MESSAGE_FORMAT = "{}未通过，该事项无法办理";

    String CUSTOM_PREFIX = "custom";

    /**
     * 部门id
     */
    String QUERY_DEPT = "DEPT_ID";

    /**
     * 专业id
     */
    String QUERY_MAJOR = "MAJOR_ID";

}
