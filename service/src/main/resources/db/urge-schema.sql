-- 待办催办 (UrgeHandle: leave_urge_handle): one row each time a user urges a student; MATTERS holds the
-- urged matter ids, comma-separated. Run at each start; every statement keeps existing data.

CREATE TABLE IF NOT EXISTS leave_urge_handle (
    ID BIGINT NOT NULL PRIMARY KEY,
    STUDENT_ID BIGINT,
    MATTERS VARCHAR(1000),
    CREATE_USER BIGINT, CREATE_DEPT BIGINT, CREATE_TIME DATETIME, UPDATE_USER BIGINT, UPDATE_TIME DATETIME,
    STATUS INT DEFAULT 1, IS_DELETED INT DEFAULT 0
);
