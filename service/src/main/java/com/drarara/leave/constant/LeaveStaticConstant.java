/*
 * Shared constants pairing two field keys, department and leave-student count, with Chinese
 * display labels.
 */
package com.drarara.leave.constant;

public interface LeaveStaticConstant {
    String  LEAVE_DEPT = "DEPT_NAME";
    String  DEPT_LEAVE_STUDENT_COUNT = "DEPT_LEAVE_STUDENT_COUNT";
    String LEAVE_DEPT_NAME = "学院";
    String DEPT_LEAVE_STUDENT_COUNT_NAME = "毕业生人数";
}
