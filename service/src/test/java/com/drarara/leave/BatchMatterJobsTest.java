/*
 * Exercises the leave batch, leave matter and batch-matter endpoints over HTTP, checking both the
 * JSON answers and the rows left behind in the database. Each test starts from emptied tables,
 * which clean() clears before each test, and builds its data through matter() and batch(). Those
 * helpers submit through the API and then read the generated ID back by name with JDBC. Data the
 * API cannot create, such as flows, calendars, scopes, menus and student rows, is inserted
 * directly. Because the helpers look rows up by name, names must be unique within a test;
 * queryForObject fails when it finds several rows.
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
 * Leave batches (/batch, /v1/api/leave/batch), leave matters (/matter, /v1/api/leave/matter) and the
 * batch-matter set-up (/batchMatter), called as their users call them.
 */
class BatchMatterJobsTest extends JobTestBase {

	/**
	 * Role ID placed on the first matter of every batch built by batch(); the role-based test
	 * shows the teacher sign-in sees that matter and the admin does not.
	 */
	static final String TEACHER_ROLE = "1123598816738675202";

	/**
	 * Token from signIn, renewed before each test and passed as the caller to get and post.
	 */
	String admin;

	@BeforeEach
	void clean() throws Exception {
		// Leftover rows from another test would give the by-name lookups in the helpers more than
		// one match, so every table these tests fill is emptied first.
		for (String table : Arrays.asList("LEAVE_BATCH", "LEAVE_MATTER", "LEAVE_BATCH_MATTER", "LEAVE_HALFWAY_STUDENT",
			"LEAVE_FLOW", "leave_flow_index", "leave_matters", "BASEDATA_SCHOOL_CALENDAR", "blade_menu", "scene_reference")) {
			jdbc.update("delete from " + table);
		}
		// Only the 9000–9999 ID range used by the inserts below is cleared, so other scope rows
		// stay in place.
		jdbc.update("delete from blade_role_scope where id between 9000 and 9999");
		jdbc.update("delete from blade_scope_api where id between 9000 and 9999");
		admin = signIn("admin", "admin123");
	}

	/**
	 * Creates a matter with approveType 1, asserts the submit answered true and returns the new
	 * row's ID found by its name.
	 */
	String matter(String name, String detailResource) throws Exception {
		Map<String, Object> matter = new HashMap<>();
		matter.put("matterName", name);
		matter.put("approveType", "1");
		matter.put("detailResource", detailResource);
		assertTrue(post("/matter/submit", admin, matter).get("data").asBoolean());
		return jdbc.queryForObject("select ID from LEAVE_MATTER where MATTER_NAME = ?", String.class, name);
	}

	/**
	 * Creates a batch of type 1 holding the given matters in order, all marked as required, and
	 * returns the ID of the non-deleted batch with that name. With no matter IDs it sends an empty
	 * matterList.
	 */
	String batch(String name, String schoolYear, String... matterIds) throws Exception {
		Map<String, Object> batch = new HashMap<>();
		batch.put("batchName", name);
		batch.put("schoolYear", schoolYear);
		batch.put("batchType", "1");
		// For example, two matter IDs a and b give [{matterId a, isMust 1, roleIdList
		// [[TEACHER_ROLE]]}, {matterId b, isMust 1, roleIdList null}].
		Object[] matters = new Object[matterIds.length];
		for (int i = 0; i < matterIds.length; i++) {
			Map<String, Object> item = new HashMap<>();
			item.put("matterId", matterIds[i]);
			item.put("isMust", "1");
			// the first matter is handled by the teacher role
			item.put("roleIdList", i == 0 ? Collections.singletonList(Collections.singletonList(Long.valueOf(TEACHER_ROLE))) : null);
			matters[i] = item;
		}
		batch.put("matterList", matters);
		JsonNode answer = post("/batch/submit", admin, batch);
		// The whole answer is the failure message, so a refused submit shows the server's reason.
		assertTrue(answer.get("success").asBoolean(), answer.toString());
		return jdbc.queryForObject("select ID from LEAVE_BATCH where BATCH_NAME = ? and IS_DELETED = 0", String.class, name);
	}

	@Test
	void batchWithTwoMattersIsListedCopiedAndRemoved() throws Exception {
		String first = matter("图书馆还书", null);
		String second = matter("宿舍退宿", null);
		String id = batch("2026届离校", "2025-2026", first, second);

		// One batch exists, so the page total is 1.
		assertEquals(1, get("/batch/page?current=1&size=10", admin).at("/data/total").asInt());
		JsonNode detail = get("/batch/detail?id=" + id, admin).get("data");
		assertEquals("图书馆还书", detail.at("/matterList/0/matterName").asText());
		// The role list comes back nested two deep, as it was sent.
		assertEquals(TEACHER_ROLE, detail.at("/matterList/0/roleIdList/0/0").asText());
		assertEquals(2, get("/batch/getMatterList?batchId=" + id, admin).get("data").size());
		// an edit whose batch row is refused (a school year longer than its column) keeps the old matters
		Map<String, Object> edit = new HashMap<>();
		edit.put("id", id);
		edit.put("batchName", "2026届离校");
		edit.put("schoolYear", "2025-2026学年第二学期毕业生离校批次");
		edit.put("matterList", Collections.singletonList(Collections.singletonMap("matterId", first)));
		assertEquals(500, post("/batch/submit", admin, edit).get("code").asInt());
		assertEquals(2, get("/batch/getMatterList?batchId=" + id, admin).get("data").size());

		// The copy is stored under the original name with "-copy" appended and gets both matters
		// too.
		assertTrue(post("/batch/copyBatch?id=" + id, admin, null).get("success").asBoolean());
		String copy = jdbc.queryForObject("select ID from LEAVE_BATCH where BATCH_NAME = '2026届离校-copy'", String.class);
		assertEquals(2, get("/batch/getMatterList?batchId=" + copy, admin).get("data").size());
		// Both the original and the copy are listed by the app endpoint.
		assertEquals(2, get("/v1/api/leave/batch/list", admin).get("data").size());

		assertTrue(post("/batch/remove?ids=" + copy, admin, null).get("success").asBoolean());
		// After the copy is removed, one batch is left and the original still reads back by ID.
		assertEquals(1, get("/batch/getList", admin).get("data").size());
		assertEquals("2026届离校", get("/v1/api/leave/batch/getBatchVO?batchId=" + id, admin).at("/data/batchName").asText());
	}

	@Test
	void matterIsFoundEditedAndRemoved() throws Exception {
		String id = matter("档案转递", null);
		matter("宿舍退宿", null);
		// The encoded keyword matches only the first matter.
		JsonNode found = get("/matter/getListByKeyword?keyword=%E6%A1%A3%E6%A1%88", admin).get("data");
		assertEquals(1, found.size());
		// The query key matches only the second matter.
		assertEquals(1, get("/matter/page?queryKey=%E5%AE%BF%E8%88%8D", admin).at("/data/total").asInt());

		Map<String, Object> edit = new HashMap<>();
		edit.put("id", id);
		edit.put("matterName", "档案转递（新）");
		// The edit sends only id and name; its answer is not checked, only the name read back
		// afterwards.
		post("/matter/submit", admin, edit);
		assertEquals("档案转递（新）", get("/matter/detail?id=" + id, admin).at("/data/matterName").asText());
		assertEquals("档案转递（新）", get("/v1/api/leave/matter/getMatter?matterId=" + id, admin).at("/data/matterName").asText());

		assertTrue(post("/matter/remove?ids=" + id, admin, null).get("data").asBoolean());
		// Removing one of the two matters leaves a page total of 1.
		assertEquals(1, get("/matter/page", admin).at("/data/total").asInt());
	}

	@Test
	void refusalsAndTheCodesMessages() throws Exception {
		// No token gives 401; the teacher may page batches but not matters.
		assertEquals(401, get("/batch/page", null).get("code").asInt());
		String teacher = signIn("teacher", "teacher123");
		assertEquals(200, get("/batch/page", teacher).get("code").asInt());
		assertEquals(401, get("/matter/page", teacher).get("code").asInt());

		assertEquals("批次id 不能为空", get("/batch/getMatterList", admin).get("msg").asText());
		assertEquals("事项id 不能为空", get("/matter/detail", admin).get("msg").asText());
		// A matter ID alone is not enough; the student ID is checked too.
		assertEquals("学生id 不能为空", get("/matter/getDetailResource?matterId=1", admin).get("msg").asText());

		// A batch with no matters is enough for the refusals below.
		String id = batch("2026届离校", "2025-2026");
		Map<String, Object> same = new HashMap<>();
		same.put("batchName", "2026届离校");
		// Submitting without an id but with an existing batch name is refused.
		assertEquals("批次名称已存在", post("/batch/submit", admin, same).get("msg").asText());
		assertEquals("未查询到对应批次", post("/batch/copyBatch?id=1", admin, null).get("msg").asText());

		Map<String, Object> disable = new HashMap<>();
		disable.put("id", id);
		disable.put("isEnabled", "0");
		// clean() does not clear leave_student, so this test empties it itself before and after
		// adding a student to the batch.
		jdbc.update("delete from leave_student");
		jdbc.update("insert into leave_student (ID, BATCH_ID, STUDENT_ID) values (1, ?, 5)", id);
		// Disabling is refused while any student row points at the batch, and allowed once the row
		// is gone.
		assertEquals("该批次已经有学生,不能禁用！", post("/batch/changeEnable", admin, disable).get("msg").asText());
		jdbc.update("delete from leave_student");
		assertTrue(post("/batch/changeEnable", admin, disable).get("success").asBoolean());
		assertEquals("0", get("/batch/detail?id=" + id, admin).at("/data/isEnabled").asText());

		// A halfway-student row pointing at the batch blocks its removal.
		jdbc.update("insert into LEAVE_HALFWAY_STUDENT (ID, HALFWAY_BATCH_ID, STUDENT_ID) values (1, ?, 5)", id);
		assertEquals("批次已经有学生,不能删除！", post("/batch/remove?ids=" + id, admin, null).get("msg").asText());
	}

	@Test
	void mattersByRoleFollowTheCallersRoles() throws Exception {
		String id = batch("2026届离校", "2025-2026", matter("图书馆还书", null), matter("宿舍退宿", null));
		// Registers the matter-by-role path as a scoped API and grants it to the teacher role,
		// using IDs in the range clean() clears.
		jdbc.update("insert into blade_scope_api (id, scope_path, is_deleted) values (9001, '/drarara-leave/batch/getMatterListByRole', 0)");
		jdbc.update("insert into blade_role_scope (id, scope_category, scope_id, role_id) values (9001, 2, 9001, ?)", TEACHER_ROLE);

		JsonNode mine = get("/batch/getMatterListByRole?batchId=" + id, signIn("teacher", "teacher123")).get("data");
		// Only the first matter carries the teacher role, so the teacher sees just that one and
		// the admin sees none.
		assertEquals(1, mine.size());
		assertEquals("图书馆还书", mine.get(0).get("matterName").asText());
		assertEquals(0, get("/batch/getMatterListByRole?batchId=" + id, admin).get("data").size());
	}

	@Test
	void schoolYearsComeFromTheCalendar() throws Exception {
		// Row 1's term runs from ten days ago to ten days ahead, so it covers today; row 2's term
		// is in the past.
		jdbc.update("insert into BASEDATA_SCHOOL_CALENDAR (ID, TENANT_ID, SCHOOL_YEAR, SCHOOL_YEAR_NAME, SCHOOL_TERM, START_DATE, END_DATE)"
			+ " values (1, '000000', '2025-2026', '2025-2026学年', '2', current_date - interval 10 day, current_date + interval 10 day),"
			+ " (2, '000000', '2024-2025', '2024-2025学年', '2', '2025-02-01', '2025-07-01')");
		batch("2026届离校", "2025-2026");
		batch("2025届离校", "2024-2025");

		JsonNode years = get("/batch/getLeaveSchoolYear", admin).get("data");
		// The current school year comes first.
		assertEquals("2025-2026学年", years.get(0).get("SCHOOL_YEAR_NAME").asText());
		// Two batches in two school years give two leave years.
		assertEquals(2, get("/batch/getLeaveYears", admin).get("data").size());
		JsonNode tree = get("/v1/api/leave/batch/getSchoolYearBatchTree?batchType=1", admin).get("data");
		// In the tree the current year is flagged 1 and comes first, and the older year holds its
		// own batch.
		assertEquals("1", tree.get(0).get("isCurrent").asText());
		assertEquals("0", tree.get(1).get("isCurrent").asText());
		assertEquals("2025届离校", tree.get(1).at("/batchList/0/batchName").asText());
		// batch() always uses type 1, so asking for type 2 gives an empty batch list.
		assertEquals(0, get("/batch/getSchoolYearBatchTree?batchType=2", admin).at("/data/0/batchList").size());
	}

	@Test
	void deliverStatusIsKeptBySystemService() throws Exception {
		// Both flags are written to blade_param; ordering the keys descending puts
		// LEAVE_DEFINE_SIMPLE ('S') before LEAVE_DEFINE_HALFWAY ('H').
		assertTrue(post("/batch/updateDeliverStatus?leaveSimple=1&leaveHalfway=0", admin, null).get("data").asBoolean());
		List<Map<String, Object>> params = jdbc.queryForList(
			"select param_value from blade_param where param_key in ('LEAVE_DEFINE_SIMPLE', 'LEAVE_DEFINE_HALFWAY') order by param_key desc");
		assertEquals("1", params.get(0).get("param_value"));
		assertEquals("0", params.get(1).get("param_value"));
	}

	@Test
	void matterReferenceDataComesFromSceneService() throws Exception {
		// The matter's detailResource code LIB links it to the scene_reference row for student 7,
		// whose title and content lists are JSON arrays.
		String id = matter("图书馆还书", "LIB");
		jdbc.update("insert into scene_reference (code, student_id, title_list, content_list) values ('LIB', 7, ?, ?)",
			"[{\"prop\":\"book\",\"label\":\"书名\"}]", "[{\"book\":\"红楼梦\"}]");
		JsonNode data = get("/matter/getDetailResource?studentId=7&matterId=" + id, admin).get("data");
		assertEquals("书名", data.at("/titleList/0/label").asText());
		assertEquals("红楼梦", get("/v1/api/leave/matter/getMyDetailResource?studentId=7&matterId=" + id, admin)
			.at("/data/contentList/0/book").asText());
	}

	@Test
	void batchMattersFollowFlowAndMenusAreWalked() throws Exception {
		// The batch starts with only the library matter; the dormitory matter exists but is not in
		// it.
		String id = batch("2026届离校", "2025-2026", matter("图书馆还书", null));
		matter("宿舍退宿", null);
		// the flow's matters are leave matters of the same names: the dormitory first, by the teacher role
		jdbc.update("insert into LEAVE_FLOW (ID, FLOW_NAME) values (11, '本科流程')");
		jdbc.update("insert into leave_matters (ID, MATTERS_NAME) values (31, '宿舍退宿'), (32, '图书馆还书')");
		// ORDERD puts matter 31 first with the teacher role and matter 32 second with no role.
		jdbc.update("insert into leave_flow_index (ID, MATTERS_ID, FLOW_ID, ORDERD, ROLES) values (21, '31', '11', 1, ?), (22, '32', '11', 2, null)", TEACHER_ROLE);
		// Batch and flow are named by their URL-encoded names.
		assertTrue(post("/batchMatter/dataChange?batchName=2026%E5%B1%8A%E7%A6%BB%E6%A0%A1&flowName=%E6%9C%AC%E7%A7%91%E6%B5%81%E7%A8%8B", admin, null).get("data").asBoolean());
		JsonNode matters = get("/batch/getMatterList?batchId=" + id, admin).get("data");
		// After the change, the batch's matters follow the flow's order, and the first matter's
		// role is carried over.
		assertEquals("宿舍退宿 图书馆还书", matters.get(0).get("matterName").asText() + " " + matters.get(1).get("matterName").asText());
		assertEquals(TEACHER_ROLE, get("/batch/detail?id=" + id, admin).at("/data/matterList/0/roleIdList/0/0").asText());
		assertEquals("流程名称不能为空", post("/batchMatter/dataChange?batchName=x", admin, null).get("msg").asText());

		// Rows 42 and 43 sit under 41, which sits under a fixed parent ID; row 43 has status 0.
		jdbc.update("insert into blade_menu (ID, PARENT_ID, STATUS) values (41, 1230375925569318913, '1'), (42, 41, '1'), (43, 41, '0')");
		// With status=1 the call is expected to answer three entries for these rows.
		assertEquals(3, post("/batchMatter/getAllLeaveMenu?status=1", admin, null).get("data").size());
	}
}
