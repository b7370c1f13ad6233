-- Data models of the diploma hand-out (ICommonModelClient.getModelJson), read from the leave
-- service's tables. Class ids come as :classId (one) or :classIds (comma-separated).
-- A leave student counts as abnormal while his leave_receive_abnormal reason is other than '0'.
REPLACE INTO basedata_model (id, model_code, model_name, model_sql, is_deleted) VALUES
(1700000000000000701, 'leave_class_student_num_by_classId', '班级离校人数',
 'select count(*) as PERSON_NUM from leave_student ls join BASEDATA_STUDENT s on s.ID = ls.STUDENT_ID and s.IS_DELETED = 0 where ls.IS_DELETED = 0 and s.CLASS_ID = :classId', 0),
(1700000000000000702, 'leave_student_exception_number', '班级毕业证领取异常人数',
 'select count(distinct ls.ID) as NUM from leave_student ls join BASEDATA_STUDENT s on s.ID = ls.STUDENT_ID and s.IS_DELETED = 0 join leave_receive_abnormal ra on ra.LEAVE_STUDENT_ID = ls.ID and ra.IS_DELETED = 0 and ra.ABNORMAL_REASON <> ''0'' where ls.IS_DELETED = 0 and s.CLASS_ID = :classId', 0),
(1700000000000000703, 'leave_student_abnormal', '班级中已取消的领取异常学生',
 'select distinct ls.STUDENT_ID from leave_student ls join BASEDATA_STUDENT s on s.ID = ls.STUDENT_ID and s.IS_DELETED = 0 join leave_receive_abnormal ra on ra.LEAVE_STUDENT_ID = ls.ID and ra.IS_DELETED = 0 and ra.ABNORMAL_REASON = ''0'' where ls.IS_DELETED = 0 and find_in_set(s.CLASS_ID, :classIds)', 0),
(1700000000000000704, 'leave_student_diploma_grant', '班级毕业证发放情况',
 'select c.ID as CLASS_ID, c.CLASS_NAME, d.DEPT_NAME, count(distinct ls.ID) as CLASS_COUNT, count(distinct ls.ID) - coalesce(max(cast(dr.NUMBER_ISSUED as signed)), 0) as ABN_COUNT, count(distinct case when ra.ABNORMAL_REASON <> ''0'' then ls.ID end) as ABN_REASON_COUNT from BASEDATA_CLASS c left join BASEDATA_DEPT d on d.ID = c.DEPT_ID join BASEDATA_STUDENT s on s.CLASS_ID = c.ID and s.IS_DELETED = 0 join leave_student ls on ls.STUDENT_ID = s.ID and ls.IS_DELETED = 0 left join leave_receive_abnormal ra on ra.LEAVE_STUDENT_ID = ls.ID and ra.IS_DELETED = 0 left join leave_dept_receive dr on dr.CLASS_ID = c.ID and dr.IS_DELETED = 0 and dr.IS_RECEIVE = ''1'' where find_in_set(c.ID, :classIds) group by c.ID, c.CLASS_NAME, d.DEPT_NAME order by c.ID', 0);
