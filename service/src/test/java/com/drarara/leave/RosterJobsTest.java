/*
 * Tests the leave-student roster over HTTP: the admin endpoints, the app endpoints under
 * /v1/api/leave/leavestudent, and the Excel import, template and error-export paths. Before every
 * test, seed() empties the roster, approval, batch, matter and base-data tables and inserts one
 * department, one major, two classes and two students with matching user accounts. It then creates
 * a batch through /batch/submit and keeps its generated id in batchId. students() builds submit
 * bodies and row()/osRow() build workbook rows. download() fetches a generated workbook and parses
 * it back with EasyExcel, so error rows and templates can be checked field by field.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.drarara.leave.excel.template.LeaveStudentOSTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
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
 * The leave-student roster (/leavestudent), the app's roster calls (/v1/api/leave/leavestudent) and
 * the roster's Excel import, templates, error workbooks, called as their users call them.
 */
class RosterJobsTest extends JobTestBase {

	/**
	 * Role given to both student accounts inserted in seed(), so they can reach the app endpoints
	 * the tests call.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";
	/**
	 * Used as TEACHER_ID in the class-teacher row, which makes the signed-in admin the teacher of
	 * class 111.
	 */
	static final String ADMIN_ID = "1123598821738675201";

	/**
	 * Token from signIn, sent with every request; seed() sets it again before each test.
	 */
	String admin;
	/**
	 * Generated ID of the batch created in seed(), read back by its name.
	 */
	String batchId;

	@BeforeEach
	void seed() throws Exception {
		// Clearing all eleven tables lets the fixed IDs below be reused and keeps the totals the
		// tests assert exact.
		for (String table : Arrays.asList("leave_student", "leave_approve", "leave_approve_history", "LEAVE_BATCH", "LEAVE_MATTER",
			"LEAVE_BATCH_MATTER", "BASEDATA_STUDENT", "BASEDATA_CLASS", "BASEDATA_MAJOR", "BASEDATA_DEPT", "BASEDATA_CLASS_TEACHER")) {
			jdbc.update("delete from " + table);
		}
		// Only the two user ids this class inserts are removed, so the admin and teacher accounts
		// stay in blade_user.
		jdbc.update("delete from blade_user where id in (1001, 1002)");
		jdbc.update("insert into BASEDATA_DEPT (ID, DEPT_NAME) values (1, '计算机学院')");
		jdbc.update("insert into BASEDATA_MAJOR (ID, DEPT_ID, MAJOR_NAME, TRAINING_LEVEL) values (11, 1, '软件工程', '1')");
		// Two classes of one major: 张三 goes into 111 and 李四 into 112, so later queries can filter
		// by class.
		jdbc.update("insert into BASEDATA_CLASS (ID, CLASS_NAME, DEPT_ID, MAJOR_ID, GRADE) values (111, '软件2101', 1, 11, 2021), (112, '软件2102', 1, 11, 2021)");
		jdbc.update("insert into BASEDATA_STUDENT (ID, TENANT_ID, STUDENT_NO, STUDENT_NAME, SEX, DEPT_ID, MAJOR_ID, CLASS_ID, GRADE, TRAINING_LEVEL, ENROLLMENT_DATE)"
			+ " values (1001, '000000', 'S01', '张三', '1', 1, 11, 111, '2021', '1', '2021-09-01'),"
			+ " (1002, '000000', 'S02', '李四', '2', 1, 11, 112, '2021', '1', '2021-09-01')");
		// the students sign in to the app as users whose id is their student id
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, role_id) values"
			+ " (1001, '000000', 's01', SHA2('pw', 256), '张三', ?), (1002, '000000', 's02', SHA2('pw', 256), '李四', ?)", ADMIN_ROLE, ADMIN_ROLE);
		admin = signIn("admin", "admin123");
		Map<String, Object> batch = new HashMap<>();
		batch.put("batchName", "2025届离校");
		batch.put("schoolYear", "2024-2025");
		batch.put("batchType", "1");
		// The batch goes through the API, so its ID is generated by the service and has to be
		// looked up by name.
		post("/batch/submit", admin, batch);
		batchId = jdbc.queryForObject("select ID from LEAVE_BATCH where BATCH_NAME = '2025届离校'", String.class);
	}

	/**
	 * Every roster submit in these tests goes to submitBatch with the admin token.
	 */
	JsonNode submit(Object body) throws Exception {
		return post("/leavestudent/submitBatch", admin, body);
	}

	/**
	 * Body for the seeded batch with graduate year 2025; with no ids the list is empty, which
	 * mistakesAreRefusedWithTheCodesMessages uses to get the empty-list message.
	 */
	Map<String, Object> students(Long... ids) {
		Map<String, Object> body = new HashMap<>();
		body.put("studentIdList", Arrays.asList(ids));
		body.put("batchId", batchId);
		body.put("graduateYear", "2025");
		return body;
	}

	/** Downloads a workbook and reads a sheet with the template's head. */
	<T> List<T> download(String path, Class<T> head, int sheet) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", admin);
		// The export is requested by POST with no body, with the token in the Blade-Auth header,
		// and the answer is read as raw bytes rather than JSON.
		byte[] file = http.exchange(URI.create("http://127.0.0.1:" + port + path), HttpMethod.POST, new HttpEntity<>(headers), byte[].class).getBody();
		// The sheet index is zero-based: 0 holds the data or error rows, 1 is the template's
		// second sheet of batch names.
		return EasyExcel.read(new ByteArrayInputStream(file)).head(head).sheet(sheet).doReadSync();
	}

	/**
	 * Row for the import of students already in base data; only the number, batch and graduate
	 * year are filled, and the name comes from base data, as the getLeaveStudentInfo check in the
	 * import test shows.
	 */
	static LeaveStudentOSTemplate osRow(String studentNo, String batchName) {
		LeaveStudentOSTemplate row = new LeaveStudentOSTemplate();
		row.setStudentNo(studentNo);
		row.setBatchName(batchName);
		row.setGraduateYear("2025");
		return row;
	}

	/**
	 * Row for the full import with the seeded department, major, grade and a fixed training level.
	 * Only number, name, sex and class vary between calls, so those fields decide which rule a row
	 * breaks.
	 */
	static LeaveStudentTemplate row(String no, String name, String sex, String className) {
		LeaveStudentTemplate row = new LeaveStudentTemplate();
		row.setStudentNo(no);
		row.setStudentName(name);
		row.setSexName(sex);
		row.setDeptName("计算机学院");
		row.setMajorName("软件工程");
		row.setGradeStr("2021");
		row.setClassName(className);
		row.setEnrollmentDateStr("2021/09/01");
		row.setTrainingLevelName("本科");
		row.setBatchName("2025届离校");
		row.setGraduateYear("2025");
		return row;
	}

	@Test
	void rosterIsFilledPickedSearchedAndEmptied() throws Exception {
		// submitBatch answers with a boolean in data.
		assertTrue(submit(students(1001L)).get("data").asBoolean());
		JsonNode page = get("/leavestudent/page?current=1&size=10", admin).get("data");
		assertEquals(1, page.get("total").asInt());
		assertEquals("张三", page.at("/records/0/studentName").asText());
		assertEquals("软件2101", page.at("/records/0/className").asText());
		assertEquals("2025届离校", page.at("/records/0/batchName").asText());
		// No department 2 is seeded, so this filter has to empty the page.
		assertEquals(0, get("/leavestudent/page?deptId=2", admin).at("/data/total").asInt());

		// the picker: left side are the students not on the roster, right side those on it
		assertEquals("S02", get("/leavestudent/selector/studentPage?isLeave=0", admin).at("/data/records/0/studentNo").asText());
		assertEquals("S01", get("/leavestudent/selector/studentPage?isLeave=1&batchId=" + batchId, admin).at("/data/records/0/studentNo").asText());
		// The percent-encoded key matches exactly one student who is still off the roster.
		assertEquals(1, get("/leavestudent/notInStudentPage?queryKey=%E6%9D%8E", admin).at("/data/total").asInt());
		assertEquals("S01", get("/leavestudent/getListByKeyword?keyword=S0", admin).at("/data/0/studentNo").asText());
		// The graduate-year dictionary holds the 2025 submitted above as its first key.
		assertEquals("2025", get("/leavestudent/getGraduateYearDict", admin).at("/data/0/dictKey").asText());

		// add all that the picker's query finds, then take them off one way and the other
		Map<String, Object> all = new HashMap<>();
		all.put("batchId", batchId);
		all.put("graduateYear", "2025");
		// addAll selects students by query instead of ids; classId 112 picks 李四, which brings the
		// roster to two.
		all.put("query", Collections.singletonMap("classId", "112"));
		assertTrue(post("/leavestudent/addAll", admin, all).get("data").asBoolean());
		assertEquals(2, get("/leavestudent/page", admin).at("/data/total").asInt());
		// Two removal paths are used, one per student, so the final total of 0 shows that each
		// took off its row.
		assertTrue(post("/leavestudent/remove?ids=1001", admin, null).get("data").asBoolean());
		assertTrue(post("/leavestudent/removeByStudentId?studentId=1002", admin, null).get("data").asBoolean());
		assertEquals(0, get("/leavestudent/page", admin).at("/data/total").asInt());
	}

	@Test
	void studentsFollowTheirLeaveInTheApp() throws Exception {
		// Both students go on the roster. Matters and approvals are inserted directly: 张三 has a
		// status-2 row for the library matter and none for the dormitory matter.
		submit(students(1001L, 1002L));
		jdbc.update("insert into LEAVE_MATTER (ID, MATTER_NAME, APPROVE_TYPE) values (31, '图书馆还书', '1'), (32, '宿舍退宿', '1')");
		jdbc.update("insert into LEAVE_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, IS_MUST, MATTER_SORT) values (41, ?, 31, '1', 1), (42, ?, 32, '1', 2)", batchId, batchId);
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS) values (51, 1001, 31, '2')");
		String student = signIn("s01", "pw");
		// App paths share this prefix; calls with the student token answer about 张三 himself.
		String app = "/v1/api/leave/leavestudent/";

		assertEquals("2025届离校", get(app + "getMyLeaveInfo", student).at("/data/batchName").asText());
		// The studentId parameter goes through aes() first; a raw id is refused, as
		// mistakesAreRefusedWithTheCodesMessages checks.
		assertEquals("李四", get(app + "getLeaveStudentInfo?studentId=" + aes("1002"), admin).at("/data/studentName").asText());
		JsonNode matters = get(app + "getMyMatterApprove", student).get("data");
		assertEquals("图书馆还书", matters.get(0).get("matterName").asText());
		assertEquals("2", matters.get(0).get("approveStatus").asText());
		// Index 0 is the library matter with its stored status 2; index 1 is the dormitory matter,
		// which reports status 1 without any approval row.
		assertEquals("1", matters.get(1).get("approveStatus").asText());
		assertEquals(1, get(app + "getMyMatterApprove?approveStatus=1", student).get("data").size());
		// the dormitory has no approval row yet: it counts as 待审核
		JsonNode statusNum = get(app + "countMyMatterStatusNum", student).get("data");
		// One matter in each status: the dormitory matter in status1 and the library matter in
		// status2.
		assertEquals("1 1", statusNum.get("status1").asText() + " " + statusNum.get("status2").asText());
		assertEquals(1, get(app + "countMyNotPass", student).get("data").asInt());

		// This answer keys the department name as DEPT_NAME, not in the camel case used elsewhere.
		assertEquals("计算机学院", get(app + "getLeaveStudentCollege", admin).at("/data/0/DEPT_NAME").asText());
		assertEquals("S02", get(app + "getListByKeyword?keyword=" + aes("李"), admin).at("/data/0/studentNo").asText());
		// Both roster students are in the batch, so the list has two entries.
		assertEquals(2, get(app + "getListByKeywordAndBatch?batchId=" + batchId, admin).get("data").size());

		// a class teacher (here the admin) sees the class and may scan its students only
		assertEquals("当前老师未获取带班信息", get(app + "isStudentRole?studentId=1001&type=tutor", admin).get("msg").asText());
		// The row links ADMIN_ID to class 111 only: 1001 is in the admin's class, and 1002, in
		// 112, is not.
		jdbc.update("insert into BASEDATA_CLASS_TEACHER (ID, CLASS_ID, TEACHER_ID) values (1, 111, ?)", ADMIN_ID);
		assertEquals("软件2101", get(app + "selectClassListByTeacherId", admin).at("/data/0/className").asText());
		assertEquals("辅导员扫学生扫码通过", get(app + "isStudentRole?studentId=1001&type=tutor", admin).get("msg").asText());
		assertEquals("该学生不在你所带的班级中", get(app + "isStudentRole?studentId=1002&type=tutor", admin).get("msg").asText());
		// With type=teacher the same student 1002 passes, so only the tutor type is limited to the
		// teacher's classes.
		assertEquals("业务老师扫码通过", get(app + "isStudentRole?studentId=1002&type=teacher", admin).get("msg").asText());
		// No student 9 is seeded, which gives the lookup-failure message.
		assertEquals("学生信息获取失败", get(app + "isStudentRole?studentId=9&type=tutor", admin).get("msg").asText());
	}

	@Test
	void workbookOfStudentsInTheSystemIsImportedAndItsBadRowIsKept() throws Exception {
		// S01 and S02 are seeded students and S99 is not, so two rows succeed and one fails.
		byte[] file = workbook(LeaveStudentOSTemplate.class, Arrays.asList(osRow("S01", "2025届离校"), osRow("S99", "2025届离校"),
			osRow("S02", "2025届离校")));
		JsonNode answer = upload("/import/excel/leaveStudentOS", admin, file);
		// The whole answer is the assertion message, so a wrong count shows what the import said.
		assertEquals(2, answer.at("/data/successNum").asInt(), answer.toString());
		assertEquals(1, answer.at("/data/errorNum").asInt());

		// The error workbook holds only the failed row, with errorMsg added to the template's
		// columns.
		List<LeaveStudentOSTemplate> errors = download("/export/error/leaveStudentOS", LeaveStudentOSTemplate.class, 0);
		assertEquals(1, errors.size());
		assertEquals("S99", errors.get(0).getStudentNo());
		assertEquals("学号 填写错误", errors.get(0).getErrorMsg());
		assertEquals(2, get("/leavestudent/page", admin).at("/data/total").asInt());
		// The imported student can be read back through the app endpoint with an aes() id.
		assertEquals("张三", get("/v1/api/leave/leavestudent/getLeaveStudentInfo?studentId=" + aes("1001"), admin).at("/data/studentName").asText());

		// the empty template's second sheet lists the batches to choose from
		assertEquals(0, download("/export/template/leaveStudentOS", LeaveStudentOSTemplate.class, 0).size());
		assertEquals("2025届离校", download("/export/template/leaveStudentOS", LeaveStudentOSTemplate.class, 1).get(0).getBatchName());
	}

	@Test
	void workbookOfNewAndKnownStudentsAddsTheNewOnesToBasedata() throws Exception {
		// S01 is a seeded student and S03 is new but appears twice; the repeat fails, which leaves
		// two successes.
		byte[] file = workbook(LeaveStudentTemplate.class, Arrays.asList(row("S01", "张三", "男", "软件2101"),
			row("S03", "王五", "男", "软件2102"), row("S03", "王五", "男", "软件2102")));
		JsonNode answer = upload("/import/excel/leaveStudent", admin, file);
		assertEquals(2, answer.at("/data/successNum").asInt(), answer.toString());
		// The new number S03 gets a BASEDATA_STUDENT row with the workbook's name.
		assertEquals("王五", jdbc.queryForObject("select STUDENT_NAME from BASEDATA_STUDENT where STUDENT_NO = 'S03'", String.class));
		assertEquals(2, get("/leavestudent/page", admin).at("/data/total").asInt());
		// S03's row names class 软件2102, seeded as 112, so the class filter finds him.
		assertEquals("S03", get("/leavestudent/page?classId=112", admin).at("/data/records/0/studentNo").asText());

		List<LeaveStudentTemplate> errors = download("/exportError/leaveStudent", LeaveStudentTemplate.class, 0);
		// The only failed row is the repeated S03.
		assertEquals("该学生数据重复", errors.get(0).getErrorMsg());
	}

	@Test
	void mistakesAreRefusedWithTheCodesMessages() throws Exception {
		// Each refusal returns its text in msg, and the text is compared literally.
		assertEquals("isLeave 参数不能为空", get("/leavestudent/selector/studentPage", admin).get("msg").asText());
		assertEquals("学生id 列表不能为空", submit(students()).get("msg").asText());
		// The addAll body has a batch but no graduate year.
		assertEquals("毕业年份不能为空", post("/leavestudent/addAll", admin, Collections.singletonMap("batchId", batchId)).get("msg").asText());
		// A plain id, not passed through aes(), fails at decryption.
		assertEquals("not decryptable with the API key",
			get("/v1/api/leave/leavestudent/getLeaveStudentInfo?studentId=1001", admin).get("msg").asText());

		// a second submit changes the student's row instead of adding him twice
		submit(students(1001L));
		Map<String, Object> again = students(1001L);
		again.put("graduateYear", "2026");
		// The second body differs only in graduateYear, and the single row for 1001 ends with
		// 2026.
		submit(again);
		assertEquals("2026", jdbc.queryForObject("select GRADUATE_YEAR from leave_student where STUDENT_ID = 1001", String.class));

		// a student whose matters are being handled stays on the roster
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS) values (51, 1001, 31, '3')");
		// An approval row with status 3 is enough to block removal; matter 31 is not in
		// LEAVE_MATTER in this test.
		assertEquals("当前学生已进入离校事项办理，不能取消", post("/leavestudent/remove?ids=1001", admin, null).get("msg").asText());

		// each rule of the workbook import with its own reason
		LeaveStudentTemplate onRoster = row("S01", "张三", "男", "软件2101");
		// S02 is in base data with SEX '2', so sex 男 in this row does not match.
		LeaveStudentTemplate wrongInfo = row("S02", "李四", "男", "软件2102");
		// No class 软件9999 is seeded.
		LeaveStudentTemplate noClass = row("S04", "赵六", "男", "软件9999");
		LeaveStudentTemplate badYear = row("S05", "钱七", "女", "软件2101");
		// Graduate year "25" and a batch name that matches no batch; both faults are joined into
		// one message.
		badYear.setGraduateYear("25");
		badYear.setBatchName("2020届离校");
		// New number S06 in a seeded class, the only row expected to pass.
		LeaveStudentTemplate good = row("S06", "孙八", "男", "软件2101");
		// The upload's own answer is not checked; the error workbook below gives the outcome for
		// each failed row, in the order they were written.
		upload("/import/excel/leaveStudent", admin, workbook(LeaveStudentTemplate.class, Arrays.asList(onRoster, wrongInfo, noClass, badYear, good)));
		List<LeaveStudentTemplate> errors = download("/export/error/leaveStudent", LeaveStudentTemplate.class, 0);
		assertEquals("学生已存在于毕业生名单", errors.get(0).getErrorMsg());
		assertEquals("基础信息不匹配，请修改导入信息或学生基础信息。", errors.get(1).getErrorMsg());
		assertEquals("院系、专业、年级、班级不存在或填写错误;", errors.get(2).getErrorMsg());
		assertEquals("所属批次 填写错误;毕业年份 填写错误;", errors.get(3).getErrorMsg());
		// only the good row of a new student number creates a student in basedata
		assertEquals(Collections.singletonList("S06"), jdbc.queryForList("select STUDENT_NO from BASEDATA_STUDENT where STUDENT_NO > 'S03'", String.class));
	}
}
