/*
 * Checks the counting, app-count, screen and export endpoints against one fixed batch that seed()
 * rebuilds before every test. Most answers are compared as whole strings: text() turns a JSON node
 * into text with single quotes, and json() parses text written the same way. Exports are
 * downloaded with the admin token and read back with EasyExcel, with the header kept as row 0. The
 * admin user is also given data-scope row 62, the college that the department-role test is limited
 * to.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * The counts (/count), the app's counts (/v1/api/leave/count), the leave and data screens and the
 * count exports, on one batch: three students in two classes of two colleges, three matters.
 * By hand: S001 passed 图书归还 and 财务结清 and needs no 宿舍退宿 (已完成); S002 failed 图书归还,
 * 宿舍退宿 is pending (异常); S003 passed 图书归还 only (办理中). S001 and S003 filled in their
 * graduate information (采集), with job status 1 and 2.
 */
class CountJobsTest extends JobTestBase {

	/**
	 * Role on matters 6501 and 6502, and the roleId passed to the app counts.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";
	/**
	 * User whose data-scope row is rebuilt by seed().
	 */
	static final String ADMIN_ID = "1123598821738675201";
	/** a 院系管理员 role (data scope 6) */
	static final String DEPT_ROLE = "1706000000000006101";
	/**
	 * Query string for the seeded batch 6000.
	 */
	static final String Q = "?batchId=6000";

	String admin;

	@BeforeEach
	void seed() throws Exception {
		for (String table : Arrays.asList("leave_student", "leave_approve", "LEAVE_BATCH", "LEAVE_MATTER", "LEAVE_BATCH_MATTER",
			"BASEDATA_STUDENT", "BASEDATA_CLASS", "BASEDATA_MAJOR", "BASEDATA_DEPT", "leave_graduate_information", "blade_menu",
			"blade_role_menu", "leave_student_receive", "leave_dept_receive", "leave_receive_abnormal")) {
			jdbc.update("delete from " + table);
		}
		// The department role and the admin's scope row are deleted and inserted again, so every
		// run starts with exactly one of each.
		jdbc.update("delete from blade_scope_data where user_id = " + ADMIN_ID);
		jdbc.update("delete from blade_role where id = " + DEPT_ROLE);
		jdbc.update("insert into blade_role (id, role_name, role_alias, scope_type) values (" + DEPT_ROLE + ", '院系管理员', 'dept_manager', '6')");
		jdbc.update("insert into blade_scope_data (user_id, scope_type, data_id) values (" + ADMIN_ID + ", 6, 62)");
		// Colleges 61 and 62, one major and one class each; S001 and S002 are in class 6101 of
		// college 61, and S003 is in class 6201 of college 62 on campus 2.
		jdbc.update("insert into BASEDATA_DEPT (ID, DEPT_NAME) values (61, '计算机学院'), (62, '外国语学院')");
		jdbc.update("insert into BASEDATA_MAJOR (ID, DEPT_ID, MAJOR_NAME) values (611, 61, '软件工程'), (621, 62, '英语')");
		jdbc.update("insert into BASEDATA_CLASS (ID, CLASS_NAME, DEPT_ID, MAJOR_ID, GRADE) values (6101, '软件2201', 61, 611, 2022), (6201, '英语2201', 62, 621, 2022)");
		jdbc.update("insert into BASEDATA_STUDENT (ID, STUDENT_NO, STUDENT_NAME, DEPT_ID, MAJOR_ID, CLASS_ID, GRADE, CAMPUS_ID) values"
			+ " (60001, 'S001', '张一', 61, 611, 6101, '2022', 1), (60002, 'S002', '李二', 61, 611, 6101, '2022', 1),"
			+ " (60003, 'S003', '王三', 62, 621, 6201, '2022', 2)");
		jdbc.update("insert into LEAVE_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_DELETED) values (6000, '2026届离校', '2025-2026', 0)");
		jdbc.update("insert into LEAVE_MATTER (ID, MATTER_NAME, IS_DELETED) values (6501, '图书归还', 0), (6502, '宿舍退宿', 0), (6503, '财务结清', 0)");
		// Matters 6601 and 6602 carry ADMIN_ROLE; 6603 carries a different role.
		jdbc.update("insert into LEAVE_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, MATTER_SORT, ROLE_IDS, IS_DELETED) values"
			+ " (6601, 6000, 6501, 1, ?, 0), (6602, 6000, 6502, 2, ?, 0), (6603, 6000, 6503, 3, '1123598816738675202', 0)", ADMIN_ROLE, ADMIN_ROLE);
		jdbc.update("insert into leave_student (ID, BATCH_ID, STUDENT_ID, IS_DELETED) values (6801, 6000, 60001, 0), (6802, 6000, 60002, 0), (6803, 6000, 60003, 0)");
		// The exports below show status 2 as passed, 3 as failed, 4 as no need and 1 as pending.
		// S002 has no row for 6503, S003 has a row only for 6501, and 6905 has no approval time.
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS, APPROVE_TIME, IS_DELETED) values"
			+ " (6901, 60001, 6501, '2', '2026-06-01 09:00:00', 0), (6902, 60001, 6502, '4', '2026-06-01 10:00:00', 0),"
			+ " (6903, 60001, 6503, '2', '2026-06-02 09:00:00', 0), (6904, 60002, 6501, '3', '2026-06-02 11:00:00', 0),"
			+ " (6905, 60002, 6502, '1', null, 0), (6906, 60003, 6501, '2', '2026-06-03 09:00:00', 0)");
		// Only S001 and S003 have graduate information, with job status 1 and 2.
		jdbc.update("insert into leave_graduate_information (ID, STUDENT_ID, JOB_STATUS, IS_DELETED) values (6951, 60001, '1', 0), (6953, 60003, '2', 0)");
		admin = signIn("admin", "admin123");
	}

	/**
	 * The data node of a GET made as the admin.
	 */
	JsonNode data(String path) throws Exception {
		return get(path, admin).get("data");
	}

	/**
	 * Single quotes let expected JSON be written in Java without escaping.
	 */
	String text(JsonNode node) {
		return node.toString().replace('"', '\'');
	}

	JsonNode json(String text) throws Exception {
		return JSON.readTree(text.replace('\'', '"'));
	}

	/**
	 * Downloads the export with the admin token in Blade-Auth and reads the first sheet
	 * synchronously. Each row is a map from column index to cell text, and headRowNumber(0) keeps
	 * the header as row 0.
	 */
	List<Map<Integer, String>> workbook(String path) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", admin);
		byte[] file = http.exchange(URI.create("http://127.0.0.1:" + port + path), HttpMethod.GET, new HttpEntity<>(headers), byte[].class).getBody();
		return EasyExcel.read(new ByteArrayInputStream(file)).headRowNumber(0).sheet().doReadSync();
	}

	List<String> row(Map<Integer, String> cells) {
		return new ArrayList<>(cells.values());
	}

	@Test
	void approvalCountAndItsCharts() throws Exception {
		JsonNode count = data("/count/approveCount" + Q);
		// Three students: one each finished, abnormal and in progress, none unhandled; 1 of 3
		// finished gives 33.33%.
		assertEquals("3 1 1 1 0 33.33% 0%", count.get("allStudent").asText() + " " + count.get("finishNum").asText() + " "
			+ count.get("unusualNum").asText() + " " + count.get("processNum").asText() + " " + count.get("noHandleNum").asText() + " "
			+ count.get("completeRate").asText() + " " + count.get("noHandleRate").asText());
		JsonNode byDay = data("/count/approveCountLineChart" + Q);
		// Five approvals have a time (6905 has none); by day: 6901 and 6902 on 06-01, 6903 and
		// 6904 on 06-02, and 6906 on 06-03.
		assertEquals("5", byDay.get("numCount").asText());
		assertEquals("[{'STU_NUM':'2','APPROVE_DATE':'2026-06-01'},{'STU_NUM':'2','APPROVE_DATE':'2026-06-02'},{'STU_NUM':'1','APPROVE_DATE':'2026-06-03'}]",
			text(byDay.get("list")));
		// Passes per matter: 图书归还 by S001 and S003 gives 2, 宿舍退宿 has only a no-need status so 0,
		// and 财务结清 1.
		assertEquals("{'x':['2','0','1'],'y':['图书归还','宿舍退宿','财务结清']}", text(data("/count/matterApproveLineChart" + Q)));
	}

	@Test
	void approvalPage() throws Exception {
		// S00 matches all three students; a page of size 2 still reports a total of 3, and S002 is
		// second.
		JsonNode page = data("/count/getApproveCountPage" + Q + "&queryKey=S00&current=1&size=2");
		assertEquals(3, page.get("total").asInt());
		assertEquals("S002", page.get("records").get(1).get("studentNo").asText());
		// S002 has no 6503 approval, yet it is reported as status 1.
		assertEquals(json("{'6501':'3','6502':'1','6503':'1'}"), page.get("records").get(1).get("matterStatusMap"));
	}

	@Test
	void approvalStatusByCollegeAndMajor() throws Exception {
		JsonNode dept = data("/count/deptApproveStatusList" + Q);
		// College 61: 2 students, 1 finished, 1 abnormal, 0 in progress, with a finish rate of 1/2
		// = 50%; college 62: S003 in progress, with a process rate of 100%.
		assertEquals("计算机学院 2 1 1 0 50% | 外国语学院 1 0 0 1 100%", statusRow(dept.get(0)) + " | " + statusRow(dept.get(1)));
		JsonNode major = data("/count/majorApproveStatusList" + Q);
		assertEquals("软件工程 621", major.get(0).get("majorName").asText() + " " + major.get(1).get("majorId").asText());
	}

	/**
	 * Shows the process rate when any student is in progress, otherwise the finish rate.
	 */
	String statusRow(JsonNode r) {
		return r.get("deptName").asText() + " " + r.get("leaveStudentNum") + " " + r.get("finishNum") + " " + r.get("unusualNum") + " "
			+ r.get("processNum") + " " + (r.get("processNum").asInt() > 0 ? r.get("processRate").asText() : r.get("finishRate").asText());
	}

	@Test
	void matterCountsByCollegeAndMajor() throws Exception {
		JsonNode cs = data("/count/getDeptMatterCount" + Q).get(0).get("matterNumMap");
		// College 61's matters: 图书归还 passed by S001 and failed by S002 (50%). For 宿舍退宿, S001's
		// no-need status counts as finished and S002's pending row as unhandled.
		assertEquals("1 1 50% | 1 1 50%", cs.get("图书归还").get("finishNum") + " " + cs.get("图书归还").get("unusualNum") + " "
			+ cs.get("图书归还").get("finishRate").asText() + " | " + cs.get("宿舍退宿").get("finishNum") + " " + cs.get("宿舍退宿").get("noHandleNum")
			+ " " + cs.get("宿舍退宿").get("finishRate").asText());
		// The second major's only student, S003, has no 财务结清 row, so its rate is 0%.
		assertEquals("0%", data("/count/getMajorMatterCount" + Q).get(1).get("matterNumMap").get("财务结清").get("finishRate").asText());
	}

	@Test
	void collectionCounts() throws Exception {
		// Two of three students filled in graduate information: 2/3 = 66.67%.
		assertEquals(json("{'allStudent':'3','finishRate':'66.67%','finishNum':'2','noFinishNum':'1'}"), data("/count/collectCount" + Q));
		JsonNode dept = data("/count/deptCollectStatusList" + Q);
		// College 61 has S001 done and S002 not (50%); college 62 has S003 done (100%).
		assertEquals("1 1 50% 1 100%", dept.get(0).get("finishNum") + " " + dept.get(0).get("notFinishNum") + " "
			+ dept.get(0).get("finishRate").asText() + " " + dept.get(1).get("finishNum") + " " + dept.get(1).get("finishRate").asText());
		assertEquals("英语 0%", data("/count/majorCollectStatusList" + Q).get(1).get("majorName").asText() + " "
			+ data("/count/majorCollectStatusList" + Q).get(1).get("notFinishRate").asText());
	}

	@Test
	void appCounts() throws Exception {
		String q = "/v1/api/leave/count/%s" + Q + "&roleId=" + ADMIN_ROLE;
		// For this role, the count and the pie chart answer the same data.
		assertEquals(text(data(String.format(q, "approveCount"))), text(data(String.format(q, "approveCountPieChart"))));
		// Students by matters completed: S002 none, S003 one, S001 three, since its no-need 宿舍退宿
		// counts as completed.
		assertEquals("{'x':['1','1','1'],'y':['完成0项','完成1项','完成3项']}", text(data(String.format(q, "approveCountLineChart"))));
		JsonNode dept = data(String.format(q, "deptApproveStatusList"));
		// Per college: 61 has S001 finished and S002 not (50%); 62 has S003 not finished (0%).
		assertEquals("1 1 50% | 0 1 0%", dept.get(0).get("finishNum") + " " + dept.get(0).get("notFinishNum") + " " + dept.get(0).get("finishRate").asText()
			+ " | " + dept.get(1).get("finishNum") + " " + dept.get(1).get("notFinishNum") + " " + dept.get(1).get("finishRate").asText());
		// Called with no batch or role, it still lists S001 first, with 宿舍退宿 at 4 and the passed
		// matters at 2.
		JsonNode page = data("/v1/api/leave/count/countDetails?queryKey=S00&current=1&size=10");
		assertEquals(json("{'宿舍退宿':'4','财务结清':'2','图书归还':'2'}"), page.get("records").get(0).get("matterStatusMap"));
		// Each student's overall status, in student-number order: S001 2, S002 3, S003 1.
		assertEquals("S001 2 | S002 3 | S003 1", page.get("records").get(0).get("studentNo").asText() + " "
			+ page.get("records").get(0).get("approveStatus").asText() + " | " + page.get("records").get(1).get("studentNo").asText() + " " + page.get("records").get(1).get("approveStatus").asText() + " | "
			+ page.get("records").get(2).get("studentNo").asText() + " " + page.get("records").get(2).get("approveStatus").asText());
	}

	@Test
	void appMatterStatusRolesAndMenus() throws Exception {
		JsonNode all = data("/v1/api/leave/count/getMatterApproveStatus" + Q + "&isApprove=0&roleId=" + ADMIN_ROLE);
		// 图书归还: passed by S001 and S003 and failed by S002; 2 of 3 students gives 66.67%.
		assertEquals("{'matterId':'6501','matterName':'图书归还','status1':0,'status2':2,'status3':1,'status4':0,'studentNum':3,'finishRate':'66.67%'}",
			text(all.get(0)));
		assertEquals(3, all.size());
		// 财务结清 is the teacher role's matter, not the administrator's
		assertEquals(2, data("/v1/api/leave/count/getMatterApproveStatus" + Q + "&isApprove=1&roleId=" + ADMIN_ROLE).size());
		assertEquals("administrator", data("/v1/api/leave/count/getRoleList").get(0).get("roleAlias").asText());
		// Two menus are granted to the admin role and one to the department role.
		jdbc.update("insert into blade_menu (ID, CODE, SORT) values (71, 'leave_count', 2), (72, 'leave_urge', 1), (73, 'leave_other', 3)");
		jdbc.update("insert into blade_role_menu (ID, MENU_ID, ROLE_ID) values (81, 71, ?), (82, 72, ?), (83, 73, ?)", ADMIN_ROLE, ADMIN_ROLE, DEPT_ROLE);
		// Only the admin role's codes are returned, ordered by SORT: leave_urge (1) before
		// leave_count (2).
		assertEquals("['leave_urge','leave_count']", text(data("/v1/api/leave/count/getRoleMenuCode?roleId=" + ADMIN_ROLE)));
	}

	@Test
	void leaveScreenCyclesThroughColleges() throws Exception {
		// Repeated calls with the same arguments answer differently. The server shows the whole
		// batch for three calls, then each college for three calls, then the whole batch again, so
		// the expected list depends on how many calls came before.
		List<String> answers = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			answers.add(text(data("/leaveScreen/getJobByBatchId" + Q)));
		}
		String all = "[{'jobStatus':'1','num':1},{'jobStatus':'2','num':1}]";
		String cs = "[{'collegeName':'计算机学院','jobStatus':'1','collegeId':61,'num':1}]";
		String fl = "[{'collegeName':'外国语学院','jobStatus':'2','collegeId':62,'num':1}]";
		assertEquals(Arrays.asList(all, all, all, cs, cs, cs, fl, fl, fl, all), answers);
		// a batch with no students has no college to turn to: it shows all its (no) data each time
		for (int i = 0; i < 4; i++) {
			assertEquals("[]", text(data("/leaveScreen/getJobByBatchId?batchId=1")));
		}
	}

	@Test
	void dataScreen() throws Exception {
		// Per matter: 图书归还 passed by 2 and failed by 1. 宿舍退宿 has two unhandled (S002 pending, S003
		// without a row) and one no need. 财务结清 has two unhandled (no rows for S002 and S003) and
		// one passed.
		assertEquals("{'matterName':['图书归还','宿舍退宿','财务结清'],'noDealNum':['0','2','2'],'passNum':['2','0','1'],'noPassNum':['1','0','0'],'noNeedNum':['0','1','0']}",
			text(post("/bigScreen/getMatterCompletionData" + Q, admin, null).get("data")));
		// Campus 2 holds only S003, whose one approval passed.
		JsonNode campus2 = post("/bigScreen/getData?modelCode=leave_bds_matter_completion&campusId=2" + "&batchId=6000", admin, null).get("data");
		assertEquals("{'MATTER_NAME':'图书归还','NO_DEAL_NUM':0,'PASS_NUM':1,'NO_PASS_NUM':0,'NO_NEED_NUM':0}", text(campus2.get(0)));
	}

	@Test
	void countExportHoldsTheCountedRows() throws Exception {
		List<Map<Integer, String>> rows = workbook("/exportData/leaveApproveCount" + Q);
		// A header row plus one row per student.
		assertEquals(4, rows.size());
		assertEquals(Arrays.asList("学号", "姓名", "性别", "班级", "专业", "学院", "批次", "民族", "生源地", "政治面貌", "培养层次", "学生类别",
			"图书归还", "宿舍退宿", "财务结清"), row(rows.get(0)));
		Map<Integer, String> s002 = rows.get(2);
		// The gender column is skipped. S002's matters read failed, pending (6905) and pending,
		// the last one having no approval row.
		assertEquals("S002 李二 软件2201 软件工程 计算机学院 2026届离校 不通过 待审核 待审核", String.join(" ", s002.get(0), s002.get(1), s002.get(3),
			s002.get(4), s002.get(5), s002.get(6), s002.get(12), s002.get(13), s002.get(14)));
	}

	@Test
	void approvalExport() throws Exception {
		List<Map<Integer, String>> rows = workbook("/exportData/leaveApprove" + Q);
		assertEquals(Arrays.asList("姓名", "学号", "学院", "专业", "班级", "是否准予离校", "图书归还", "宿舍退宿", "财务结清"), row(rows.get(0)));
		// Statuses 2 and 4 export as 通过 and 无需办理.
		assertEquals(Arrays.asList("张一", "S001", "计算机学院", "软件工程", "软件2201", "否", "通过", "无需办理", "通过"), row(rows.get(1)));
		assertEquals(4, rows.size());
	}

	@Test
	void rosterExport() throws Exception {
		List<Map<Integer, String>> rows = workbook("/exportData/leaveStudent?batchId=6000&queryKey=S00");
		assertEquals(Arrays.asList("*所属批次", "*学号", "*姓名", "*院系", "*专业", "*年级", "*班级"), row(rows.get(0)).subList(0, 7));
		// S003 is the third student, in row 3 after the header.
		assertEquals(Arrays.asList("2026届离校", "S003", "王三", "外国语学院", "英语", "2022", "英语2201"), row(rows.get(3)).subList(0, 7));
		assertEquals(4, rows.size());
	}

	/** S001 received the diploma, S003 not yet; class 软件2201 handed out, S002 marked abnormal (reason 2) */
	void diplomas() {
		// The receive rows point at leave_student IDs (6801, 6803), not at student IDs.
		jdbc.update("insert into leave_student_receive (ID, LEAVE_STUDENT_ID, IS_RECEIVE, CREATE_TIME, IS_DELETED) values"
			+ " (6701, 6801, '1', '2026-06-05 10:00:00', 0), (6703, 6803, '0', '2026-06-05 11:00:00', 0)");
		jdbc.update("insert into leave_dept_receive (ID, CLASS_ID, IS_RECEIVE, CREATE_TIME, IS_DELETED) values (6711, 6101, '1', '2026-06-06 09:00:00', 0)");
		jdbc.update("insert into leave_receive_abnormal (ID, LEAVE_STUDENT_ID, ABNORMAL_REASON, IS_DELETED) values (6721, 6802, '2', 0)");
	}

	@Test
	void studentDiplomaExport() throws Exception {
		diplomas();
		List<Map<Integer, String>> rows = workbook("/exportData/studentReceive?batchId=6000");
		// Columns 1, 2 and 8 hold the receive flag, the student number and the time.
		assertEquals(Arrays.asList("是 S001 2026-06-05 10:00:00", "否 S003 2026-06-05 11:00:00"), Arrays.asList(
			rows.get(1).get(1) + " " + rows.get(1).get(2) + " " + rows.get(1).get(8), rows.get(2).get(1) + " " + rows.get(2).get(2) + " " + rows.get(2).get(8)));
		assertEquals(3, rows.size());
	}

	@Test
	void classDiplomaExport() throws Exception {
		diplomas();
		List<Map<Integer, String>> rows = workbook("/exportData/deptReceive?batchId=6000");
		assertEquals(Arrays.asList("2026届离校", "计算机学院", "软件工程", "2022", "软件2201", "是"), row(rows.get(1)).subList(0, 6));
		// Class 软件2201 holds two students, S001 and S002.
		assertEquals("2 1", rows.get(1).get(7) + " " + rows.get(1).get(8));
		assertEquals(2, rows.size());
	}

	@Test
	void diplomaAbnormalExport() throws Exception {
		diplomas();
		List<Map<Integer, String>> rows = workbook("/exportData/receiveAbnormal?batchId=6000");
		// Column 11 is the abnormal reason: S002 has reason 2.
		assertEquals("*异常原因 | S002 李二 2", rows.get(0).get(11) + " | " + rows.get(1).get(1) + " " + rows.get(1).get(2) + " " + rows.get(1).get(11));
		assertEquals(2, rows.size());
	}

	/** the data scope of a 院系管理员 role (scope 6) keeps the counts to the colleges it manages */
	@Test
	void dataScopeOfTheRole() throws Exception {
		String q = "/v1/api/leave/count/%s" + Q + "&roleId=" + DEPT_ROLE;
		JsonNode count = data(String.format(q, "approveCount"));
		// The department role's scope leaves only college 62, so just S003 is counted, and it is
		// in progress.
		assertEquals("1 0 1", count.get("allStudent").asText() + " " + count.get("finishNum").asText() + " " + count.get("processNum").asText());
		JsonNode dept = data(String.format(q, "deptApproveStatusList"));
		assertEquals("1 外国语学院", dept.size() + " " + dept.get(0).get("deptName").asText());
		assertEquals(1, data(String.format(q, "getMatterApproveStatus") + "&isApprove=0").get(0).get("studentNum").asInt());
	}

	/** mistakes the code checks for, with its own messages; and a user without the grant */
	@Test
	void refusedMistakes() throws Exception {
		// A missing isApprove, role ID or batch is refused with the message shown; an unknown
		// model code is refused too.
		assertEquals("isApprove 字段不能为空", get("/v1/api/leave/count/getMatterApproveStatus" + Q + "&roleId=" + ADMIN_ROLE, admin).get("msg").asText());
		assertEquals("角色id 不能为空", get("/v1/api/leave/count/getRoleMenuCode", admin).get("msg").asText());
		assertEquals("批次不能为空", get("/exportData/leaveApproveCount", admin).get("msg").asText());
		assertEquals("指定模型不存在或指定模型不具有访问权限！",
			post("/bigScreen/getData?modelCode=halfway_leave_bds_matter_completion&batchId=6000", admin, null).get("msg").asText());
		// without a role the counts are not counted; without a batch the screen shows nothing
		assertEquals("[]", text(data("/v1/api/leave/count/deptApproveStatusList" + Q)));
		assertEquals("[]", text(data("/leaveScreen/getJobByBatchId")));
		// The teacher sign-in gets 401 from the admin counts.
		assertEquals(401, get("/count/approveCount" + Q, signIn("teacher", "teacher123")).get("code").asInt());
	}
}
