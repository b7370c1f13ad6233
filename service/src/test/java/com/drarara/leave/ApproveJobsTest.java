/*
 * Drives the approval endpoints of the leave service over HTTP. It checks the outcome both in the
 * JSON answers and directly in the tables through jdbc. Each test starts from seed, which empties
 * the tables involved and adds two students, 1001 (S01) and 1002 (S02), who can also sign in as
 * users. Helpers create matters, a batch holding them with both students on its roster, and
 * message templates, all through the admin endpoints. The tests then approve by hand, import
 * workbooks or run the /handler jobs. They read the results back with status, sent and counts of
 * leave_approve_history rows.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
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
 * The approval of matters (/approve, /approvehistory), by hand, in bulk, from Excel and automatically
 * (/handler), the reminders (/handler), and the app's approval calls (/v1/api/leave/procedures,
 * /v1/api/leave/approve), called as their users call them.
 */
class ApproveJobsTest extends JobTestBase {

	/**
	 * Role ids given to batch matters as their approver roles. ADMIN_ROLE is also the role of the
	 * seeded student users.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";
	static final String TEACHER_ROLE = "1123598816738675202";

	/**
	 * The token from signing in as admin. It is passed with every request; download sends it as
	 * the Blade-Auth header.
	 */
	String admin;
	/**
	 * Read back by batchOf from LEAVE_BATCH. queryForObject demands exactly one row, which holds
	 * only because seed empties that table first.
	 */
	String batchId;

	/**
	 * Runs before every test, so counts such as total, size and history rows start from a known
	 * state in each test.
	 */
	@BeforeEach
	void seed() throws Exception {
		// Each table is emptied, so ids read back by name and single-row lookups find only what
		// the current test created.
		for (String table : Arrays.asList("leave_student", "leave_approve", "leave_approve_history", "LEAVE_BATCH", "LEAVE_MATTER",
			"LEAVE_BATCH_MATTER", "BASEDATA_STUDENT", "LEAVE_MESSAGE_CONFIG", "thirdpart_message", "scene_result")) {
			jdbc.update("delete from " + table);
		}
		// The student users are deleted before being inserted again, so the insert below does not
		// hit an existing id.
		jdbc.update("delete from blade_user where id in (1001, 1002)");
		// These id ranges cover the rows the tests insert themselves: models 9501 to 9503 and
		// heads 9601 to 9603.
		jdbc.update("delete from basedata_model where id between 9500 and 9599");
		jdbc.update("delete from basedata_model_head where id between 9600 and 9699");
		// Both students are in tenant '000000' and grade 2021. Their numbers S01 and S02 are what
		// workbooks, data-model SQL and sent() use.
		jdbc.update("insert into BASEDATA_STUDENT (ID, TENANT_ID, STUDENT_NO, STUDENT_NAME, SEX, GRADE) values"
			+ " (1001, '000000', 'S01', '张三', '1', '2021'), (1002, '000000', 'S02', '李四', '2', '2021')");
		// the students sign in to the app as users whose id is their student id and whose account their number
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, role_id) values"
			+ " (1001, '000000', 'S01', SHA2('pw', 256), '张三', ?), (1002, '000000', 'S02', SHA2('pw', 256), '李四', ?)", ADMIN_ROLE, ADMIN_ROLE);
		// Sign-in happens after the user rows are reset, so it does not depend on anything the
		// previous test left behind.
		admin = signIn("admin", "admin123");
	}

	/**
	 * Creates a matter through the admin endpoint and returns its id as text. The names in one
	 * test must differ, since the lookup by MATTER_NAME expects a single row. Tests pass
	 * approveType "1" with no autoResource, or "2" with a source code for the /handler jobs.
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
	 * Builds one matter entry of a batch. roleIdList is a list holding one list with the single
	 * approver role. A null preMatterId sends no prerequisite; otherwise the matter must wait for
	 * that one, as in the last test.
	 */
	static Map<String, Object> item(String matterId, String roleId, String preMatterId) {
		Map<String, Object> item = new HashMap<>();
		item.put("matterId", matterId);
		item.put("isMust", "1");
		item.put("roleIdList", Collections.singletonList(Collections.singletonList(Long.valueOf(roleId))));
		item.put("preMatterIdList", preMatterId == null ? null : Collections.singletonList(Long.valueOf(preMatterId)));
		return item;
	}

	/** A batch in effect from yesterday to tomorrow with the matters, and both students on its roster. */
	void batchOf(Object... items) throws Exception {
		// The window runs from yesterday to tomorrow, so today is inside it whatever day the tests
		// run.
		Map<String, Object> batch = new HashMap<>();
		batch.put("batchName", "2025届离校");
		batch.put("schoolYear", "2024-2025");
		batch.put("batchType", "1");
		batch.put("startDate", LocalDate.now().minusDays(1).toString());
		batch.put("endDate", LocalDate.now().plusDays(1).toString());
		batch.put("matterList", items);
		post("/batch/submit", admin, batch);
		// The id is taken from the table because the submit call's answer is not read.
		batchId = jdbc.queryForObject("select ID from LEAVE_BATCH", String.class);
		// Both students are put on the batch roster. From this roster the matter rows of each
		// student come, which the endpoints below count and approve.
		Map<String, Object> roster = new HashMap<>();
		roster.put("studentIdList", Arrays.asList(1001, 1002));
		roster.put("batchId", batchId);
		roster.put("graduateYear", "2025");
		post("/leavestudent/submitBatch", admin, roster);
	}

	/**
	 * The key depends on the argument's type. approval(1001, ...) sends studentId for single
	 * calls, and approval(Arrays.asList(1001, 1002), ...) sends studentIdList for bulk calls. Null
	 * matter or status values are sent as they are, which the validation test uses.
	 */
	static Map<String, Object> approval(Object students, String matterId, String status, String opinion) {
		Map<String, Object> body = new HashMap<>();
		body.put(students instanceof List ? "studentIdList" : "studentId", students);
		body.put("matterId", matterId);
		body.put("approveStatus", status);
		body.put("approveOpinion", opinion);
		return body;
	}

	/**
	 * With a null id a new config is created. Passing the id returned earlier updates that config,
	 * which is how a test turns a message off with enable "0". The text's {matterName} is replaced
	 * by the matter's name in what is sent, as the asserts show.
	 */
	String message(String code, String text, String enable, String id) throws Exception {
		Map<String, Object> config = new HashMap<>();
		config.put("id", id);
		config.put("messageName", code);
		config.put("messageCode", code);
		config.put("messageContext", text);
		config.put("isEnable", enable);
		assertTrue(post("/messageConfig/submit", admin, config).get("success").asBoolean());
		return jdbc.queryForObject("select ID from LEAVE_MESSAGE_CONFIG where MESSAGE_CODE = ?", String.class, code);
	}

	/**
	 * Returns message contents for one receiver in the order they were created, with the id
	 * breaking ties when times are equal.
	 */
	List<String> sent(String personNo) {
		return jdbc.queryForList("select content from thirdpart_message where person_no = ? order by create_time, id", String.class, personNo);
	}

	/**
	 * Reads the row as "status:opinion:type", with coalesce turning a missing opinion into an
	 * empty middle. For example, a pass with no opinion set by the /handler job reads "2::2". Only
	 * the row that is not deleted is read.
	 */
	String status(String studentId, String matterId) {
		return jdbc.queryForObject("select concat(APPROVE_STATUS, ':', coalesce(APPROVE_OPINION, ''), ':', APPROVE_TYPE) from leave_approve"
			+ " where STUDENT_ID = ? and MATTER_ID = ? and IS_DELETED = 0", String.class, studentId, matterId);
	}

	<T extends ExcelTemplate> JsonNode upload(String path, Class<T> head, List<T> rows) throws Exception {
		// Always uploads as admin. The workbook is built from the template class and the given
		// rows.
		return upload(path, admin, workbook(head, rows));
	}

	<T> List<T> download(String path, Class<T> head, int sheet) {
		// The export endpoints answer a POST with a workbook. The token goes in the Blade-Auth
		// header because these calls bypass the JSON helpers.
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", admin);
		byte[] file = http.exchange(URI.create("http://127.0.0.1:" + port + path), HttpMethod.POST, new HttpEntity<>(headers), byte[].class).getBody();
		// The sheet is picked by index: the tests read sheet 0 for rejected rows and sheet 1 for
		// the template's help rows.
		return EasyExcel.read(new ByteArrayInputStream(file)).head(head).sheet(sheet).doReadSync();
	}

	/**
	 * Builds one row of the status workbook. Status is the text a user would type, such as "通过" or
	 * "不通过".
	 */
	static ApproveStatusTemplate row(String no, String name, String status, String opinion) {
		ApproveStatusTemplate row = new ApproveStatusTemplate();
		row.setStudentNo(no);
		row.setStudentName(name);
		row.setApproveStatus(status);
		row.setApproveOpinion(opinion);
		return row;
	}

	/**
	 * Both matters are handled by hand and approved by the admin role, so the admin can pass and
	 * refuse every row.
	 */
	@Test
	void mattersArePassedAndRefusedOneByOneAndInBulkWithTheirHistory() throws Exception {
		String books = matter("图书馆还书", "1", null);
		String dorm = matter("宿舍退宿", "1", null);
		batchOf(item(books, ADMIN_ROLE, null), item(dorm, ADMIN_ROLE, null));
		// Without enabled configs for these three codes, the pass, refusal and completion messages
		// checked below would not be sent.
		message("passStuMsg", "离校事项{matterName}已通过", "1", null);
		message("notPassStuMsg", "离校事项{matterName}未通过", "1", null);
		message("completeStuMsg", "离校手续已全部办结", "1", null);

		// Before any approval both students' rows are pending, with status "1".
		JsonNode page = get("/approve/getApprovePage?current=1&size=10&batchId=" + batchId + "&matterId=" + books, admin).get("data");
		assertEquals(2, page.get("total").asInt());
		assertEquals("1", page.at("/records/0/approveStatus").asText());
		// Counts are grouped by status: with both matters pending for 1001 this is one group with
		// NUM "2", and NUM comes back as a string.
		assertEquals("[{\"APPROVE_STATUS\":\"1\",\"NUM\":\"2\"}]", get("/approve/countStudentMatter?studentId=1001", admin).get("data").toString());
		assertEquals(2, get("/approve/listMatterApprove?studentId=1001", admin).get("data").size());

		// one by one: the books pass, the dormitory does not
		assertTrue(post("/approve/submitApprove", admin, approval(1001, books, "2", "书已还清")).get("data").asBoolean());
		assertTrue(post("/approve/submitApprove", admin, approval(1001, dorm, "3", "钥匙未交")).get("data").asBoolean());
		// After one pass and one refusal there are two groups. The assert expects group "2" before
		// group "3".
		JsonNode counts = get("/approve/countStudentMatter?studentId=1001", admin).get("data");
		assertEquals("2:1,3:1", counts.get(0).get("APPROVE_STATUS").asText() + ":" + counts.get(0).get("NUM").asText() + ","
			+ counts.get(1).get("APPROVE_STATUS").asText() + ":" + counts.get(1).get("NUM").asText());
		// One message per decision, in the order made, with {matterName} filled in.
		assertEquals(Arrays.asList("离校事项图书馆还书已通过", "离校事项宿舍退宿未通过"), sent("S01"));

		// in bulk: the dormitory passes for both, the books are refused to the second
		assertTrue(post("/approve/submitApproveBatch", admin, approval(Arrays.asList(1001, 1002), dorm, "2", "已补交")).get("data").asBoolean());
		// Only 1002's books are refused here, so the filter on status 3 below finds S02 alone.
		assertTrue(post("/approve/submitApproveBatch", admin, approval(Collections.singletonList(1002), books, "3", "欠书一本")).get("data").asBoolean());
		assertEquals("S02", get("/approve/getApprovePage?batchId=" + batchId + "&matterId=" + books + "&approveStatus=3", admin)
			.at("/data/records/0/studentNo").asText());
		// The opinion of the refused matter is given back alongside its name.
		JsonNode view = get("/approve/listMatterApproveView?studentId=1002&approveStatus=3", admin).get("data");
		assertEquals("图书馆还书 欠书一本", view.get(0).get("matterName").asText() + " " + view.get(0).get("approveOpinion").asText());

		// the first student has passed every matter: his leave is granted and he is told so
		assertEquals("1", jdbc.queryForObject("select IS_GRANT_LEAVE from leave_student where STUDENT_ID = 1001", String.class));
		assertTrue(sent("S01").contains("离校手续已全部办结"));
		// S02's first message is the dormitory pass from the bulk call; index 1 is the refusal of
		// the books.
		assertEquals(Collections.singletonList("离校事项图书馆还书未通过"), sent("S02").subList(1, 2));

		// The dormitory of 1001 was refused, then passed, so it has two history entries, newest
		// first, signed with the admin's name 管理员.
		JsonNode history = get("/approvehistory/getHistoryByMatterId?studentId=1001&matterId=" + dorm, admin).get("data");
		assertEquals(2, history.size());
		assertEquals("2 已补交 管理员", history.get(0).get("approveStatus").asText() + " " + history.get(0).get("approveOpinion").asText()
			+ " " + history.get(0).get("approverName").asText());
		assertEquals("钥匙未交", history.get(1).get("approveOpinion").asText());
		// The history page for S01 holds three decisions: the books passed, the dormitory refused
		// and the dormitory passed.
		JsonNode historyPage = get("/approvehistory/page?queryKey=S01", admin).get("data");
		assertEquals(3, historyPage.get("total").asInt());
		assertEquals("管理员", historyPage.at("/records/0/approverName").asText());
	}

	@Test
	void automaticMattersTakeTheirResultFromTheSceneAndTheDataModel() throws Exception {
		// Both matters are automatic: the card's result comes from scene_result rows under code
		// custom_card, and the archive's from the SQL of the data model coded archive_check.
		String card = matter("一卡通结算", "2", "custom_card");
		String archive = matter("档案审核", "2", "archive_check");
		batchOf(item(card, ADMIN_ROLE, null), item(archive, ADMIN_ROLE, null));
		// The asserts below expect a result of '5' to pass the matter (status 2) and '0' to refuse
		// it (status 3), with the remark as the opinion.
		jdbc.update("insert into scene_result (code, student_id, result, remark) values ('custom_card', 1001, '5', null),"
			+ " ('custom_card', 1002, '0', '欠费 12 元')");
		// The model's SQL gets the student number through :studentNo. It returns '1' for S01 and
		// '0' for anyone else, always with the same remark, which ends up as the opinion even on a
		// pass.
		jdbc.update("insert into basedata_model (id, model_code, model_name, model_sql) values (9501, 'archive_check', '档案审核',"
			+ " 'select case when STUDENT_NO = ''S01'' then ''1'' else ''0'' end as RESULT, ''档案未交'' as REMARK from BASEDATA_STUDENT where STUDENT_NO = :studentNo')");

		// Runs the automatic approval for this batch only; each row is written with type "2".
		assertTrue(post("/handler/autoApproveByBatch?batchId=" + batchId, admin, null).get("success").asBoolean());
		assertEquals("2::2", status("1001", card));
		assertEquals("3:欠费 12 元:2", status("1002", card));
		assertEquals("2:档案未交:2", status("1001", archive));
		assertEquals("3:档案未交:2", status("1002", archive));

		// a later run changes only what changed at the source
		jdbc.update("update scene_result set result = '5', remark = null where student_id = 1002");
		// a batch without dates has no handling time and is passed over; only a granted user runs the approval
		post("/batch/submit", admin, Collections.singletonMap("batchName", "无日期批次"));
		// Run as the teacher, whose status check right below must stay unchanged.
		post("/handler/autoApprove", signIn("teacher", "teacher123"), null);
		assertEquals("3:欠费 12 元:2", status("1002", card));
		// Run by admin over all batches. The dateless batch submitted above is passed over instead
		// of failing the run.
		assertTrue(post("/handler/autoApprove", admin, null).get("success").asBoolean());
		assertEquals("2::2", status("1002", card));
		// 1002's card went from refused to passed, so it has two history rows. 1001's result did
		// not change, so the second run added none for it.
		assertEquals(2, jdbc.queryForObject("select count(*) from leave_approve_history where STUDENT_ID = 1002 and MATTER_ID = ?", Integer.class, card));
		assertEquals(1, jdbc.queryForObject("select count(*) from leave_approve_history where STUDENT_ID = 1001 and MATTER_ID = ?", Integer.class, card));
	}

	@Test
	void approvalWorkbooksSaveTheGoodRowsAndReportTheBadOnes() throws Exception {
		// The manual books matter is on the roster of both students.
		String books = matter("图书馆还书", "1", null);
		batchOf(item(books, ADMIN_ROLE, null));
		String query = "?matterId=" + books + "&batchId=" + batchId;

		JsonNode answer = upload("/import/excel/approveStatus" + query, ApproveStatusTemplate.class,
			Arrays.asList(row("S01", "张三", "通过", null), row("S99", "王五", "通过", null), row("S02", "李四", "不通过", "证件未交")));
		// S99 is not on the roster, so of three rows two are saved and one is reported.
		assertEquals(2, answer.at("/data/successNum").asInt(), answer.toString());
		assertEquals(1, answer.at("/data/errorNum").asInt());
		// Imported rows get type "3". "通过" becomes status 2, and "不通过" with an opinion becomes
		// status 3.
		assertEquals("2::3", status("1001", books));
		assertEquals("3:证件未交:3", status("1002", books));
		// The rejected rows come back in a workbook whose error column says why each row failed.
		List<ApproveStatusTemplate> errors = download("/export/error/approveStatus", ApproveStatusTemplate.class, 0);
		assertEquals(1, errors.size());
		assertEquals("S99 当前批次下指定[学号]学生不在离校学生名单;", errors.get(0).getStudentNo() + " " + errors.get(0).getErrorMsg());

		// the template's help sheet names the statuses to choose from
		List<ApproveStatusTemplate> help = download("/export/template/approveStatus", ApproveStatusTemplate.class, 1);
		// Row 3 of the help sheet is the fourth of the status choices.
		assertEquals("当前批次离校名单中学生的学号", help.get(0).getStudentNo());
		assertEquals("无需办理", help.get(3).getApproveStatus());

		// the older workbook of student numbers takes one status for all its rows, replacing what was there
		ApproveTemplate known = new ApproveTemplate();
		// This template holds only student numbers; the status for every row comes from
		// approveStatus=2 in the query.
		known.setStudentNo("S02");
		ApproveTemplate unknown = new ApproveTemplate();
		unknown.setStudentNo("S98");
		// S02's earlier refusal is replaced by a pass, while the unknown S98 is reported.
		answer = upload("/import/excel/approve" + query + "&approveStatus=2", ApproveTemplate.class, Arrays.asList(known, unknown));
		assertEquals(1, answer.at("/data/successNum").asInt(), answer.toString());
		assertEquals("2::3", status("1002", books));
		assertEquals("S98", download("/export/error/approve", ApproveTemplate.class, 0).get(0).getStudentNo());
		// Only saved rows add history: 1001's pass, 1002's refusal and 1002's later pass make
		// three.
		assertEquals(3, jdbc.queryForObject("select count(*) from leave_approve_history", Integer.class));
	}

	@Test
	void remindersGoToUnfinishedStudentsAndPendingApprovers() throws Exception {
		// The books are approved by the admin role and the dormitory by the teacher role, so a
		// pending dormitory row concerns the teacher.
		String books = matter("图书馆还书", "1", null);
		String dorm = matter("宿舍退宿", "1", null);
		batchOf(item(books, ADMIN_ROLE, null), item(dorm, TEACHER_ROLE, null));
		String stu = message("notCompleteStuMsg", "您还有离校手续未办结", "1", null);
		message("notDealTeaMsg", "您有待审核的离校事项", "1", null);
		// 1001 finishes both matters, so 1002 is the only unfinished student.
		post("/approve/submitApproveBatch", admin, approval(Collections.singletonList(1001), books, "2", null));
		post("/approve/submitApproveBatch", admin, approval(Collections.singletonList(1001), dorm, "2", null));
		// Messages from the approvals are cleared, so only the reminders below are counted.
		jdbc.update("delete from thirdpart_message");

		// One reminder goes to S02 and none to S01, who has finished everything.
		assertTrue(post("/handler/sendNotCompStuMsg", admin, null).get("data").asBoolean());
		assertEquals(Collections.singletonList("您还有离校手续未办结"), sent("S02"));
		assertEquals(1, jdbc.queryForObject("select count(*) from thirdpart_message", Integer.class));

		// The same id updates the config and disables it. The job then answers false and sends
		// nothing more.
		message("notCompleteStuMsg", "您还有离校手续未办结", "0", stu);
		assertFalse(post("/handler/sendNotCompStuMsg", admin, null).get("data").asBoolean());
		assertEquals(1, jdbc.queryForObject("select count(*) from thirdpart_message", Integer.class));

		// the dormitory is set back to pending for the second student: its approvers (the teacher role) are told
		post("/approve/submitApprove", admin, approval(1002, dorm, "1", null));
		// Cleared again, so the count below holds only the approver reminder.
		jdbc.update("delete from thirdpart_message");
		// The dormitory row of 1002 is pending again, so users of its approver role are reminded;
		// the asserts expect the receiver to be the account teacher.
		assertTrue(post("/handler/sendNotCompTeaMsg", admin, null).get("data").asBoolean());
		assertEquals(Collections.singletonList("您有待审核的离校事项"), sent("teacher"));
		assertEquals(1, jdbc.queryForObject("select count(*) from thirdpart_message", Integer.class));
	}

	@Test
	void theAppApprovesAndFollowsTheMatters() throws Exception {
		// Same setup as the first test, but every decision goes through the app's procedures
		// calls.
		String books = matter("图书馆还书", "1", null);
		String dorm = matter("宿舍退宿", "1", null);
		batchOf(item(books, ADMIN_ROLE, null), item(dorm, ADMIN_ROLE, null));
		// Prefix of the app's procedure calls used by every request in this test.
		String app = "/v1/api/leave/procedures/";
		assertTrue(post(app + "approve", admin, approval(1001, books, "2", "书已还清")).get("data").asBoolean());
		post(app + "approve", admin, approval(1002, books, "3", "欠书一本"));
		// Sets 1002's dormitory row to pending, status "1".
		post(app + "approve", admin, approval(1002, dorm, "1", null));

		// Both rostered students are listed for the books, one passed and one refused.
		assertEquals(2, get(app + "handleDetails?matterId=" + books, admin).at("/data/total").asInt());
		// the dormitory waits for both: S02 has a 待审核 row, S01 none yet
		assertEquals(2, get(app + "handleDetails?approveStatus=1&matterId=" + dorm, admin).at("/data/total").asInt());
		// Pending is counted as "2" for the dormitory: 1002's pending row and 1001, who has no
		// decision yet.
		assertEquals("2", get(app + "handleDetailCount?matterId=" + dorm, admin).at("/data/status1").asText());
		assertEquals("S01", get(app + "handleDetails?approveStatus=2&matterId=" + books, admin).at("/data/records/0/studentNo").asText());
		JsonNode count = get(app + "handleDetailCount?matterId=" + books, admin).get("data");
		// Status2 and status3 each count one student for the books.
		assertEquals("1 1", count.get("status2").asText() + " " + count.get("status3").asText());
		assertEquals("欠书一本", get(app + "getHistoryByMatterId?studentId=1002&matterId=" + books, admin).at("/data/0/approveOpinion").asText());
		assertEquals("3", get(app + "getMattersByStudentId?studentId=1002", admin).at("/data/0/approveStatus").asText());
		// With the alias administrator both of 1002's matters are returned. The validation test
		// shows that the alias teacher is rejected.
		assertEquals(2, get(app + "getMattersByStudentIdRole?studentId=1002&roleAlias=administrator", admin).get("data").size());
		// Page 2 with size 1 returns the second of two records, and that record is S02.
		JsonNode byMessage = get(app + "handleDetailsByMessage?current=2&size=1", admin).get("data");
		assertEquals("2 S02", byMessage.get("total").asText() + " " + byMessage.at("/records/0/studentNo").asText());

		// a matter's detail: the shown columns of its data model and the student's rows
		jdbc.update("insert into basedata_model (id, model_code, model_name, model_sql) values (9502, 'card', '一卡通', 'select 1'),"
			+ " (9503, 'detail_card', '一卡通明细', 'select STUDENT_NAME as studentName, ''12.00'' as debt from BASEDATA_STUDENT where STUDENT_NO = :studentNo')");
		// The is_show '0' head hides studentNo, so the title lists only the two shown columns, in
		// order of sort.
		jdbc.update("insert into basedata_model_head (id, model_code, prop, label, is_show, sort) values (9601, 'detail_card', 'studentName', '姓名', '1', 1),"
			+ " (9602, 'detail_card', 'debt', '欠费', '1', 2), (9603, 'detail_card', 'studentNo', '学号', '0', 3)");
		// autoStatus names model 9502, coded card. The asserts expect the heads and rows of the
		// model coded detail_card. The student id must be encrypted with aes, since a plain id is
		// refused.
		JsonNode detail = get("/v1/api/leave/approve/getMattersDetail?autoStatus=9502&studentId=" + aes("1001"), admin).get("data");
		assertEquals("[{\"prop\":\"studentName\",\"label\":\"姓名\"},{\"prop\":\"debt\",\"label\":\"欠费\"}]", detail.get("title").toString());
		assertEquals("张三 12.00", detail.at("/data/0/studentName").asText() + " " + detail.at("/data/0/debt").asText());
	}

	@Test
	void rulesAndMistakesAreAnsweredWithTheCodesMessages() throws Exception {
		// The dormitory is given the books as its prerequisite.
		String books = matter("图书馆还书", "1", null);
		String dorm = matter("宿舍退宿", "1", null);
		batchOf(item(books, ADMIN_ROLE, null), item(dorm, ADMIN_ROLE, books));

		// the dormitory waits for the books
		JsonNode matters = get("/approve/listMatterApprove?studentId=1001", admin).get("data");
		// Index 1 is the dormitory. It is not allowed while the books have not passed, and the
		// message says which matter holds it back.
		assertEquals("0 图书馆还书未通过，该事项无法办理", matters.get(1).get("isAllow").asText() + " " + matters.get(1).get("message").asText());
		// Once the books pass, the dormitory becomes allowed.
		post("/approve/submitApprove", admin, approval(1001, books, "2", null));
		assertEquals("1", get("/approve/listMatterApprove?studentId=1001", admin).at("/data/1/isAllow").asText());

		// Without a token the answer carries code 401.
		assertEquals(401, get("/approve/getApprovePage", null).get("code").asInt());
		// Each of these calls leaves out or empties one required value and expects that value's
		// own message.
		assertEquals("学生id 不能为空", get("/approve/countStudentMatter", admin).get("msg").asText());
		assertEquals("事项id 不能为空", post("/approve/submitApprove", admin, approval(1001, null, "2", null)).get("msg").asText());
		assertEquals("审批状态不能为空", post("/approve/submitApprove", admin, approval(1001, books, null, null)).get("msg").asText());
		assertEquals("学生id 不能为空", post("/approve/submitApproveBatch", admin, approval(new ArrayList<>(), books, "2", null)).get("msg").asText());
		// %20 is a single space, so a blank batch id counts as missing.
		assertEquals("批次id不能为空", post("/handler/autoApproveByBatch?batchId=%20", admin, null).get("msg").asText());
		assertEquals("事项id不能为空", get("/v1/api/leave/procedures/handleDetails", admin).get("msg").asText());
		assertEquals("角色别名错误", get("/v1/api/leave/procedures/getMattersByStudentIdRole?studentId=1001&roleAlias=teacher", admin).get("msg").asText());
		// A plain student id is refused with this message because it cannot be decrypted.
		assertEquals("not decryptable with the API key", get("/v1/api/leave/approve/getMattersDetail?studentId=1001", admin).get("msg").asText());

		// each rule of the status workbook with its own reason
		upload("/import/excel/approveStatus?matterId=" + dorm + "&batchId=" + batchId, ApproveStatusTemplate.class,
			Arrays.asList(row("S01", "李四", "通过", null), row("S02", "李四", "已办", null), row("S02", "李四", "不通过", null)));
		// Every row is rejected, each one with its own reasons.
		List<ApproveStatusTemplate> errors = download("/export/error/approveStatus", ApproveStatusTemplate.class, 0);
		// Row 0 pairs S01 with another student's name.
		assertEquals("[学号]与[姓名]不符;", errors.get(0).getErrorMsg());
		// Row 1 has a status that is not one of the choices.
		assertEquals("[办理状态]校验错误;", errors.get(1).getErrorMsg());
		// Row 2 repeats S02 and refuses without an opinion. Its two reasons are joined, each
		// ending with ";".
		assertEquals("[学号]在表格中已存在;[办理意见]不通过事项请填写办理意见;", errors.get(2).getErrorMsg());
	}
}
