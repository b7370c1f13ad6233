/*
 * Exercises the mid-way leave endpoints of the running service over HTTP and checks both their
 * JSON answers and the database rows behind them. seed runs before every test: it empties the
 * leave and basedata tables, loads three students in two classes, creates the three matters and
 * submits one batch in which 宿舍退宿 waits on 图书馆还书 and 饭卡退费 is optional. The batch and matter ids it
 * finds are kept in fields for the tests to use. Small helpers build request bodies and workbook
 * rows, while status and download read back what the endpoints wrote.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.halfway.excel.listener.HalfApproveStatusTemplate;
import com.drarara.halfway.excel.template.HalfwayStudentTemplate;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * The mid-way leave: its students (/halfway/student), approvals (/halfway/approve, /halfway/approvehistory,
 * /halfway/handler), Excel (/halfway/import, /halfway/export), and the app's calls (/halfway/api/leave/...),
 * on a mid-way batch of three matters: 图书馆还书 (by hand), 宿舍退宿 (automatic, scene service) and the
 * optional 饭卡退费 (automatic, a basedata data model).
 */
class HalfwayJobsTest extends JobTestBase {

	/**
	 * Sent as the batch matters' approving role and as the role of user 1001, so the admin token
	 * and the student's token both pass the role checks; also passed as roleId to the app's count
	 * calls.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";
	static final String ADMIN_ID = "1123598821738675201";

	/**
	 * Filled by seed before each test: the admin's Blade-Auth value, the batch id, and the ids of
	 * the three matters read back by name.
	 */
	String admin;
	String batchId;
	String library;
	String dorm;
	String card;

	/**
	 * Runs before each test, so every test starts from the same rows whatever an earlier test
	 * changed, including the deliver setting and the scope row that some tests switch.
	 */
	@BeforeEach
	void seed() throws Exception {
		// Table names are concatenated into the SQL; they come only from this fixed list.
		for (String table : Arrays.asList("LEAVE_HALFWAY_STUDENT", "LEAVE_HALFWAY_APPROVE", "LEAVE_HALFWAY_APPROVE_HISTORY", "LEAVE_BATCH",
			"LEAVE_MATTER", "LEAVE_BATCH_MATTER", "BASEDATA_STUDENT", "BASEDATA_CLASS", "BASEDATA_MAJOR", "BASEDATA_DEPT", "scene_result")) {
			jdbc.update("delete from " + table);
		}
		// Deleting user 1001 first lets the insert below run again on a database kept from an
		// earlier run.
		jdbc.update("delete from blade_user where id in (1001, 1002)");
		jdbc.update("delete from blade_scope_data where user_id = ?", ADMIN_ID);
		// replace into keeps the role and the card model at id 9300 without a duplicate-key
		// failure on rerun.
		jdbc.update("replace into blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, scope_type, is_deleted)"
			+ " values (9300, '000000', 0, '中途离校班主任', 9, 'halfwayTutor', '8', 0)");
		// the card model gives S02 a refusal and the others no result (a row whose RESULT is null)
		jdbc.update("replace into basedata_model (id, model_code, model_sql) values (9300, 'halfway_test_card',"
			+ " 'select case when :studentNo = ''S02'' then ''0'' end as RESULT, ''饭卡未退'' as REMARK from dual')");
		// Two classes, 111 and 112, let the scope tests see one student (S01 in 111) inside a
		// class teacher's scope and S02 and S03 outside it.
		jdbc.update("insert into BASEDATA_DEPT (ID, DEPT_NAME) values (1, '计算机学院')");
		jdbc.update("insert into BASEDATA_MAJOR (ID, DEPT_ID, MAJOR_NAME) values (11, 1, '软件工程')");
		jdbc.update("insert into BASEDATA_CLASS (ID, CLASS_NAME, DEPT_ID, MAJOR_ID, GRADE) values (111, '软件2101', 1, 11, 2021), (112, '软件2102', 1, 11, 2021)");
		jdbc.update("insert into BASEDATA_STUDENT (ID, TENANT_ID, STUDENT_NO, STUDENT_NAME, DEPT_ID, MAJOR_ID, CLASS_ID, GRADE, STUDENT_STATUS)"
			+ " values (1001, '000000', 'S01', '张三', 1, 11, 111, '2021', '01'), (1002, '000000', 'S02', '李四', 1, 11, 112, '2021', '01'),"
			+ " (1003, '000000', 'S03', '王五', 1, 11, 112, '2021', '01')");
		// insert ignore because the calendar table is not emptied above; the batch's schoolYear
		// 2025 refers to this row.
		jdbc.update("insert ignore into BASEDATA_SCHOOL_CALENDAR (ID, SCHOOL_YEAR, SCHOOL_YEAR_NAME, SCHOOL_TERM) values (9300, '2025', '2025学年', '1')");
		// the student S01 signs in to the app as the user whose id is his student id
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, role_id) values (1001, '000000', 's01', SHA2('pw', 256), '张三', ?)", ADMIN_ROLE);
		// The admin account is expected to exist in the StandInServer's data; all setup calls
		// below use its token.
		admin = signIn("admin", "admin123");
		// a student has completed when the must-do matters are passed
		post("/batch/updateDeliverStatus?leaveSimple=0&leaveHalfway=0", admin, null);
		// approveType "1" is handled by hand, "2" automatically; the third argument names the
		// scene code or data model code that supplies the automatic result.
		library = matter("图书馆还书", "1", null);
		dorm = matter("宿舍退宿", "2", "custom_dorm");
		card = matter("饭卡退费", "2", "halfway_test_card");
		Map<String, Object> batch = new HashMap<>();
		batch.put("batchName", "2026中途离校");
		batch.put("schoolYear", "2025");
		batch.put("batchType", "2");
		batch.put("startDate", "2020-01-01");
		batch.put("endDate", "2099-12-31");
		// Checked in the completion test: once S01 completes, basedata sets his STUDENT_STATUS to
		// 08 and IS_ABSENTEE to 1, while S02 keeps 01.
		batch.put("changeStudentStatus", "08");
		batch.put("changeStudentAbsentee", "1");
		// library and dorm are must-do ("1"), and dorm names library as its prerequisite; card is
		// optional ("0") with no prerequisite.
		batch.put("matterList", Arrays.asList(batchMatter(library, "1", null), batchMatter(dorm, "1", library), batchMatter(card, "0", null)));
		assertTrue(post("/batch/submit", admin, batch).get("success").asBoolean());
		// The name is unique because LEAVE_BATCH was emptied above; queryForObject would throw on
		// zero or several rows.
		batchId = jdbc.queryForObject("select ID from LEAVE_BATCH where BATCH_NAME = '2026中途离校'", String.class);
	}

	/**
	 * Submits a matter and reads its id back by name, which works only because LEAVE_MATTER is
	 * emptied in seed, leaving one row per name.
	 */
	String matter(String name, String approveType, String autoResource) throws Exception {
		Map<String, Object> matter = new HashMap<>();
		matter.put("matterName", name);
		matter.put("approveType", approveType);
		matter.put("autoResource", autoResource);
		post("/matter/submit", admin, matter);
		return jdbc.queryForObject("select ID from LEAVE_MATTER where MATTER_NAME = ?", String.class, name);
	}

	/**
	 * Builds one entry of a batch's matterList; preMatterIdList stays null when there is no
	 * prerequisite, rather than an empty list.
	 */
	static Map<String, Object> batchMatter(String matterId, String isMust, String preMatterId) {
		Map<String, Object> item = new HashMap<>();
		item.put("matterId", matterId);
		item.put("isMust", isMust);
		// roleIdList is a list of lists of role ids, here one group holding ADMIN_ROLE.
		item.put("roleIdList", Collections.singletonList(Collections.singletonList(Long.valueOf(ADMIN_ROLE))));
		item.put("preMatterIdList", preMatterId == null ? null : Collections.singletonList(preMatterId));
		return item;
	}

	/**
	 * Puts the given students on the seeded batch and returns the whole answer, so callers can
	 * check either data or msg.
	 */
	JsonNode addStudents(Long... ids) throws Exception {
		Map<String, Object> body = new HashMap<>();
		body.put("studentIdList", Arrays.asList(ids));
		body.put("halfwayBatchId", batchId);
		body.put("graduateYear", "2025");
		return post("/halfway/student/saveBatch", admin, body);
	}

	/**
	 * Builds the approval body shared by the admin endpoint and the app endpoint, so one helper
	 * serves both paths.
	 */
	JsonNode approve(String path, long studentId, String matterId, String status, String opinion) throws Exception {
		Map<String, Object> body = new HashMap<>();
		body.put("halfwayBatchId", batchId);
		body.put("studentId", studentId);
		body.put("matterId", matterId);
		body.put("approveStatus", status);
		body.put("approveOpinion", opinion);
		return post(path, admin, body);
	}

	/**
	 * Reads a student's current status for a matter; with no live row max is null and coalesce
	 * gives '1', so "not yet handled" and "pending row" read the same, for example status(1001,
	 * dorm) is '1' before the handler runs.
	 */
	String status(long studentId, String matterId) {
		return jdbc.queryForObject("select coalesce(max(APPROVE_STATUS), '1') from LEAVE_HALFWAY_APPROVE where STUDENT_ID = ? and MATTER_ID = ?"
			+ " and IS_DELETED = 0", String.class, studentId, matterId);
	}

	/**
	 * Writes the rows under the template's head and uploads them with the admin token.
	 */
	JsonNode upload(String path, Class<? extends ExcelTemplate> head, List<?> rows) throws Exception {
		return upload(path, admin, workbook(head, rows));
	}

	/** Downloads a workbook and reads one sheet, with the template's head or (head null) as rows of cells. */
	<T> List<T> download(HttpMethod method, String path, Class<T> head, int sheet) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", admin);
		byte[] file = http.exchange(URI.create("http://127.0.0.1:" + port + path), method, new HttpEntity<>(headers), byte[].class).getBody();
		// With no head, headRowNumber 0 keeps the head row as row 0 of the result, so an export's
		// column titles can be checked; with a head the first row is taken as the head and
		// skipped.
		return EasyExcel.read(new ByteArrayInputStream(file)).head(head).headRowNumber(head == null ? 0 : 1).sheet(sheet).doReadSync();
	}

	/**
	 * A student import row for the seeded batch; only the student number varies between rows.
	 */
	static HalfwayStudentTemplate studentRow(String studentNo) {
		HalfwayStudentTemplate row = new HalfwayStudentTemplate();
		row.setStudentNo(studentNo);
		row.setBatchName("2026中途离校");
		row.setGraduateYear("2025");
		return row;
	}

	/**
	 * An approval import row; name is given separately so a number and a name that do not match
	 * can be sent.
	 */
	static HalfApproveStatusTemplate statusRow(String studentNo, String name, String status, String opinion) {
		HalfApproveStatusTemplate row = new HalfApproveStatusTemplate();
		row.setStudentNo(studentNo);
		row.setStudentName(name);
		row.setApproveStatus(status);
		row.setApproveOpinion(opinion);
		return row;
	}

	/**
	 * Starts with S01 on the list; of the three students two are on no list, so the picker's left
	 * side counts 2.
	 */
	@Test
	void studentsAreAddedPickedSearchedAndRemoved() throws Exception {
		assertTrue(addStudents(1001L).get("data").asBoolean());
		JsonNode page = get("/halfway/student/page?queryKey=%E5%BC%A0", admin).get("data");
		assertEquals(1, page.get("total").asInt());
		assertEquals("2026中途离校", page.at("/records/0/batchName").asText());
		assertEquals("软件2101", page.at("/records/0/className").asText());

		// the picker: left side are the students on no mid-way list, right side those on the batch's
		assertEquals(2, get("/halfway/student/selector/studentPage?isLeave=0", admin).at("/data/total").asInt());
		// isLeave=1 with the batch id gives the right side, which holds only S01 at this point.
		assertEquals("S01", get("/halfway/student/selector/studentPage?isLeave=1&batchId=" + batchId, admin).at("/data/records/0/studentNo").asText());
		Map<String, Object> all = new HashMap<>();
		all.put("batchId", batchId);
		all.put("graduateYear", "2025");
		all.put("query", Collections.singletonMap("classId", "112"));
		// addAll takes a query instead of ids; classId 112 adds S02 and S03, after which the S0
		// key matches all three.
		assertTrue(post("/halfway/student/selector/addAll", admin, all).get("data").asBoolean());
		assertEquals(3, get("/halfway/student/queryKey?queryKey=S0", admin).get("data").size());

		// Takes the list row's ID, not the student id, since removeByIds expects list row ids.
		String id = jdbc.queryForObject("select ID from LEAVE_HALFWAY_STUDENT where STUDENT_ID = 1003", String.class);
		assertTrue(post("/halfway/student/removeByIds?ids=" + id, admin, null).get("data").asBoolean());
		assertEquals(2, get("/halfway/student/page", admin).at("/data/total").asInt());
	}

	/**
	 * S01 passes both must-do matters and completes; S02 passes nothing and stays incomplete.
	 */
	@Test
	void passingEveryMatterCompletesTheStudentInTheListsTheAppAndBasedata() throws Exception {
		addStudents(1001L, 1002L);
		JsonNode page = get("/halfway/approve/page?batchId=" + batchId, admin).get("data");
		assertEquals(2, page.get("total").asInt());
		// Both matters start at status "1", and isAllow "1" on the first matter shows it can be
		// handled now.
		assertEquals("1", page.at("/records/0/matterStatusMap/" + library).asText());
		assertEquals("1", get("/halfway/approve/listMatterApprove?halfwayBatchId=" + batchId + "&studentId=1001", admin).at("/data/0/isAllow").asText());

		assertTrue(approve("/halfway/approve/submitApprove", 1001, library, "2", null).get("data").asBoolean());
		// This scene row stands for the dorm service's answer for S01; its remark later shows up
		// as the automatic approval's opinion.
		jdbc.update("insert into scene_result (code, student_id, result, remark) values ('custom_dorm', 1001, '2', '已退宿')");
		// Runs the automatic matters of this batch only; it reads the scene row for dorm and the
		// card model, which gives S01 no result.
		assertTrue(post("/halfway/handler/autoApproveByBatch?batchId=" + batchId, admin, null).get("success").asBoolean());

		// S01 completes even though card has no result, because card is optional and seed set
		// leaveHalfway=0.
		assertEquals("S01", get("/halfway/student/page?completionStatus=1", admin).at("/data/records/0/studentNo").asText());
		assertEquals(1, get("/halfway/student/page?completionStatus=0", admin).at("/data/total").asInt());
		assertEquals("08", jdbc.queryForObject("select STUDENT_STATUS from BASEDATA_STUDENT where ID = 1001", String.class));
		assertEquals("1", jdbc.queryForObject("select IS_ABSENTEE from BASEDATA_STUDENT where ID = 1001", String.class));
		assertEquals("01", jdbc.queryForObject("select STUDENT_STATUS from BASEDATA_STUDENT where ID = 1002", String.class));

		// Signs in as S01 so the app answers for the caller's own matters without a studentId
		// parameter.
		JsonNode mine = get("/halfway/api/leave/leavestudent/getMyMatterApprove?halfwayBatchId=" + batchId, signIn("s01", "pw")).get("data");
		assertEquals("2", mine.get(0).get("approveStatus").asText());
		assertEquals("2", mine.get(1).get("approveStatus").asText());
		// S02 still has nothing handled, so the view reports status "1" for the first matter.
		assertEquals("1", get("/halfway/approve/listMatterApproveView?halfwayBatchId=" + batchId + "&studentId=1002", admin).at("/data/0/approveStatus").asText());

		// Two history rows for S01: the manual library approval and the automatic dorm one; card
		// wrote nothing.
		assertEquals(2, get("/halfway/approvehistory/page?studentId=1001&halfwayBatchId=" + batchId, admin).at("/data/total").asInt());
		assertEquals(1, get("/halfway/approvehistory/getHistoryByMatterId?halfwayBatchId=" + batchId + "&studentId=1001&matterId=" + library, admin).get("data").size());
		// The detail is found by student and matter alone; approveType "2" marks the dorm approval
		// as automatic.
		JsonNode auto = get("/halfway/approvehistory/detail?studentId=1001&matterId=" + dorm, admin).get("data");
		assertEquals("2", auto.get("approveType").asText());
		assertEquals("已退宿", auto.get("approveOpinion").asText());
	}

	@Test
	void handlerTakesResultsFromSceneServiceAndDataModel() throws Exception {
		addStudents(1001L, 1002L);
		// Scene result '1' for S01 and '-99' for S02; the asserts below expect the first to become
		// approval status '2' and the second to write no row.
		jdbc.update("insert into scene_result (code, student_id, result) values ('custom_dorm', 1001, '1'), ('custom_dorm', 1002, '-99')");
		// a batch without dates has no handling time and is passed over; only a granted user runs the approval
		post("/batch/submit", admin, Collections.singletonMap("batchName", "无日期批次"));
		// Sign-in as teacher depends on that account in the StandInServer data; its call must
		// leave S01's dorm at '1'.
		post("/halfway/handler/autoApprove", signIn("teacher", "teacher123"), null);
		assertEquals("1", status(1001, dorm));
		assertTrue(post("/halfway/handler/autoApprove", admin, null).get("success").asBoolean());
		assertEquals("2", status(1001, dorm));
		// -99 is still to be handled, as it was: nothing written
		assertEquals(0, jdbc.queryForObject("select count(*) from LEAVE_HALFWAY_APPROVE where STUDENT_ID = 1002 and MATTER_ID = ?", Integer.class, dorm));
		// The card model gives S02 RESULT '0', which the handler stores as status '3' with REMARK
		// as the opinion.
		assertEquals("3", status(1002, card));
		// queryForObject expects exactly one row, so this also checks that S01, whose model row
		// has a null RESULT, got no card approval.
		assertEquals("饭卡未退", jdbc.queryForObject("select APPROVE_OPINION from LEAVE_HALFWAY_APPROVE where MATTER_ID = ?", String.class, card));

		// a student's own "handle it now" is remembered for the matter
		String student = signIn("s01", "pw");
		// The student's own token runs the handler for one matter; the call is recorded as
		// clickProcess for that matter.
		assertTrue(post("/halfway/handler/autoApproveByStu?batchId=" + batchId + "&matterId=" + card, student, null).get("success").asBoolean());
		JsonNode mine = get("/halfway/api/leave/leavestudent/getMyMatterApprove?halfwayBatchId=" + batchId, student).get("data");
		// The app lists the batch's matters in their order, so index 2 is card and index 0 is
		// library.
		assertTrue(mine.get(2).get("clickProcess").asBoolean());
		assertFalse(mine.get(0).get("clickProcess").asBoolean());
	}

	/**
	 * Covers both imports, the error workbooks they leave behind and the approval export.
	 */
	@Test
	void workbooksAddStudentsAndApprovalsAndTheUnknownAreReported() throws Exception {
		// Templates are read from sheet index 1; the batch name in their first row shows the
		// template is filled from the existing batch.
		assertEquals("2026中途离校", download(HttpMethod.POST, "/halfway/export/template/halfwayStudent", HalfwayStudentTemplate.class, 1)
			.get(0).getBatchName());
		// S99 is not in BASEDATA_STUDENT, so one of the two rows fails; the answer is printed if
		// the assert fails.
		JsonNode answer = upload("/halfway/import/excel/halfwayStudent", HalfwayStudentTemplate.class,
			Arrays.asList(studentRow("S01"), studentRow("S99")));
		assertEquals(1, answer.at("/data/successNum").asInt(), answer.toString());
		// The error workbook is read from sheet 0 and keeps the failed row with its message.
		List<HalfwayStudentTemplate> errors = download(HttpMethod.POST, "/halfway/export/error/halfwayStudent", HalfwayStudentTemplate.class, 0);
		assertEquals("S99", errors.get(0).getStudentNo());
		assertEquals("学号 填写错误", errors.get(0).getErrorMsg());

		addStudents(1002L);
		assertEquals("通过", download(HttpMethod.POST, "/halfway/export/template/approveStatus", ApproveStatusTemplate.class, 1).get(1).getApproveStatus());
		// Row S01 passes since the student import above put S01 on the list; S02 carries S01's
		// name and S03 is on no list, so both are rejected.
		answer = upload("/halfway/import/excel/approveStatus?batchId=" + batchId + "&matterId=" + library, HalfApproveStatusTemplate.class,
			Arrays.asList(statusRow("S01", "张三", "通过", null), statusRow("S02", "张三", "通过", null), statusRow("S03", "王五", "通过", null)));
		assertEquals(1, answer.at("/data/successNum").asInt(), answer.toString());
		assertEquals("2", status(1001, library));
		List<ApproveStatusTemplate> statusErrors = download(HttpMethod.POST, "/halfway/export/error/approveStatus", ApproveStatusTemplate.class, 0);
		// Error rows keep the order of the uploaded rows: S02's name mismatch, then S03's absence
		// from the list.
		assertEquals("[学号]与[姓名]不符;", statusErrors.get(0).getErrorMsg());
		assertEquals("当前批次下指定[学号]学生不在离校学生名单;", statusErrors.get(1).getErrorMsg());

		// Read with no head, so row 0 holds the titles, with each matter's title from column 10,
		// and rows 1 on hold one student each.
		List<Map<Integer, String>> rows = download(HttpMethod.GET, "/halfway/exportData/leaveApprove?batchId=" + batchId, null, 0);
		assertEquals("图书馆还书", rows.get(0).get(10));
		assertEquals("S01", rows.get(1).get(1));
		assertEquals("中途离校", rows.get(1).get(6));
		assertEquals("通过", rows.get(1).get(10));
		// The second student row, S02, has no library approval and is shown as pending.
		assertEquals("待审核", rows.get(2).get(10));
	}

	/**
	 * Shows the app's calls for a user whose role alias carries a class scope.
	 */
	@Test
	void appFindsScansAndApprovesTheStudentsInScope() throws Exception {
		addStudents(1001L, 1002L);
		// as the class teacher of 软件2101 (the role's data scope: the classes taught)
		jdbc.update("insert into blade_scope_data (user_id, scope_type, role_id, data_id) values (?, 8, 9300, 111)", ADMIN_ID);
		String app = "/halfway/api/leave/";
		// getListByKeyword reads an AES-encrypted keyword, built by aes; S02 is found although his
		// class is outside the scope row.
		assertEquals("S02", get(app + "leavestudent/getListByKeyword?keyword=" + aes("李"), admin).at("/data/0/studentNo").asText());
		assertEquals(batchId, get(app + "leavestudent/checkAndGetHalfWayBatch?jsonObject=" + aes("{\"type\":\"halfwayTutor\",\"studentId\":1001}"), admin)
			.get("data").asText());
		assertEquals("该学生不在你所带的班级中", get(app + "leavestudent/checkAndGetHalfWayBatch?jsonObject="
			+ aes("{\"type\":\"halfwayTutor\",\"studentId\":1002}"), admin).get("msg").asText());

		// With roleAlias the list is cut to the scoped class, so only S01 appears; with batchId
		// alone both students do.
		JsonNode handled = get(app + "procedures/handleDetails?matterId=" + library + "&roleAlias=halfwayTutor", admin).get("data");
		assertEquals(1, handled.get("total").asInt());
		assertEquals("S01", handled.at("/records/0/studentNo").asText());
		assertEquals(2, get(app + "procedures/handleDetails?matterId=" + library + "&batchId=" + batchId, admin).at("/data/total").asInt());
		assertEquals(3, get(app + "procedures/getMattersByStudentId?halfwayBatchId=" + batchId + "&studentId=1002", admin).get("data").size());
		// Status "3" needs an opinion, which is then returned first in the matter's history.
		assertTrue(approve(app + "procedures/approve", 1002, library, "3", "未还书").get("data").asBoolean());
		assertEquals("未还书", get(app + "procedures/getHistoryByMatterId?halfwayBatchId=" + batchId + "&studentId=1002&matterId=" + library, admin)
			.at("/data/0/approveOpinion").asText());
	}

	/**
	 * S01 gets library and dorm passed and card at '4'; S02 gets nothing, giving 1 finished out of
	 * 2.
	 */
	@Test
	void countsShowTheCompletedStudentWithinTheRolesScope() throws Exception {
		addStudents(1001L, 1002L);
		approve("/halfway/approve/submitApprove", 1001, library, "2", null);
		approve("/halfway/approve/submitApprove", 1001, dorm, "2", null);
		approve("/halfway/approve/submitApprove", 1001, card, "4", null);
		String q = "?batchId=" + batchId;
		JsonNode all = get("/halfwayCount/approveCount" + q, admin).get("data");
		assertEquals("2", all.get("allStudent").asText());
		assertEquals("1", all.get("finishNum").asText());
		// completeRate is finishNum over allStudent as a percentage: 1 of 2 gives 50%.
		assertEquals("50%", all.get("completeRate").asText());
		// the class teacher of 软件2101 counts his class only
		jdbc.update("insert into blade_scope_data (user_id, scope_type, role_id, data_id) values (?, 8, 9300, 111)", ADMIN_ID);
		// The same count with the tutor alias uses the scope row, so only S01 in class 111 is
		// counted.
		assertEquals("1", get("/halfwayCount/approveCount" + q + "&roleAlias=halfwayTutor", admin).at("/data/allStudent").asText());

		JsonNode page = get("/halfwayCount/getApproveCountPage" + q, admin).at("/data/records");
		assertEquals("办理完成", page.get(0).get("approveStatus").asText());
		assertEquals("未办理", page.get(1).get("approveStatus").asText());
		assertEquals("3", get("/halfwayCount/approveCountLineChart" + q, admin).at("/data/numCount").asText());
		assertEquals(1, get("/halfwayCount/deptApproveStatusList" + q, admin).at("/data/0/finishNum").asInt());
		assertEquals("软件工程", get("/halfwayCount/majorApproveStatusList" + q, admin).at("/data/0/majorName").asText());
		// Per matter finishRate: library is passed for 1 of 2 students, so 50%.
		assertEquals("50%", get("/halfwayCount/getDeptMatterCount" + q, admin).at("/data/0/matterNumMap/图书馆还书/finishRate").asText());
		// The '4' given to S01's card is counted in finishNum for that matter.
		assertEquals(1, get("/halfwayCount/getMajorMatterCount" + q, admin).at("/data/0/matterNumMap/饭卡退费/finishNum").asInt());
		assertEquals(2, get("/halfwayCount/page" + q + "&matterId=" + library, admin).at("/data/total").asInt());

		String app = "/halfway/api/leave/count/";
		// The app's count calls take the role id instead of an alias.
		String role = q + "&roleId=" + ADMIN_ROLE;
		assertEquals("1", get(app + "approveCountPieChart" + role, admin).at("/data/finishNum").asText());
		assertEquals(1, get(app + "getMatterApproveStatus" + role + "&isApprove=1", admin).at("/data/0/status2").asInt());
		assertEquals(1, get(app + "deptApproveStatusList" + role, admin).at("/data/0/notFinishNum").asInt());
		assertEquals("1", get(app + "handleDetailCount" + role + "&matterId=" + library, admin).at("/data/status2").asText());
		assertEquals("完成3项", get(app + "approveCountLineChart" + role, admin).at("/data/y/1").asText());
		assertEquals("2", get(app + "countDetails" + q, admin).at("/data/records/0/approveStatus").asText());
		// Leaving out isApprove is refused with the message from the parameter check.
		assertEquals("isApprove 字段不能为空", get(app + "getMatterApproveStatus" + role, admin).get("msg").asText());
	}

	@Test
	void mistakesAndRulesAreKeptWithTheCodesMessages() throws Exception {
		addStudents(1001L, 1002L);
		// Each check reads msg from the failed answer; call parses error bodies too.
		assertEquals("学生已在当前批次中，不可重复添加", addStudents(1001L).get("msg").asText());
		assertEquals("isLeave 参数不能为空", get("/halfway/student/selector/studentPage", admin).get("msg").asText());
		assertEquals("审批结果不通过时，审批意见不能为空", approve("/halfway/approve/submitApprove", 1001, library, "3", null).get("msg").asText());
		// S03 was never added to the batch, so he has no library matter to approve.
		assertEquals("数据错误，该学生不需要办理该事项", approve("/halfway/approve/submitApprove", 1003, library, "2", null).get("msg").asText());
		// 宿舍退宿 waits for 图书馆还书
		assertEquals("图书馆还书未通过，该事项无法办理", approve("/halfway/approve/submitApprove", 1001, dorm, "2", null).get("msg").asText());

		// several students at once; a student whose matters are being handled stays on the list
		Map<String, Object> many = new HashMap<>();
		many.put("halfwayBatchId", batchId);
		// The batch endpoint takes a list of student ids and passes library for both.
		many.put("studentIdList", Arrays.asList(1001, 1002));
		many.put("matterId", library);
		many.put("approveStatus", "2");
		assertTrue(post("/halfway/approve/submitApproveBatch", admin, many).get("data").asBoolean());
		assertEquals("2", status(1002, library));
		String id = jdbc.queryForObject("select ID from LEAVE_HALFWAY_STUDENT where STUDENT_ID = 1001", String.class);
		// S01 has a passed approval now, so removing him from the list is refused.
		assertEquals("当前学生已进入离校事项办理，不能取消", post("/halfway/student/removeByIds?ids=" + id, admin, null).get("msg").asText());

		// when every matter must be passed, the optional 饭卡退费 keeps the student from completing
		post("/batch/updateDeliverStatus?leaveSimple=0&leaveHalfway=1", admin, null);
		// With leaveHalfway=1 every batch matter counts, and card is not passed, so resubmitting
		// dorm leaves COMPLETION_STATUS at "0".
		assertTrue(approve("/halfway/approve/submitApprove", 1001, dorm, "2", null).get("data").asBoolean());
		assertEquals("0", jdbc.queryForObject("select COMPLETION_STATUS from LEAVE_HALFWAY_STUDENT where STUDENT_ID = 1001", String.class));
		// Completion is worked out again when an approval is submitted, so dorm is submitted again
		// after switching back to make S01 complete.
		post("/batch/updateDeliverStatus?leaveSimple=0&leaveHalfway=0", admin, null);
		assertTrue(approve("/halfway/approve/submitApprove", 1001, dorm, "2", null).get("data").asBoolean());
		assertEquals("1", jdbc.queryForObject("select COMPLETION_STATUS from LEAVE_HALFWAY_STUDENT where STUDENT_ID = 1001", String.class));

		// the workbook of approvals: a repeated row, and a refusal without an opinion
		upload("/halfway/import/excel/approveStatus?batchId=" + batchId + "&matterId=" + card, HalfApproveStatusTemplate.class,
			Arrays.asList(statusRow("S02", "李四", "不通过", null), statusRow("S02", "李四", "通过", null)));
		// Each of the two S02 rows fails on its own rule: the first has "不通过" without an opinion,
		// the second repeats the student number.
		List<ApproveStatusTemplate> errors = download(HttpMethod.POST, "/halfway/export/error/approveStatus", ApproveStatusTemplate.class, 0);
		assertEquals("[办理意见]不通过事项请填写办理意见;", errors.get(0).getErrorMsg());
		assertEquals("[学号]在表格中已存在;", errors.get(1).getErrorMsg());

		// a prerequisite that is no matter of the batch holds nothing back
		jdbc.update("update LEAVE_BATCH_MATTER set PRE_MATTER_IDS = '1' where MATTER_ID = ?", card);
		// Index 2 is card; its prerequisite id '1' belongs to no matter of this batch.
		assertEquals("1", get("/halfway/approve/listMatterApprove?halfwayBatchId=" + batchId + "&studentId=1002", admin).at("/data/2/isAllow").asText());

		// out of the batch's handling time nothing is approved
		jdbc.update("update LEAVE_BATCH set START_DATE = '2020-01-01', END_DATE = '2020-12-31'");
		// The update has no where clause, but only the seeded batch exists; both dates are past,
		// so today is outside the handling time.
		assertEquals("当前不在办理时间内", approve("/halfway/approve/submitApprove", 1002, dorm, "2", null).get("msg").asText());
	}
}
