/*
 * Checks diploma handout end to end over HTTP against a seeded database, through the app's diploma
 * endpoints and the department's /deptreceive endpoints. seed() runs before each test: it empties
 * the tables involved, rebuilds one department, two classes, three leave students with accounts, a
 * tutor role and user, class-teacher links, one batch with one required matter, approvals and a
 * current term, then signs in as the administrator. Each test sends requests with the sign-in
 * tokens and checks the JSON answers, sometimes also the rows left behind. The steps inside a test
 * depend on the grants and marks made earlier in that test, so their order matters.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The diplomas: the departments' hand-out (/deptreceive) and the app's grant and receipt
 * (/v1/api/leave/diploma), called as class teachers, students and administrators call them.
 */
class DiplomaJobsTest extends JobTestBase {

	/**
	 * ADMIN_ID is written as the teacher of class 111, and the admin sign-in then sees class 111,
	 * so it is the signed-in administrator's user id; ADMIN_ROLE is also given to the three
	 * student accounts.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";
	static final String ADMIN_ID = "1123598821738675201";
	/**
	 * The tutor role is deleted and re-inserted in every seed, so each test starts with exactly
	 * one such row.
	 */
	static final String TUTOR_ROLE = "9720";

	static final String APP = "/v1/api/leave/diploma/";

	String admin;

	@BeforeEach
	void seed() throws Exception {
		// Emptying each table makes every test start from the same rows, whatever an earlier test
		// granted, marked or received.
		for (String table : Arrays.asList("leave_student", "leave_dept_receive", "leave_student_receive", "leave_receive_abnormal",
			"leave_approve", "LEAVE_BATCH", "LEAVE_MATTER", "LEAVE_BATCH_MATTER", "BASEDATA_STUDENT", "BASEDATA_CLASS", "BASEDATA_DEPT",
			"BASEDATA_CLASS_TEACHER", "BASEDATA_SCHOOL_CALENDAR")) {
			jdbc.update("delete from " + table);
		}
		// Only the seeded ids are removed from the shared role and user tables, so the
		// administrator account that signIn uses stays in place.
		jdbc.update("delete from blade_role where id = " + TUTOR_ROLE);
		jdbc.update("delete from blade_user where id in (1001, 1002, 1003, 9721)");
		jdbc.update("insert into blade_role (id, tenant_id, parent_id, role_name, role_alias, is_deleted) values (" + TUTOR_ROLE + ", '000000', 0, '辅导员', 'tutor', 0)");
		jdbc.update("insert into BASEDATA_DEPT (ID, DEPT_NAME) values (1, '计算机学院')");
		jdbc.update("insert into BASEDATA_CLASS (ID, CLASS_NAME, DEPT_ID, GRADE) values (111, '软件2101', 1, 2021), (112, '软件2102', 1, 2021)");
		jdbc.update("insert into BASEDATA_STUDENT (ID, TENANT_ID, STUDENT_NO, STUDENT_NAME, DEPT_ID, CLASS_ID, GRADE) values"
			+ " (1001, '000000', 'S01', '张三', 1, 111, '2021'), (1002, '000000', 'S02', '李四', 1, 111, '2021'), (1003, '000000', 'S03', '王五', 1, 112, '2021')");
		// The passwords are stored as SHA2 of 'pw', and the tests sign in with the plain 'pw'; the
		// one ? per row fills role_id in order.
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, role_id) values"
			+ " (1001, '000000', 's01', SHA2('pw', 256), '张三', ?), (1002, '000000', 's02', SHA2('pw', 256), '李四', ?),"
			+ " (1003, '000000', 's03', SHA2('pw', 256), '王五', ?), (9721, '000000', 'tutor1', SHA2('pw', 256), '赵老师', ?)",
			ADMIN_ROLE, ADMIN_ROLE, ADMIN_ROLE, TUTOR_ROLE);
		// the administrator teaches class 111, the tutor class 112
		jdbc.update("insert into BASEDATA_CLASS_TEACHER (ID, CLASS_ID, TEACHER_ID) values (1, 111, ?), (2, 112, 9721)", ADMIN_ID);
		jdbc.update("insert into LEAVE_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, BATCH_TYPE) values (21, '2025届离校', '2025', '1')");
		// All three students leave in batch 21: 1001 and 1002 are in class 111, and 1003 is in
		// class 112.
		jdbc.update("insert into leave_student (ID, BATCH_ID, STUDENT_ID, GRADUATE_YEAR) values (31, 21, 1001, '2025'), (32, 21, 1002, '2025'), (33, 21, 1003, '2025')");
		jdbc.update("insert into LEAVE_MATTER (ID, MATTER_NAME) values (41, '图书馆还书')");
		jdbc.update("insert into LEAVE_BATCH_MATTER (ID, BATCH_ID, MATTER_ID, IS_MUST, MATTER_SORT) values (51, 21, 41, '1', 1)");
		// Only 1001 and 1003 have the batch's required matter at status '2'; 1002 has none, which
		// is why his check reports unfinished procedures until a later step adds one.
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS) values (61, 1001, 41, '2'), (62, 1003, 41, '2')");
		// The term runs from 30 days before today to 30 days after, so the current date always
		// falls inside it whenever the test runs.
		jdbc.update("insert into BASEDATA_SCHOOL_CALENDAR (ID, SCHOOL_YEAR, SCHOOL_YEAR_NAME, SCHOOL_TERM, START_DATE, END_DATE)"
			+ " values (1, '2025', '2025-2026学年', '1', date_sub(curdate(), interval 30 day), date_add(curdate(), interval 30 day))");
		admin = signIn("admin", "admin123");
	}

	@Test
	void classTeacherGrantsOneDiplomaAndMarksAnotherAbnormal() throws Exception {
		// The administrator's classes come from BASEDATA_CLASS_TEACHER, where only class 111 is
		// his.
		assertEquals("软件2101", get(APP + "selectClassListByTeacherId", admin).at("/data/0/className").asText());
		JsonNode grant = get(APP + "diplomaGrant?teacherId=" + ADMIN_ID, admin).get("data");
		// Before any grant, studentNum and personNum both count the two leave students of class
		// 111.
		assertEquals("2", grant.get("studentNum").asText());
		assertEquals("2", grant.at("/classList/0/personNum").asText());
		assertEquals(2, get(APP + "diplomaNoGrantStudentList?classId=111", admin).get("data").size());

		// Student 1002 is marked abnormal with reason 1; the grant summary then reports one
		// abnormal student for the class.
		assertTrue(get(APP + "diplomaNoGrantStudentAbnormalEdit?studentIds=1002&abnormalReason=1", admin).get("data").asBoolean());
		assertEquals("1", get(APP + "diplomaGrant?teacherId=" + ADMIN_ID, admin).at("/data/classList/0/abnormalNum").asText());
		// After the class is submitted, personNum drops from 2 to 1, and only the abnormal student
		// 1002 stays in the not-granted list.
		assertTrue(get(APP + "submitDiplomaGrant?classIds=111", admin).get("success").asBoolean());
		grant = get(APP + "diplomaGrant?teacherId=" + ADMIN_ID, admin).get("data");
		assertEquals("1", grant.at("/classList/0/personNum").asText());
		// The query "S0" matches both student numbers, yet only S02 comes back, because the
		// granted student has left the list.
		JsonNode notGranted = get(APP + "diplomaNoGrantStudentList?classId=111&query=S0", admin).get("data");
		assertEquals(1, notGranted.size());
		assertEquals("S02", notGranted.at("/0/studentNo").asText());
		assertEquals("1", notGranted.at("/0/abnormalReason").asText());

		// the department's list shows the class: one diploma handed out, one student abnormal
		JsonNode dept = get("/deptreceive/page?current=1&size=10", admin).at("/data/records/0");
		assertEquals("软件2101", dept.get("className").asText());
		assertEquals("1", dept.get("isReceive").asText());
		assertEquals("1", dept.get("numberIssued").asText());
		assertEquals("2", dept.get("graduationNumber").asText());
		assertEquals("1", dept.get("abnormalNumber").asText());
		assertEquals("管理员", dept.get("instructor").asText());

		// a mark taken back leaves nobody held back
		get(APP + "diplomaNoGrantStudentAbnormalRemove?studentIds=1002", admin);
		assertEquals(0, get(APP + "diplomaNoGrantStudentList?classId=111", admin).get("data").size());
	}

	@Test
	void studentReceivesHisDiplomaOnlyWhenEverythingIsInOrder() throws Exception {
		// Each student signs in separately, because checkRelationship and the receive calls act on
		// the caller's own record.
		String s01 = signIn("s01", "pw");
		String s02 = signIn("s02", "pw");
		// Before submitDiplomaGrant runs for class 111, s01's check stops at the class not being
		// handed out.
		assertEquals("你所在的班级毕业证暂未发放!", get(APP + "checkRelationship?teacherId=" + ADMIN_ID, s01).get("msg").asText());
		get(APP + "diplomaNoGrantStudentAbnormalEdit?studentIds=1002&abnormalReason=1", admin);
		get(APP + "submitDiplomaGrant?classIds=111", admin);
		// After the grant, s02 still lacks the required approval, so the check stops at the
		// unfinished procedures before it looks at his abnormal mark.
		assertEquals("你的离校手续暂未办完!", get(APP + "checkRelationship?teacherId=" + ADMIN_ID, s02).get("msg").asText());
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS) values (63, 1002, 41, '2')");
		// Once the approval exists, the check reaches the abnormal mark and reports the text of
		// stored reason 1.
		assertEquals("你的毕业证有异常，异常原因是：欠缴学费", get(APP + "checkRelationship?teacherId=" + ADMIN_ID, s02).get("msg").asText());
		// Teacher 9721 teaches class 112, not s01's class 111, so scanning his code is refused.
		assertEquals("请扫描本班辅导员的二维码", get(APP + "checkRelationship?teacherId=9721", s01).get("msg").asText());
		assertEquals("检验通过", get(APP + "checkRelationship?teacherId=" + ADMIN_ID, s01).get("msg").asText());

		// checkDiplomaReceive is false before receiveDiplomaStu and true after it.
		assertFalse(get(APP + "checkDiplomaReceive", s01).get("data").asBoolean());
		assertTrue(get(APP + "receiveDiplomaStu", s01).get("data").asBoolean());
		assertTrue(get(APP + "checkDiplomaReceive", s01).get("data").asBoolean());
		JsonNode mine = get(APP + "myDiploma", s01).get("data");
		// cntGraduate is 3, the batch's three leave students, and s01, as the first receiver, has
		// rankNo 1.
		assertEquals(3, mine.get("cntGraduate").asInt());
		assertEquals("1", mine.at("/diplomaInfo/isReceive").asText());
		assertEquals(1, mine.at("/diplomaInfo/rankNo").asInt());
		// A second check after receipt refuses a repeat receipt.
		assertEquals("毕业证不能重复领取!", get(APP + "checkRelationship?teacherId=" + ADMIN_ID, s01).get("msg").asText());
		// The administrator is not in leave_student, so both calls answer with a not-found
		// message.
		assertEquals("你不在离校学生名单中", get(APP + "checkRelationship?teacherId=" + ADMIN_ID, admin).get("msg").asText());
		assertEquals("暂无该学生离校信息", get(APP + "receiveDiplomaStu", admin).get("msg").asText());
	}

	@Test
	void departmentHandsOutAndTakesBackClassesDiplomas() throws Exception {
		// A class-112 record is saved unreceived, found again through list to get its generated
		// id, then updated and submitted with that id.
		Map<String, Object> receive = new HashMap<>();
		receive.put("classId", "112");
		receive.put("isReceive", "0");
		assertTrue(post("/deptreceive/save", admin, receive).get("success").asBoolean());
		String id = get("/deptreceive/list?classId=112", admin).at("/data/records/0/id").asText();
		receive.put("id", id);
		receive.put("numberIssued", "0");
		assertTrue(post("/deptreceive/update", admin, receive).get("success").asBoolean());
		assertTrue(post("/deptreceive/submit", admin, receive).get("success").asBoolean());
		assertEquals("0", get("/deptreceive/detail?id=" + id, admin).at("/data/isReceive").asText());

		// handing out counts the class's leave students; taking back sets the count to 0
		assertTrue(post("/deptreceive/receive?classIds=111,112", admin, null).get("success").asBoolean());
		assertEquals("2", jdbc.queryForObject("select NUMBER_ISSUED from leave_dept_receive where CLASS_ID = 111", String.class));
		// Class 112 already had a row, so it is updated to 1 issued and no second row is added.
		assertEquals(1, get("/deptreceive/list?classId=112", admin).at("/data/total").asInt());
		assertEquals("1", get("/deptreceive/detail?id=" + id, admin).at("/data/numberIssued").asText());
		// receiveEdit with receiveValue 0 takes class 111 back, so its row is the one the
		// isReceive=0 page returns, with 0 issued.
		post("/deptreceive/receiveEdit?classIds=111&receiveValue=0", admin, null);
		assertEquals("0", get("/deptreceive/page?isReceive=0", admin).at("/data/records/0/numberIssued").asText());
		// After class 112's row is removed, only class 111's row is left.
		assertTrue(post("/deptreceive/remove?ids=" + id, admin, null).get("success").asBoolean());
		assertEquals(1, get("/deptreceive/page", admin).at("/data/total").asInt());
	}

	@Test
	void scansCheckTheTeachersRoleAndClass() throws Exception {
		// isInstructorRole passes for 9721, the seeded tutor. It refuses the administrator, who
		// lacks the tutor role, and 4242, who has no user row.
		assertEquals("院系老师扫码辅导员通过", get(APP + "isInstructorRole?teacherId=9721", admin).get("msg").asText());
		assertEquals("该教师无辅导员角色", get(APP + "isInstructorRole?teacherId=" + ADMIN_ID, admin).get("msg").asText());
		assertEquals("该用户不属于系统用户", get(APP + "isInstructorRole?teacherId=4242", admin).get("msg").asText());
		String tutor = signIn("tutor1", "pw");
		// With type=tutor the student must be in a class this tutor teaches: 1003 is in class 112
		// and passes, 1001 in class 111 is refused.
		assertEquals("辅导员扫学生扫码通过", get(APP + "isStudentRole?studentId=1003&type=tutor", tutor).get("msg").asText());
		assertEquals("该学生不在你所带的班级中", get(APP + "isStudentRole?studentId=1001&type=tutor", tutor).get("msg").asText());
		// With type=teacher the class check is skipped, so the same student 1001 passes.
		assertEquals("业务老师扫码通过", get(APP + "isStudentRole?studentId=1001&type=teacher", tutor).get("msg").asText());
		assertEquals("学生信息获取失败", get(APP + "isStudentRole?studentId=4242&type=tutor", tutor).get("msg").asText());
	}

	@Test
	void callsWithoutTheirParametersAreRefused() throws Exception {
		// Each endpoint refuses a call that lacks its required parameter, with a message naming
		// that parameter.
		assertEquals("teacherId 为空", get(APP + "diplomaGrant", admin).get("msg").asText());
		assertEquals("classIds 为空", get(APP + "submitDiplomaGrant", admin).get("msg").asText());
		assertEquals("班级id为空", get(APP + "diplomaNoGrantStudentList", admin).get("msg").asText());
		assertEquals("abnormalReason 为空", get(APP + "diplomaNoGrantStudentAbnormalEdit?studentIds=1002", admin).get("msg").asText());
		// a teacher without classes of leaving students sees none
		assertEquals("0", get(APP + "diplomaGrant?teacherId=4242", admin).at("/data/classNum").asText());
		// The refused abnormal edit wrote no row.
		assertEquals(0, jdbc.queryForObject("select count(*) from leave_receive_abnormal", Integer.class));
	}
}
