-- Data models of the data screens (BigScreenServiceImpl): each model's query (parameters as :name;
-- a filter left empty selects all) and the screen it belongs to (basedata_model_type.type_id:
-- 1249564357851889665 the leave screen, 1701076074793824257 the mid-way leave screen).
-- Approval status: 1 待审核 (also a matter without approval), 2 通过, 3 不通过, 4 无需办理.

REPLACE INTO basedata_model (id, model_code, model_name, model_sql, is_deleted)
VALUES (1706000000000006001, 'leave_bds_matter_completion', '离校事项办理完成情况',
'select m.MATTER_NAME,
	sum(case when coalesce(a.APPROVE_STATUS, ''1'') = ''1'' then 1 else 0 end) as NO_DEAL_NUM,
	sum(case when a.APPROVE_STATUS = ''2'' then 1 else 0 end) as PASS_NUM,
	sum(case when a.APPROVE_STATUS = ''3'' then 1 else 0 end) as NO_PASS_NUM,
	sum(case when a.APPROVE_STATUS = ''4'' then 1 else 0 end) as NO_NEED_NUM
from leave_student ls
join LEAVE_BATCH b on b.ID = ls.BATCH_ID and b.IS_DELETED = 0
join BASEDATA_STUDENT s on s.ID = ls.STUDENT_ID and s.IS_DELETED = 0
join LEAVE_BATCH_MATTER bm on bm.BATCH_ID = ls.BATCH_ID and bm.IS_DELETED = 0
join LEAVE_MATTER m on m.ID = bm.MATTER_ID and m.IS_DELETED = 0
left join leave_approve a on a.STUDENT_ID = ls.STUDENT_ID and a.MATTER_ID = bm.MATTER_ID and a.IS_DELETED = 0
where ls.IS_DELETED = 0
	and (coalesce(:schoolYear, '''') = '''' or b.SCHOOL_YEAR = :schoolYear)
	and (coalesce(:batchId, '''') = '''' or ls.BATCH_ID = :batchId)
	and (coalesce(:campusId, '''') = '''' or s.CAMPUS_ID = :campusId)
	and (coalesce(:grade, '''') = '''' or s.GRADE = :grade)
group by bm.MATTER_ID, m.MATTER_NAME
order by min(bm.MATTER_SORT), bm.MATTER_ID', 0),
	(1706000000000006002, 'halfway_leave_bds_matter_completion', '中途离校事项办理完成情况',
'select m.MATTER_NAME, bm.MATTER_ID,
	sum(case when coalesce(a.APPROVE_STATUS, ''1'') = ''1'' then 1 else 0 end) as NO_DEAL_NUM,
	sum(case when a.APPROVE_STATUS = ''2'' then 1 else 0 end) as PASS_NUM,
	sum(case when a.APPROVE_STATUS = ''3'' then 1 else 0 end) as NO_PASS_NUM,
	sum(case when a.APPROVE_STATUS = ''4'' then 1 else 0 end) as NO_NEED_NUM
from LEAVE_HALFWAY_STUDENT hs
join LEAVE_BATCH b on b.ID = hs.HALFWAY_BATCH_ID and b.IS_DELETED = 0
join BASEDATA_STUDENT s on s.ID = hs.STUDENT_ID and s.IS_DELETED = 0
join LEAVE_BATCH_MATTER bm on bm.BATCH_ID = hs.HALFWAY_BATCH_ID and bm.IS_DELETED = 0
join LEAVE_MATTER m on m.ID = bm.MATTER_ID and m.IS_DELETED = 0
left join LEAVE_HALFWAY_APPROVE a on a.HALFWAY_BATCH_ID = hs.HALFWAY_BATCH_ID and a.STUDENT_ID = hs.STUDENT_ID
	and a.MATTER_ID = bm.MATTER_ID and a.IS_DELETED = 0
where hs.IS_DELETED = 0
	and (coalesce(:schoolYear, '''') = '''' or b.SCHOOL_YEAR = :schoolYear)
	and (coalesce(:batchId, '''') = '''' or hs.HALFWAY_BATCH_ID = :batchId)
	and (coalesce(:campusId, '''') = '''' or s.CAMPUS_ID = :campusId)
	and (coalesce(:grade, '''') = '''' or s.GRADE = :grade)
	and (coalesce(:batchType, '''') = '''' or b.BATCH_TYPE = :batchType)
	and (coalesce(:graduateYear, '''') = '''' or hs.GRADUATE_YEAR = :graduateYear)
group by bm.MATTER_ID, m.MATTER_NAME
order by min(bm.MATTER_SORT), bm.MATTER_ID', 0);

REPLACE INTO basedata_model_type (type_id, model_code)
VALUES ('1249564357851889665', 'leave_bds_matter_completion'),
	('1701076074793824257', 'halfway_leave_bds_matter_completion');
