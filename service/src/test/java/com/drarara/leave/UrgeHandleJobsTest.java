/*
 * Tests urging against fixed rows that seed() inserts before every test, after emptying the tables
 * involved, including thirdpart_message, where sent messages land. student() adds a base-data
 * student together with his roster row, and approve() adds one approval row. The tests read the
 * flowcount lists and urge by student, class, major or college. They then check the stored
 * messages and the leave_urge_handle records, plus refusals for missing or insufficient sign-in
 * and for a failed send.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Urging (催办): the app's lists of who has not finished a leave matter, by college, major, class and
 * student (/v1/api/leave/flowcount), the urging itself, which sends messages through the message
 * service (/v1/api/leave/urgehandle), and the urge records (/urgehandle).
 * <p>
 * One batch of the current school year with two matters (601 图书馆还书, 602 宿舍退宿); in 信息学院 / 软件工程 /
 * 软件2201, 张三 (401) has finished (passed, and no need for the other) and 李四 (402) failed 宿舍退宿.
 */
class UrgeHandleJobsTest extends JobTestBase {

	/**
	 * Expected CREATE_USER of urge records made with the admin token.
	 */
	static final String ADMIN_ID = "1123598821738675201";

	String admin;

	@BeforeEach
	void seed() throws Exception {
		for (String table : Arrays.asList("leave_student", "leave_approve", "leave_urge_handle", "LEAVE_BATCH", "LEAVE_MATTER",
			"LEAVE_BATCH_MATTER", "BASEDATA_DEPT", "BASEDATA_MAJOR", "BASEDATA_CLASS", "BASEDATA_SCHOOL_CALENDAR", "thirdpart_message")) {
			jdbc.update("delete from " + table);
		}
		// Only student IDs 400 to 499 are removed, the range student() is called with here.
		jdbc.update("delete from BASEDATA_STUDENT where ID between 400 and 499");
		// The calendar row runs from ten days before to ten days after the database's current
		// date, so 2025-2026, the batch's SCHOOL_YEAR, is the current year on any run.
		jdbc.update("insert into BASEDATA_SCHOOL_CALENDAR (ID, TENANT_ID, SCHOOL_YEAR, SCHOOL_YEAR_NAME, SCHOOL_TERM, START_DATE, END_DATE)"
			+ " values (1, '000000', '2025-2026', '2025-2026学年', '2', current_date - interval 10 day, current_date + interval 10 day)");
		jdbc.update("insert into BASEDATA_DEPT (ID, DEPT_CODE, DEPT_NAME) values (101, '01', '信息学院'), (102, '02', '文学院')");
		jdbc.update("insert into BASEDATA_MAJOR (ID, DEPT_ID, MAJOR_CODE, MAJOR_NAME) values (201, 101, '0101', '软件工程'), (202, 102, '0201', '汉语言')");
		jdbc.update("insert into BASEDATA_CLASS (ID, CLASS_CODE, CLASS_NAME, DEPT_ID, MAJOR_ID) values (301, '2201', '软件2201', 101, 201), (302, '2202', '汉语2201', 102, 202)");
		student(401, "20260001", "张三", 301);
		student(402, "20260002", "李四", 301);
		jdbc.update("insert into LEAVE_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, BATCH_TYPE) values (501, '2026届离校', '2025-2026', '1')");
		jdbc.update("insert into LEAVE_MATTER (ID, MATTER_NAME) values (601, '图书馆还书'), (602, '宿舍退宿')");
		jdbc.update("insert into LEAVE_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, MATTER_SORT) values (1, 501, 601, 1), (2, 501, 602, 2)");
		// Of the seeded rows, only 402's status-3 row for 602 is unfinished, so every list and
		// urge in the first test finds one student.
		approve(401, 601, "2");
		approve(401, 602, "4");
		approve(402, 601, "2");
		approve(402, 602, "3");
		admin = signIn("admin", "admin123");
	}

	void student(long id, String no, String name, long classId) {
		// DEPT_ID and MAJOR_ID are copied from the class row, so a student's college and major
		// always agree with classId; a classId that is not seeded inserts no student.
		jdbc.update("insert into BASEDATA_STUDENT (ID, STUDENT_NO, STUDENT_NAME, SEX, DEPT_ID, MAJOR_ID, CLASS_ID)"
			+ " select ?, ?, ?, '1', DEPT_ID, MAJOR_ID, ID from BASEDATA_CLASS where ID = ?", id, no, name, classId);
		// The roster row reuses the student id as its own ID and puts the student in batch 501.
		jdbc.update("insert into leave_student (ID, BATCH_ID, STUDENT_ID, GRADUATE_YEAR) values (?, 501, ?, '2025-2026')", id, id);
	}

	void approve(long studentId, long matterId, String status) {
		// The ID is studentId * 1000 + matterId, so 402 with 602 gives 402602; this stays unique
		// while matter ids are below 1000.
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS) values (?, ?, ?, ?)",
			studentId * 1000 + matterId, studentId, matterId, status);
	}

	List<Map<String, Object>> messages() {
		// Ordered by id, so index 0 is the first message sent in a test.
		return jdbc.queryForList("select person_no, content from thirdpart_message order by id");
	}

	@Test
	void unfinishedStudentIsListedByCollegeMajorClassAndUrged() throws Exception {
		JsonNode colleges = get("/v1/api/leave/flowcount/getUrgeHandleDeptListByMatterId?mattersId=602", admin).get("data");
		// Only 信息学院 has a student who did not pass 602; class 302 of 文学院 has no students in this
		// test.
		assertEquals(1, colleges.size());
		assertEquals("101", colleges.at("/0/id").asText());
		assertEquals("信息学院", colleges.at("/0/collegeName").asText());
		assertEquals(1, colleges.at("/0/noPassNum").asInt());
		// Both students passed 601, so no college is listed for it.
		assertEquals(0, get("/v1/api/leave/flowcount/getUrgeHandleDeptListByMatterId?mattersId=601", admin).get("data").size());

		JsonNode majors = get("/v1/api/leave/flowcount/getUrgeHandleMajorListByMatterId?mattersId=602&collegeId=101", admin).get("data");
		assertEquals("信息学院", majors.at("/0/collegeName").asText());
		assertEquals("软件工程", majors.at("/0/majors/0/majorName").asText());
		assertEquals("201", majors.at("/0/majors/0/id").asText());

		// Called without filters, the list still holds only 软件2201, the one class with an
		// unfinished student.
		JsonNode classes = get("/v1/api/leave/flowcount/getUrgeHandleClassList", admin).get("data");
		assertEquals(1, classes.size());
		assertEquals("软件2201", classes.at("/0/className").asText());
		assertEquals(1, classes.at("/0/noPassNum").asInt());

		JsonNode students = get("/v1/api/leave/flowcount/getUrgeHandleStudentList?classId=301", admin).get("data");
		assertEquals(1, students.at("/0/students").size());
		assertEquals("20260002", students.at("/0/students/0/studentNo").asText());
		assertEquals("宿舍退宿", students.at("/0/students/0/noPassMatter/0").asText());
		// The state is "0" before any urge; after the urge below the same student shows "1".
		assertEquals("0", students.at("/0/students/0/urgeHandleState").asText());

		// urging both students reaches only the one who has not finished
		assertEquals(1, post("/v1/api/leave/urgehandle/handleStudent?studentIds=401,402&sendTypes=1", admin, null).get("data").asInt());
		assertEquals(Collections.singletonList(Map.of("person_no", "20260002", "content", "您还有1项离校事项「宿舍退宿」未办理")), messages());
		// The record stores the urged matter ids and the signed-in user as creator.
		assertEquals("602", jdbc.queryForObject("select MATTERS from leave_urge_handle where STUDENT_ID = 402 and CREATE_USER = ?", String.class, ADMIN_ID));
		assertEquals("1", get("/v1/api/leave/flowcount/getUrgeHandleStudentList?keyword=%E6%9D%8E", admin).at("/data/0/students/0/urgeHandleState").asText());
	}

	@Test
	void urgeRecordsAreKeptListedAndRemoved() throws Exception {
		Map<String, Object> record = new HashMap<>();
		record.put("studentId", "402");
		record.put("matters", "601,602");
		assertTrue(post("/urgehandle/save", admin, record).get("success").asBoolean());
		String id = jdbc.queryForObject("select ID from leave_urge_handle", String.class);
		assertEquals("601,602", get("/urgehandle/detail?studentId=402", admin).at("/data/matters").asText());
		// The matters filter matches the record whose list contains 602.
		assertEquals(1, get("/urgehandle/page?matters=602", admin).at("/data/total").asInt());

		record.put("id", id);
		record.put("matters", "601");
		// The update by id rewrites matters to 601, so the 602 filter no longer matches.
		assertTrue(post("/urgehandle/update", admin, record).get("success").asBoolean());
		assertEquals(0, get("/urgehandle/page?matters=602", admin).at("/data/total").asInt());
		record.remove("id");
		// submit without an id adds a second record for 402.
		assertTrue(post("/urgehandle/submit", admin, record).get("success").asBoolean());
		assertEquals(2, get("/urgehandle/list?studentId=402", admin).at("/data/total").asInt());

		assertTrue(post("/urgehandle/remove?ids=" + id, admin, null).get("success").asBoolean());
		// Removing the first id leaves only the record from submit.
		assertEquals(1, get("/urgehandle/page", admin).at("/data/total").asInt());
	}

	/** 王五 (403, 文学院) waits on 宿舍退宿 and has no result yet for 图书馆还书. */
	@Test
	void urgingFollowsStatusScopeAndTheDaysUrges() throws Exception {
		// 王五 goes into class 302, so his college is 文学院.
		student(403, "20260003", "王五", 302);
		// Status 1 on 602; 601 gets no approval row.
		approve(403, 602, "1");

		JsonNode colleges = get("/v1/api/leave/flowcount/getUrgeHandleDeptListByMatterId?mattersId=602", admin).get("data");
		assertEquals(2, colleges.size());
		// The entry at index 1 counts one student waiting for audit and none failed.
		assertEquals(1, colleges.at("/1/waitAudit").asInt());
		assertEquals(0, colleges.at("/1/noPassNum").asInt());
		assertEquals("文学院", get("/v1/api/leave/flowcount/getUrgeHandleDeptListByMatterId?mattersId=602&keyword=%E6%96%87", admin)
			.at("/data/0/collegeName").asText());
		assertEquals(2, get("/v1/api/leave/flowcount/getUrgeHandleMajorListByMatterId?mattersId=602", admin).get("data").size());

		// a matter without a result yet is still to do
		assertEquals(1, post("/v1/api/leave/urgehandle/handleClass?classIds=302&sendTypes=1", admin, null).get("data").asInt());
		assertEquals("您还有2项离校事项「图书馆还书,宿舍退宿」未办理", messages().get(0).get("content"));

		// by college, only the students in the asked status
		assertEquals(1, post("/v1/api/leave/urgehandle/handleCollege?mattersId=602&collegeIds=101,102&approveStatus=3&sendTypes=1", admin, null)
			.get("data").asInt());
		assertEquals(Map.of("person_no", "20260002", "content", "您有1项毕业事项「宿舍退宿」未办理"), messages().get(1));

		// a student already urged today for that matter by the same user is not urged again
		assertEquals(0, post("/v1/api/leave/urgehandle/handleMajor?mattersId=602&majorIds=201&sendTypes=1", admin, null).get("data").asInt());
		assertEquals(2, messages().size());
		assertEquals(2, jdbc.queryForObject("select count(*) from leave_urge_handle", Integer.class));
	}

	@Test
	void refusalsAndTheCodesMessages() throws Exception {
		// A request without a token gets code 401.
		assertEquals(401, get("/v1/api/leave/flowcount/getUrgeHandleClassList", null).get("code").asInt());
		// A teacher account also gets 401, so signing in alone does not open these lists.
		assertEquals(401, get("/v1/api/leave/flowcount/getUrgeHandleStudentList", signIn("teacher", "teacher123")).get("code").asInt());

		// a student without a student number: the message service refuses, nothing is recorded
		student(404, null, "赵六", 301);
		// The refusal comes back in msg.
		assertEquals("发送消息失败", post("/v1/api/leave/urgehandle/handleStudent?studentIds=404&sendTypes=1", admin, null).get("msg").asText());
		assertEquals(0, jdbc.queryForObject("select count(*) from leave_urge_handle", Integer.class));
		assertEquals(0, messages().size());
	}
}
