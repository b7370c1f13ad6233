/*
 * Checks leave flows, their matters, the handling departments and the batch-matter lookups over
 * HTTP as an administrator, plus one direct call to the batch service. clean() empties the flow,
 * index, time, matter, department and batch tables before each test and signs in again. Small
 * helpers post the common requests: dept and matter create rows, flow saves an ordered list of
 * matters where each later one requires the first, and batch creates one batch. matter and batch
 * read the new row's id back from the database. Tests build their rows through these helpers
 * first, then check reads, filters, refusals of duplicates and of removals or disables that would
 * break a live use, and role-based matter lists.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.leave.entity.Batch;
import com.drarara.leave.service.IBatchService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Leave flows (/flow, /v1/api/leave/flow), flow matters (/matters), handling departments (/dept) and
 * the batch's matters of its flow (/batch/getMattersList), called as their users call them.
 */
class FlowJobsTest extends JobTestBase {

	/**
	 * These role ids are written into each flow step's roles: the first step gets TEACHER_ROLE
	 * only, and later steps get both.
	 */
	static final String ADMIN_ROLE = "1123598816738675201";
	static final String TEACHER_ROLE = "1123598816738675202";

	/**
	 * The batch service is injected so that getBatchListByYear, which the tests do not reach
	 * through HTTP, can be called directly.
	 */
	@Autowired
	IBatchService batchService;

	String admin;

	@BeforeEach
	void clean() throws Exception {
		// The student and approval tables are not emptied here; the report test clears them itself
		// before it inserts its own rows.
		for (String table : Arrays.asList("LEAVE_FLOW", "leave_flow_index", "leave_flow_index_time", "leave_matters",
			"leave_dept", "LEAVE_BATCH", "LEAVE_BATCH_MATTER")) {
			jdbc.update("delete from " + table);
		}
		admin = signIn("admin", "admin123");
	}

	/**
	 * Builds a map from alternating key, value arguments; for example map("a", 1, "b", 2) gives
	 * {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException, and a key that is not a
	 * String throws ClassCastException.
	 */
	Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	void dept(String deptId, String name) throws Exception {
		assertTrue(post("/dept/submit", admin, map("deptId", deptId, "deptName", name)).get("success").asBoolean());
	}

	/**
	 * The id is read back by name among undeleted rows, so matter names must be unique among live
	 * matters; queryForObject throws when zero or several rows match.
	 */
	String matter(String name, String deptId) throws Exception {
		assertTrue(post("/matters/save", admin, map("mattersName", name, "deptId", deptId, "approveStatus", "1")).get("success").asBoolean());
		return jdbc.queryForObject("select ID from leave_matters where MATTERS_NAME = ? and IS_DELETED = 0", String.class, name);
	}

	/** A flow of the matters in this order; the second (if any) has the first as its prerequisite. */
	JsonNode flow(String id, String name, String... matterIds) throws Exception {
		// Step i gets order i + 1. Every step after the first names the first matter as its
		// prerequisite, and the first step gets null. The raw answer is returned, so callers can
		// read either /data/id or msg.
		Object[] items = new Object[matterIds.length];
		for (int i = 0; i < matterIds.length; i++) {
			items[i] = map("mattersId", matterIds[i], "orderd", i + 1, "roles", i == 0 ? TEACHER_ROLE : ADMIN_ROLE + "," + TEACHER_ROLE,
				"matters", i == 0 ? null : matterIds[0]);
		}
		return post("/flow/saveOrUpdateFlow", admin, map("id", id, "flowName", name, "flowIndexList", items));
	}

	/**
	 * The id is read back as the only undeleted batch; a second live batch would make
	 * queryForObject throw.
	 */
	String batch(String flowId, String enabled) throws Exception {
		assertTrue(post("/batch/submit", admin, map("batchName", "2026届离校", "schoolYear", "2025-2026", "batchType", "1",
			"leaveFlow", flowId, "isEnabled", enabled)).get("data").asBoolean());
		return jdbc.queryForObject("select ID from LEAVE_BATCH where IS_DELETED = 0", String.class);
	}

	@Test
	void flowOfTwoMattersIsReadBackRefusedAlikeAndDisabled() throws Exception {
		dept("1001", "图书馆");
		dept("1002", "宿管中心");
		String book = matter("图书馆还书", "1001");
		String room = matter("宿舍退宿", "1002");
		matter("校园卡注销", "1002");
		String flowId = flow(null, "本科离校流程", book, room).at("/data/id").asText();
		String batchId = batch(flowId, "1");
		// The time rows tie each matter to the batch: the library matter is required, and the dorm
		// matter is not.
		jdbc.update("insert into leave_flow_index_time (ID, BATCH_ID, MATTERS_ID, START_TIME, END_TIME, IS_MUST) values"
			+ " (1, ?, ?, '2026-06-01', '2026-06-30 23:59:59', '1'), (2, ?, ?, '2026-06-10', '2026-07-10 23:59:59', '0')",
			batchId, book, batchId, room);

		// The detail gives the end time as a date only, the roles as role names joined by a comma,
		// and the prerequisite as a matter name; getFlowIndex gives the prerequisite as the matter
		// id.
		JsonNode detail = get("/flow/getFlowDetailList?id=" + flowId + "&batchId=" + batchId, admin).get("data");
		assertEquals("图书馆还书", detail.at("/0/mattersName").asText());
		assertEquals("2026-06-30", detail.at("/0/endTime").asText());
		assertEquals("0", detail.at("/1/isMust").asText());
		assertEquals("超级管理员,教师", detail.at("/1/roles").asText());
		assertEquals("图书馆还书", detail.at("/1/matters").asText());
		assertEquals(book, get("/flow/getFlowIndex?id=" + flowId, admin).at("/data/1/matters").asText());
		assertEquals("本科离校流程", get("/flow/getFlowInfo?id=" + flowId, admin).at("/data/flowName").asText());
		// The parameter is spelled MatterId with a capital M; the dorm matter is step 2.
		assertEquals(2, get("/flow/getFlowMatterInfo?flowId=" + flowId + "&MatterId=" + room, admin).at("/data/matter/orderd").asInt());
		// a matter that is not (or no longer) there has no name, and the answer still comes
		assertTrue(get("/flow/getFlowMatterInfo?flowId=" + flowId + "&MatterId=1", admin).get("success").asBoolean());
		JsonNode ofBatch = get("/batch/getMattersList?id=" + batchId, admin).get("data");
		assertEquals(room, ofBatch.at("/1/mattersId").asText());
		assertEquals("2026-06-10", ofBatch.at("/1/startTime").asText());

		// Names are unique across flows, so a second flow with the same name is refused.
		assertEquals("该流程名称已存在，不能重复", flow(null, "本科离校流程", book).get("msg").asText());
		// A matter used by a flow step cannot be removed, and a flow used by a batch cannot be
		// removed.
		assertEquals("离校事项已经被使用, 不能删除！", post("/matters/remove?ids=" + room, admin, null).get("msg").asText());
		assertEquals("流程已经被使用,不能删除！", post("/flow/remove?ids=" + flowId, admin, null).get("msg").asText());
		Map<String, Object> disable = map("id", flowId, "isEnabled", "0");
		// Disabling is refused while an enabled batch uses the flow; once every batch is disabled
		// it succeeds, and the disabled flow appears under isEnabled=0.
		assertEquals("该流程正在被使用,不能禁用!", post("/flow/changeEnable", admin, disable).get("msg").asText());
		jdbc.update("update LEAVE_BATCH set IS_ENABLED = '0'");
		assertTrue(post("/flow/changeEnable", admin, disable).get("success").asBoolean());
		// The flowName filter is sent percent-encoded and matches by part of the name.
		assertEquals(1, get("/flow/page?isEnabled=0&flowName=%E6%9C%AC%E7%A7%91", admin).at("/data/total").asInt());
	}

	@Test
	void flowIsEditedListedAndRemoved() throws Exception {
		// These matters have no department, which the flow calls below accept.
		String first = matter("图书馆还书", null);
		String second = matter("宿舍退宿", null);
		String id = flow(null, "本科离校流程", first, second).at("/data/id").asText();
		// submit creates a second flow with no matters, so its name is taken for the rename check
		// that follows.
		assertTrue(post("/flow/submit", admin, map("flowName", "研究生离校流程")).get("success").asBoolean());
		assertEquals("该流程名称已存在，不能重复", flow(id, "研究生离校流程", second).get("msg").asText());

		// Saving the flow with one matter replaces its step list, so getFlowIndex then returns one
		// step instead of two.
		flow(id, "本科离校流程（新）", second);
		assertEquals(1, get("/flow/getFlowIndex?id=" + id, admin).get("data").size());
		assertEquals("本科离校流程（新）", get("/flow/detail?id=" + id, admin).at("/data/flowName").asText());
		assertEquals(id, get("/flow/getListByKeyword?keyword=%E6%9C%AC%E7%A7%91", admin).at("/data/0/id").asText());
		assertEquals(2, get("/flow/list", admin).at("/data/total").asInt());
		// createUserName is filled from the signed-in administrator.
		assertEquals("管理员", get("/flow/page?flowName=%E7%A0%94%E7%A9%B6%E7%94%9F", admin).at("/data/records/0/createUserName").asText());
		assertTrue(post("/flow/update", admin, map("id", id, "flowName", "本科")).get("success").asBoolean());

		// No batch uses this flow, so removing it works; then the first matter is used by no flow
		// and can be removed as well.
		assertTrue(post("/flow/remove?ids=" + id, admin, null).get("success").asBoolean());
		assertTrue(post("/matters/remove?ids=" + first, admin, null).get("success").asBoolean());
		assertEquals(1, get("/flow/list", admin).at("/data/total").asInt());
	}

	@Test
	void mattersAndDeptsAreKeptFoundAndGuarded() throws Exception {
		dept("1001", "图书馆");
		// A department already named as a leave department cannot be added again, and the refusal
		// comes even without a name.
		assertEquals("该部门已指定为离校部门，不可重复添加", post("/dept/save", admin, map("deptId", "1001")).get("msg").asText());
		assertTrue(post("/dept/save", admin, map("deptId", "1002", "deptName", "宿管中心")).get("success").asBoolean());
		String deptRow = jdbc.queryForObject("select ID from leave_dept where DEPT_ID = 1001", String.class);
		assertTrue(post("/dept/update", admin, map("id", deptRow, "deptName", "图书馆（总馆）")).get("success").asBoolean());
		// detail and getListByKeyword look up by the department's own id, 1001 or 1002, not by the
		// generated row id read at 304.
		assertEquals("图书馆（总馆）", get("/dept/detail?deptId=1001", admin).at("/data/deptName").asText());
		assertEquals("1002", get("/dept/getListByKeyword?keyword=%E5%AE%BF", admin).at("/data/0/id").asText());
		assertEquals(1, get("/dept/page?queryKey=%E5%9B%BE", admin).at("/data/total").asInt());
		assertEquals(2, get("/dept/list", admin).at("/data/total").asInt());

		String id = matter("图书馆还书", "1001");
		assertEquals("指定事项名称已存在，不可重复", post("/matters/submit", admin, map("mattersName", "图书馆还书")).get("msg").asText());
		// handleGuide is sent percent-encoded with a plus sign and comes back decoded, with a
		// space in place of the plus.
		assertTrue(post("/matters/update", admin, map("id", id, "mattersName", "图书馆还书", "handleGuide", "%E5%88%B0+%E4%B8%80%E6%A5%BC")).get("success").asBoolean());
		assertEquals("到 一楼", get("/matters/getDetailById?id=" + id, admin).at("/data/handleGuide").asText());
		// The matter page shows the department's name as updated at 305.
		assertEquals("图书馆（总馆）", get("/matters/page?queryKey=%E8%BF%98", admin).at("/data/records/0/deptName").asText());
		assertEquals(id, get("/matters/getListByKeyword?keyword=%E5%9B%BE", admin).at("/data/0/id").asText());
		assertEquals(id, get("/matters/detail?deptId=1001", admin).at("/data/id").asText());
		assertEquals(1, get("/matters/list", admin).at("/data/total").asInt());

		// A department that still has a matter cannot be removed; once the matter is gone it can.
		assertEquals("指定部门存在办理事项，不能删除", post("/dept/remove?ids=" + deptRow, admin, null).get("msg").asText());
		assertTrue(post("/matters/remove?ids=" + id, admin, null).get("success").asBoolean());
		assertTrue(post("/dept/remove?ids=" + deptRow, admin, null).get("success").asBoolean());
		// Both report endpoints refuse a call without batchId.
		assertEquals("批次id不能为空", get("/matters/deptMatterReport", admin).get("msg").asText());
		assertEquals("批次id不能为空", get("/matters/deptMatterDetail", admin).get("msg").asText());
	}

	@Test
	void appMattersFollowTheCallersRolesAndBatchesFollowTheYear() throws Exception {
		String book = matter("图书馆还书", null);
		String room = matter("宿舍退宿", null);
		String flowId = flow(null, "本科离校流程", book, room).at("/data/id").asText();
		// getMatterList returns the steps whose roles include the caller's role: the teacher is on
		// both steps, and the administrator only on the second.
		JsonNode mine = get("/v1/api/leave/flow/getMatterList", signIn("teacher", "teacher123")).get("data");
		assertEquals(2, mine.size());
		JsonNode adminOnes = get("/v1/api/leave/flow/getMatterList", admin).get("data");
		assertEquals(1, adminOnes.size());
		assertEquals("宿舍退宿", adminOnes.at("/0/matterName").asText());
		// A call without a token is refused because no user can be found.
		assertEquals("用户身份获取失败", get("/v1/api/leave/flow/getMatterList", null).get("msg").asText());
		post("/flow/remove?ids=" + flowId, admin, null);
		// After the flow is removed, the administrator has no matters left.
		assertEquals(0, get("/v1/api/leave/flow/getMatterList", admin).get("data").size());

		// A batch with no flow still saves, and it is found by its exact school year; another year
		// finds none.
		batch(null, "1");
		List<Batch> ofYear = batchService.getBatchListByYear("2025-2026");
		assertEquals("2026届离校", ofYear.get(0).getBatchName());
		assertEquals(0, batchService.getBatchListByYear("2024-2025").size());
		// getMattersList without an id answers with an empty list rather than a refusal.
		assertTrue(get("/batch/getMattersList", admin).get("data").isEmpty());
	}

	@Test
	void deptReportCountsPassedStudentsPerCollegeAndStudentFindsBatchMatters() throws Exception {
		String book = matter("图书馆还书", null);
		String room = matter("宿舍退宿", null);
		String batchId = batch(flow(null, "本科离校流程", book, room).at("/data/id").asText(), "1");
		// The two tables are emptied here because clean() does not reset them, and only these rows
		// should count.
		jdbc.update("delete from leave_student");
		jdbc.update("delete from leave_approve");
		jdbc.update("replace into BASEDATA_DEPT (ID, DEPT_NAME) values (71, '计算机学院'), (72, '外国语学院')");
		jdbc.update("replace into BASEDATA_STUDENT (ID, STUDENT_NO, STUDENT_NAME, DEPT_ID) values (81, 'F001', '甲', 71), (82, 'F002', '乙', 71), (83, 'F003', '丙', 72)");
		jdbc.update("insert into leave_student (ID, BATCH_ID, STUDENT_ID) values (91, ?, 81), (92, ?, 82), (93, ?, 83)", batchId, batchId, batchId);
		// 甲 passed both matters, 乙 only the first, 丙 refused on the first
		jdbc.update("insert into leave_approve (ID, STUDENT_ID, MATTER_ID, APPROVE_STATUS) values (1, 81, ?, '2'), (2, 81, ?, '2'),"
			+ " (3, 82, ?, '2'), (4, 82, ?, '1'), (5, 83, ?, '3')", book, room, book, room, book);

		JsonNode report = get("/matters/deptMatterReport?batchId=" + batchId, admin).get("data");
		// The report's rows per college can come in either order, so the computing college's row
		// is picked by its name.
		JsonNode computing = report.get(0).get("DEPT_NAME").asText().equals("计算机学院") ? report.get(0) : report.get(1);
		// Status '2' counts as passed, and '1' and '3' do not. In the computing college 1 of 2
		// students passed everything (50%), 2 of 2 passed the library matter (100%) and 1 of 2
		// passed the dorm matter (50%); the matter columns are keyed by matter id.
		assertEquals("50%", computing.get("TOTAL_HANDLE_RAT").asText());
		assertEquals("100%", computing.get(book).asText());
		assertEquals("50%", computing.get(room).asText());
		JsonNode detail = get("/matters/deptMatterDetail?batchId=" + batchId, admin).get("data");
		assertEquals(2, detail.get("matter").size());

		// A student number finds its batch's matters in flow order; an unknown number gives an
		// empty list.
		assertEquals(room, get("/batch/getMattersByStudentOrBathId?studentKey=F002", admin).at("/data/1/mattersId").asText());
		assertTrue(get("/batch/getMattersByStudentOrBathId?studentKey=F009", admin).get("data").isEmpty());
	}
}
