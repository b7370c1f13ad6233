/*
 * Checks graduates' destination records, their Excel import and export, the graduate report with
 * its drawn wish, and the students' kept wishes over HTTP. seed() empties the tables involved
 * before each test and rebuilds one class of three students, of whom only 1001 and 1002 leave in
 * batch 21. It also adds two wishes of type '04' and signs in the administrator and student 1001.
 * Workbooks are built from GraduateInfoTemplate rows, uploaded through the base class, and read
 * back by download, which posts with the admin token and parses the chosen sheet.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.drarara.leave.excel.template.GraduateInfoTemplate;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * The graduates' information (/graduateinformation, /v1/api/leave/graduate, its Excel import), their
 * report and wish (/v1/api/leave/graduateReport, the common service's wishes) and the students'
 * wishes (/studentwish), called as their users call them.
 */
class GraduateJobsTest extends JobTestBase {

	/**
	 * Given as role_id to both student accounts.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";

	String admin;
	String student;

	@BeforeEach
	void seed() throws Exception {
		for (String table : Arrays.asList("leave_student", "leave_graduate_information", "leave_student_wish", "leave_approve",
			"LEAVE_BATCH", "LEAVE_MATTER", "LEAVE_BATCH_MATTER", "BASEDATA_STUDENT", "BASEDATA_CLASS", "BASEDATA_DEPT", "common_wish")) {
			jdbc.update("delete from " + table);
		}
		jdbc.update("delete from blade_user where id in (1001, 1002)");
		jdbc.update("insert into BASEDATA_DEPT (ID, DEPT_NAME) values (1, '计算机学院')");
		jdbc.update("insert into BASEDATA_CLASS (ID, CLASS_NAME, DEPT_ID, GRADE) values (111, '软件2101', 1, 2021)");
		// Only 1001 has a WeChat id, and 1003 is absent from leave_student, so an import row for
		// S03 fails the leave-list check.
		jdbc.update("insert into BASEDATA_STUDENT (ID, TENANT_ID, STUDENT_NO, STUDENT_NAME, SEX, DEPT_ID, CLASS_ID, GRADE, ENROLLMENT_DATE, WECHAT)"
			+ " values (1001, '000000', 'S01', '张三', '1', 1, 111, '2021', '2021-09-01', 'zs_wx'),"
			+ " (1002, '000000', 'S02', '李四', '2', 1, 111, '2021', '2021-09-01', null), (1003, '000000', 'S03', '王五', '1', 1, 111, '2021', '2021-09-01', null)");
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, role_id) values"
			+ " (1001, '000000', 's01', SHA2('pw', 256), '张三', ?), (1002, '000000', 's02', SHA2('pw', 256), '李四', ?)", ADMIN_ROLE, ADMIN_ROLE);
		jdbc.update("insert into LEAVE_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, BATCH_TYPE) values (21, '2025届离校', '2024-2025', '1')");
		jdbc.update("insert into leave_student (ID, BATCH_ID, STUDENT_ID, GRADUATE_YEAR) values (31, 21, 1001, '2025'), (32, 21, 1002, '2025')");
		// The two wishes differ by label, '01' or '07', which the report matches against the
		// graduate's destination.
		jdbc.update("insert into common_wish (id, wish_type, wish_label, wish_name) values (71, '04', '01', '愿你前程似锦'), (72, '04', '07', '愿你归来仍是少年')");
		admin = signIn("admin", "admin123");
		student = signIn("s01", "pw");
	}

	/**
	 * Every row gets the same company and the destination name 就业, which the import turns into
	 * code "01".
	 */
	static GraduateInfoTemplate row(String no, String name) {
		GraduateInfoTemplate row = new GraduateInfoTemplate();
		row.setStudentNo(no);
		row.setStudentName(name);
		row.setCompany("某软件公司");
		row.setGraduationPredictName("就业");
		return row;
	}

	JsonNode upload(List<GraduateInfoTemplate> rows) throws Exception {
		return upload("/import/excel/graduateInfo", admin, workbook(GraduateInfoTemplate.class, rows));
	}

	/**
	 * The file comes from a POST with the Blade-Auth header, and the sheet index counts from 0.
	 */
	List<GraduateInfoTemplate> download(String path, int sheet) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", admin);
		byte[] file = http.exchange(URI.create("http://127.0.0.1:" + port + path), HttpMethod.POST, new HttpEntity<>(headers), byte[].class).getBody();
		return EasyExcel.read(new ByteArrayInputStream(file)).head(GraduateInfoTemplate.class).sheet(sheet).doReadSync();
	}

	@Test
	void studentRegistersAndSeesItBackAndTheAdminListsIt() throws Exception {
		String app = "/v1/api/leave/graduate/";
		// Before registering, isView is "0" and the form is prefilled from the student's base
		// data, such as the WeChat id.
		JsonNode mine = get(app + "getMyGraduateInfo", student).get("data");
		assertEquals("0", mine.get("isView").asText());
		assertEquals("zs_wx", mine.at("/graduateInformation/wechat").asText());

		Map<String, Object> info = new HashMap<>();
		info.put("studentId", "1001");
		info.put("company", "某软件公司");
		info.put("graduationPredict", "01");
		assertTrue(post(app + "register", student, info).get("success").asBoolean());
		// the registration is always the signed-in student's own, whatever student id it carries
		info.put("studentId", "1002");
		info.put("company", "某研究所");
		post(app + "register", student, info);
		// The second register updated 1001's row: the company is replaced, and the code "01" reads
		// back as its name.
		assertEquals(0, jdbc.queryForObject("select count(*) from leave_graduate_information where STUDENT_ID = 1002", Integer.class));
		mine = get(app + "getMyGraduateInfo", student).get("data");
		assertEquals("1", mine.get("isView").asText());
		assertEquals("某研究所", mine.at("/graduateInformation/company").asText());
		assertEquals("就业", mine.at("/graduateInformation/graduationPredictName").asText());

		// Only the one registered graduate is listed, with the class name joined from base data.
		JsonNode page = get("/graduateinformation/page?current=1&size=10", admin).get("data");
		assertEquals(1, page.get("total").asInt());
		assertEquals("软件2101", page.at("/records/0/className").asText());
		// The administrator and S02 are never registered, and the name filter picks S02; after the
		// record is removed, both leave students count as unregistered.
		assertEquals("S02", get("/graduateinformation/notRegistList?queryKey=%E6%9D%8E", admin).at("/data/records/0/studentNo").asText());
		assertTrue(post("/graduateinformation/remove?ids=" + page.at("/records/0/id").asText(), admin, null).get("success").asBoolean());
		assertEquals(2, get("/graduateinformation/notRegistList", admin).at("/data/total").asInt());
	}

	@Test
	void workbookAddsTwoGraduatesAndKeepsTheBadRow() throws Exception {
		// Of the three rows, S01 and S02 pass and S03 fails, so 2 succeed and 1 fails; the answer
		// text is the assertion's message.
		JsonNode answer = upload(Arrays.asList(row("S01", "张三"), row("S03", "王五"), row("S02", "李四")));
		assertEquals(2, answer.at("/data/successNum").asInt(), answer.toString());
		assertEquals(1, answer.at("/data/errorNum").asInt());
		JsonNode page = get("/graduateinformation/page", admin).get("data");
		assertEquals(2, page.get("total").asInt());
		// The imported destination name is stored as the code "01".
		assertEquals("01", page.at("/records/1/graduationPredict").asText());

		// The error workbook keeps each refused row with all its reasons, each ending in a
		// semicolon.
		List<GraduateInfoTemplate> errors = download("/export/error/graduateInfo", 0);
		assertEquals("S03", errors.get(0).getStudentNo());
		assertEquals("[学号]填写错误，或该学生不在离校名单内;[姓名] 与 [学号] 不符,请检查数据;", errors.get(0).getErrorMsg());
		// the template's second sheet lists the choices of each dictionary column
		List<GraduateInfoTemplate> help = download("/export/template/graduateInfo", 1);
		assertEquals("就业", help.get(0).getGraduationPredictName());
		assertEquals("升学", help.get(1).getGraduationPredictName());
	}

	@Test
	void reportShowsTheStudentsFiguresAndTheWishDrawnForHim() throws Exception {
		// Of the batch's two required matters, the second's approval has status '3', so only the
		// library matter counts as passed.
		jdbc.update("insert into LEAVE_MATTER (ID, MATTER_NAME, APPROVE_PLACE) values (41, '图书馆还书', '图书馆'), (42, '宿舍退宿', '宿管中心')");
		jdbc.update("insert into LEAVE_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, IS_MUST, MATTER_SORT) values (51, 21, 41, '1', 1), (52, 21, 42, '1', 2)");
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS, APPROVE_TIME) values"
			+ " (61, 1001, 41, '2', '2025-06-12 10:00:00'), (62, 1001, 42, '3', '2025-06-15 10:00:00')");
		jdbc.update("insert into leave_graduate_information (ID, STUDENT_ID, GRADUATION_PREDICT) values (81, 1001, '01')");
		String app = "/v1/api/leave/graduateReport/";

		// 1001's destination '01' matches wish label '01'.
		assertEquals("愿你前程似锦", get(app + "getWish", student).get("data").asText());
		JsonNode report = get(app + "getReport", student).get("data");
		assertEquals("张三", report.get("studentName").asText());
		assertEquals("愿你前程似锦", report.get("wish").asText());
		assertEquals(1, report.get("mattersNum").asInt());
		// address comes from the matter's APPROVE_PLACE, and mattersPassDate from the passed
		// approval's time.
		assertEquals("图书馆", report.at("/matters/0/address").asText());
		assertEquals("2025-06-12", report.get("mattersPassDate").asText());
		assertEquals("4", report.get("system").asText());
		// 1380 is the day count from the enrollment date to the pass date: 1096 days to the third
		// anniversary plus 284.
		assertEquals(1380, report.get("durationDays").asInt());

		// without a prospect the default label draws, and the drawn wish is kept for him
		assertEquals("愿你归来仍是少年", get(app + "getWish", signIn("s02", "pw")).get("data").asText());
		assertEquals("72", jdbc.queryForObject("select WISH_ID from leave_student_wish where STUDENT_ID = 1002", String.class));
		// The administrator has no leave_student row, so no report is built.
		assertEquals("未获取到离校信息", get(app + "getReport", admin).get("msg").asText());
	}

	@Test
	void studentsWishesAreKeptPagedAndRemoved() throws Exception {
		Map<String, Object> wish = new HashMap<>();
		wish.put("studentId", 1001);
		wish.put("wishId", 71);
		// A kept wish is saved, found by student with the student's name joined, and then updated
		// to wish 72.
		assertTrue(post("/studentwish/save", admin, wish).get("success").asBoolean());
		JsonNode page = get("/studentwish/page?studentId=1001", admin).get("data");
		assertEquals("张三", page.at("/records/0/studentName").asText());
		String id = page.at("/records/0/id").asText();
		wish.put("id", id);
		wish.put("wishId", 72);
		post("/studentwish/update", admin, wish);
		assertEquals(72, get("/studentwish/detail?id=" + id, admin).at("/data/wishId").asInt());
		// With wish 72 kept for 1001, getWish returns its text.
		assertEquals("愿你归来仍是少年", get("/v1/api/leave/graduateReport/getWish", student).get("data").asText());
		// After removal, submit without an id adds a new row, and the list filter by wishId finds
		// that one row.
		assertTrue(post("/studentwish/remove?ids=" + id, admin, null).get("success").asBoolean());
		wish.remove("id");
		post("/studentwish/submit", admin, wish);
		assertEquals(1, get("/studentwish/list?wishId=72", admin).at("/data/total").asInt());
		// with two wishes kept for him, his report shows the first
		post("/studentwish/submit", admin, wish);
		assertEquals("愿你归来仍是少年", get("/v1/api/leave/graduateReport/getWish", student).get("data").asText());
	}

	@Test
	void badRowsOfTheWorkbookAreRefusedWithTheirReasons() throws Exception {
		// One row carries two faults, a name that does not match S02 and a destination name
		// outside the dictionary; both are reported for that row.
		GraduateInfoTemplate wrongName = row("S02", "王五");
		wrongName.setGraduationPredictName("出国");
		GraduateInfoTemplate badPhone = row("S01", "张三");
		badPhone.setPersonalTel("12345");
		upload(Arrays.asList(wrongName, badPhone, row("S01", "张三")));
		List<GraduateInfoTemplate> errors = download("/export/error/graduateInfo", 0);
		// Errors come back in upload order, one sheet row for each refused row.
		assertEquals("[姓名] 与 [学号] 不符,请检查数据;[毕业去向]校验不通过;", errors.get(0).getErrorMsg());
		assertEquals("[个人电话]验证不通过;", errors.get(1).getErrorMsg());
		// a number seen before is refused again, and without its student the name check fails too
		assertEquals("该学生数据重复;[姓名] 与 [学号] 不符,请检查数据;", errors.get(2).getErrorMsg());
		// None of the three rows passes, so nothing is saved.
		assertEquals(0, get("/graduateinformation/page", admin).at("/data/total").asInt());
	}
}
