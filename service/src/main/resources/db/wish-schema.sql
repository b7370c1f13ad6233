-- 离校学生的祝福语 (StudentWish: leave_student_wish): the wish (an id of the common service's
-- wishes) drawn for a student. Run at each start.
CREATE TABLE IF NOT EXISTS leave_student_wish (
    ID BIGINT NOT NULL PRIMARY KEY,
    STUDENT_ID BIGINT,
    WISH_ID BIGINT,
    CREATE_USER BIGINT, CREATE_DEPT BIGINT, CREATE_TIME DATETIME, UPDATE_USER BIGINT, UPDATE_TIME DATETIME,
    STATUS INT DEFAULT 1, IS_DELETED INT DEFAULT 0
);
