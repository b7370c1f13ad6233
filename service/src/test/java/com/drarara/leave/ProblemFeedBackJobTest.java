/*
 * Exercises problem-feedback submission, detail, paging and listing, after seeding the department,
 * major, class, student and attachment rows these answers join against. The picture and file
 * fields of a feedback hold comma-separated attachment ids. Detail and page answers expand those
 * ids into attachment lists in the order given. A second account is then signed in to show that a
 * feedback stays tied to whoever submitted it. A non-numeric student id ends with a 400 code.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Problem feedback (/problemfeedback): a student's feedback with its pictures and files, which are
 * the platform's attachment records.
 */
class ProblemFeedBackJobTest extends JobTestBase {

	/** the admin account of the stand-in, here also the student who gives the feedback */
	static final String ADMIN_ID = "1123598821738675201";
	/**
	 * Role id given to the second user inserted below, so that account can call the same
	 * endpoints.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";

	@Test
	void feedbackWithTwoFilesIsReadBackAndFoundByKey() throws Exception {
		// Each fixed row is deleted before it is inserted, so the test can rerun on the same
		// database; attachment ids 9000 to 9999 are the range this test clears.
		jdbc.update("delete from LEAVE_HALFWAY_PROBLEM_FEEDBACK");
		jdbc.update("delete from BASEDATA_STUDENT where ID = ?", ADMIN_ID);
		jdbc.update("delete from blade_attach where id between 9000 and 9999");
		jdbc.update("delete from BASEDATA_DEPT where ID = 71");
		jdbc.update("delete from BASEDATA_MAJOR where ID = 72");
		jdbc.update("delete from BASEDATA_CLASS where ID = 73");
		jdbc.update("insert into BASEDATA_DEPT (ID, DEPT_NAME) values (71, '计算机学院')");
		jdbc.update("insert into BASEDATA_MAJOR (ID, DEPT_ID, MAJOR_NAME) values (72, 71, '软件工程')");
		jdbc.update("insert into BASEDATA_CLASS (ID, CLASS_NAME, DEPT_ID, MAJOR_ID) values (73, '软件2101', 71, 72)");
		jdbc.update("insert into BASEDATA_STUDENT (ID, STUDENT_NO, STUDENT_NAME, DEPT_ID, MAJOR_ID, CLASS_ID) values (?, '20260001', '张三', 71, 72, 73)", ADMIN_ID);
		jdbc.update("insert into blade_attach (id, link, original_name, extension, is_deleted) values"
			+ " (9001, 'http://files/a.pdf', '离校说明.pdf', 'pdf', 0), (9002, 'http://files/b.docx', '证明.docx', 'docx', 0),"
			+ " (9003, 'http://files/c.png', '截图.png', 'png', 0)");
		String admin = signIn("admin", "admin123");

		Map<String, Object> feedback = new HashMap<>();
		feedback.put("studentId", ADMIN_ID);
		feedback.put("attachmentPic", "9003");
		feedback.put("attachmentFile", "9001,9002");
		// Attachment fields are id strings: "9003" for one picture, "9001,9002" for two files.
		assertTrue(post("/problemfeedback/submit", admin, feedback).get("data").asBoolean());
		String id = jdbc.queryForObject("select ID from LEAVE_HALFWAY_PROBLEM_FEEDBACK", String.class);

		JsonNode detail = get("/problemfeedback/detail?id=" + id, admin).get("data");
		assertEquals("张三 计算机学院 软件工程 软件2101", detail.get("studentName").asText() + " " + detail.get("deptName").asText()
			+ " " + detail.get("majorName").asText() + " " + detail.get("className").asText());
		// The file list follows the id order in attachmentFile: index 0 is 9001, index 1 is 9002.
		assertEquals("离校说明.pdf", detail.at("/attachmentFileList/0/originalName").asText());
		assertEquals("http://files/b.docx", detail.at("/attachmentFileList/1/link").asText());
		assertEquals(2, detail.get("attachmentFileList").size());
		assertEquals("png", detail.at("/attachmentPicList/0/extension").asText());

		// the page's key search finds it by the student's name or number
		JsonNode page = get("/problemfeedback/page?current=1&size=10&queryKey=%E5%BC%A0", admin).get("data");
		assertEquals(1, page.get("total").asInt());
		assertEquals(2, page.at("/records/0/attachmentFileList").size());
		// A number that matches no student gives total 0, so the key does filter the page.
		assertEquals(0, get("/problemfeedback/page?queryKey=20269999", admin).at("/data/total").asInt());
		// the list is the signed-in user's own feedback
		assertEquals(id, get("/problemfeedback/list", admin).at("/data/0/id").asText());

		// another user can neither change this feedback nor give one in the admin's name
		jdbc.update("delete from blade_user where id = 1001");
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, role_id) values (1001, '000000', 's01', SHA2('pw', 256), '李四', ?)", ADMIN_ROLE);
		String other = signIn("s01", "pw");
		feedback.put("id", id);
		// Submitting with the existing id from a different account is refused with this message
		// instead of updating the row.
		assertEquals("只能修改自己的问题反馈", post("/problemfeedback/submit", other, feedback).get("msg").asText());
		feedback.remove("id");
		// Without an id the same body creates a new feedback. Each list then holds one entry, so
		// the new row belongs to the second account and does not count as the admin's, though
		// studentId in the body is the admin's.
		assertTrue(post("/problemfeedback/submit", other, feedback).get("data").asBoolean());
		assertEquals(1, get("/problemfeedback/list", other).get("data").size());
		assertEquals(1, get("/problemfeedback/list", admin).get("data").size());

		// a student id that is no number is refused
		feedback.put("studentId", "abc");
		// This refusal shows up in the code field, unlike the message-only refusal above.
		assertEquals(400, post("/problemfeedback/submit", admin, feedback).get("code").asInt());
	}
}
