-- Data models of the flows' department report (MattersServiceImpl.deptMatterReport / deptMatterDetail), parameter batchId:
-- per college and matter of the batch's flow, the students who passed it (PASS_CNT) of the college's students in the
-- batch (TOTAL_CNT); and per college, the students who passed every matter of the flow.
REPLACE INTO basedata_model (id, model_code, model_name, model_sql, is_deleted) VALUES
(1760000000000000101, 'dept_matter_approve', '各学院各事项审批情况',
'select d.DEPT_NAME, fi.MATTERS_ID, m.MATTERS_NAME,
	count(distinct case when a.APPROVE_STATUS = ''2'' then ls.STUDENT_ID end) as PASS_CNT, count(distinct ls.STUDENT_ID) as TOTAL_CNT
from LEAVE_BATCH b
join leave_flow_index fi on fi.FLOW_ID = b.LEAVE_FLOW and fi.IS_DELETED = 0
join leave_matters m on m.ID = fi.MATTERS_ID
join leave_student ls on ls.BATCH_ID = b.ID and ls.IS_DELETED = 0
join BASEDATA_STUDENT st on st.ID = ls.STUDENT_ID
join BASEDATA_DEPT d on d.ID = st.DEPT_ID
left join leave_approve a on a.STUDENT_ID = ls.STUDENT_ID and a.MATTER_ID = fi.MATTERS_ID and a.IS_DELETED = 0
where b.ID = :batchId
group by d.DEPT_NAME, fi.MATTERS_ID, m.MATTERS_NAME, fi.ORDERD
order by d.DEPT_NAME, fi.ORDERD', 0),
(1760000000000000102, 'dept_handle_total', '各学院总办理情况',
'select d.DEPT_NAME, count(distinct ls.STUDENT_ID) as TOTAL_CNT,
	count(distinct case when not exists (select 1 from leave_flow_index fi where fi.FLOW_ID = b.LEAVE_FLOW and fi.IS_DELETED = 0
		and not exists (select 1 from leave_approve a where a.STUDENT_ID = ls.STUDENT_ID and a.MATTER_ID = fi.MATTERS_ID
			and a.IS_DELETED = 0 and a.APPROVE_STATUS = ''2'')) then ls.STUDENT_ID end) as PASS_CNT
from LEAVE_BATCH b
join leave_student ls on ls.BATCH_ID = b.ID and ls.IS_DELETED = 0
join BASEDATA_STUDENT st on st.ID = ls.STUDENT_ID
join BASEDATA_DEPT d on d.ID = st.DEPT_ID
where b.ID = :batchId
group by d.DEPT_NAME
order by d.DEPT_NAME', 0);
