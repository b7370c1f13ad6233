-- 毕业证发放 (MariaDB). Run at each start; every statement keeps existing data.

-- 院系（班级）毕业证发放 (DeptReceive): IS_RECEIVE '1' when the class's diplomas are handed out,
-- NUMBER_ISSUED the number handed out (the class's leave students less those marked abnormal).
CREATE TABLE IF NOT EXISTS leave_dept_receive (
    ID BIGINT NOT NULL PRIMARY KEY,
    TENANT_ID VARCHAR(12) DEFAULT '000000',
    CLASS_ID BIGINT,
    IS_RECEIVE VARCHAR(2),
    NUMBER_ISSUED VARCHAR(20),
    CREATE_USER BIGINT, CREATE_DEPT BIGINT, CREATE_TIME DATETIME, UPDATE_USER BIGINT, UPDATE_TIME DATETIME,
    STATUS INT DEFAULT 1, IS_DELETED INT DEFAULT 0
);

-- 学生领取毕业证 (StudentReceive): one row per leave student (leave_student.ID), IS_RECEIVE '1' once received.
CREATE TABLE IF NOT EXISTS leave_student_receive (
    ID BIGINT NOT NULL PRIMARY KEY,
    TENANT_ID VARCHAR(12) DEFAULT '000000',
    LEAVE_STUDENT_ID BIGINT,
    IS_RECEIVE VARCHAR(2),
    REMARK VARCHAR(500),
    CREATE_USER BIGINT, CREATE_DEPT BIGINT, CREATE_TIME DATETIME, UPDATE_USER BIGINT, UPDATE_TIME DATETIME,
    STATUS INT DEFAULT 1, IS_DELETED INT DEFAULT 0
);

-- 毕业证领取异常 (ReceiveAbnormal): a leave student's abnormal reason (dictionary
-- receive_abnormal_reason); '0' when the mark was taken back.
CREATE TABLE IF NOT EXISTS leave_receive_abnormal (
    ID BIGINT NOT NULL PRIMARY KEY,
    TENANT_ID VARCHAR(12) DEFAULT '000000',
    LEAVE_STUDENT_ID BIGINT,
    ABNORMAL_REASON VARCHAR(20),
    CREATE_USER BIGINT, CREATE_DEPT BIGINT, CREATE_TIME DATETIME, UPDATE_USER BIGINT, UPDATE_TIME DATETIME,
    STATUS INT DEFAULT 1, IS_DELETED INT DEFAULT 0
);
