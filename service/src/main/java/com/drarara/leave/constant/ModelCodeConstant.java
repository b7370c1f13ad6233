/*
 * Holds string codes that select data models for leave statistics: per-class counts, exception
 * counts, abnormal students and diploma grants.
 */
package com.drarara.leave.constant;

/**
 * 模型编码
 *
 */
public interface ModelCodeConstant {
    /**
     * 班级离校人数
     */
    String MODEL_CODE_LEAVE_CLASS_STUDENT_NUMBER = "leave_class_student_num_by_classId";

    String MODEL_CODE_LEAVE_CLASS_STUDENT_EXCEPTION_NUMBER = "leave_student_exception_number";

    String LEAVE_STUDENT_ABNORMAL = "leave_student_abnormal";

    String LEAVE_STUDENT_DIPLOMA_GRANT = "leave_student_diploma_grant";
}
