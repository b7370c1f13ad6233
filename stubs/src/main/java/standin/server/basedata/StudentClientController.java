/*
 * Stand-in for the platform's basedata service (drarara-basedata): the students that the leave
 * service reads and adds through com.drarara.basedata.feign.IStudentClient, from the table
 * BASEDATA_STUDENT (created by the leave service's schema, db/basedata-schema.sql), and their
 * photos, from basedata_student_photo (stand-in schema, standin/basedata-schema.sql).
 */
package standin.server.basedata;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /client/student/getStudentById?studentId= : one student (null when unknown or not a number);
 * GET /client/student/studentNoIdMap?tenantId= : the tenant's students, student number -> id;
 * POST /client/student/addBatch {studentDTOList: [...], user: {tenantId, userId}} : adds the
 * students and answers student number -> new id;
 * GET /client/student/getStudentPhoto?studentId=&amp;photoType= : the photo's address, of that type
 * when given, or null.
 */
@RestController
@RequestMapping("/client/student")
public class StudentClientController {

	private static final String STUDENT_SQL = "select ID as id, TENANT_ID as tenantId, STUDENT_NO as studentNo,"
		+ " STUDENT_NAME as studentName, SEX as sex, DEPT_ID as deptId, MAJOR_ID as majorId, CLASS_ID as classId,"
		+ " GRADE as grade, TRAINING_LEVEL as trainingLevel, STUDENT_STATUS as studentStatus,"
		+ " date_format(ENROLLMENT_DATE, '%Y-%m-%d') as enrollmentDate,"
		+ " date_format(EXPECTED_GRADUATION_DATE, '%Y-%m-%d') as expectedGraduationDate, REMARK as remark,"
		+ " WECHAT as wechat, QQ as qq, PERSONAL_TEL as personalTel, FAMILY_ADDRESS as familyAddress,"
		+ " FAMILY_DETAIL_ADDRESS as familyDetailAddress"
		+ " from BASEDATA_STUDENT where ID = ? and IS_DELETED = 0";
	private static final String NO_ID_SQL = "select STUDENT_NO, ID from BASEDATA_STUDENT where TENANT_ID = ? and IS_DELETED = 0";
	private static final String INSERT_SQL = "insert into BASEDATA_STUDENT (ID, TENANT_ID, STUDENT_NO, STUDENT_NAME, SEX,"
		+ " DEPT_ID, MAJOR_ID, CLASS_ID, GRADE, TRAINING_LEVEL, STUDENT_STATUS, ENROLLMENT_DATE, EXPECTED_GRADUATION_DATE,"
		+ " REMARK, CREATE_USER, CREATE_TIME, IS_DELETED) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, now(), 0)";

	private static final String PHOTO_SQL = "select photo_url from basedata_student_photo where student_id = ?";
	private static final String PHOTO_TYPE = " and photo_type = ?";
	private static final String PHOTO_ORDER = " order by id limit 1";

	private final JdbcTemplate jdbcTemplate;

	public StudentClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/getStudentById")
	public R<Map<String, Object>> getStudentById(@RequestParam("studentId") String studentId) {
		// an id that is no number (e.g. "null") names no student
		if (!studentId.matches("-?\\d+")) {
			return R.data(null);
		}
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(STUDENT_SQL, Long.valueOf(studentId));
		return R.data(rows.isEmpty() ? null : rows.get(0));
	}

	@GetMapping("/studentNoIdMap")
	public R<Map<String, Long>> studentNoIdMap(@RequestParam("tenantId") String tenantId) {
		Map<String, Long> map = new LinkedHashMap<>();
		jdbcTemplate.query(NO_ID_SQL, rs -> {
			map.put(rs.getString(1), rs.getLong(2));
		}, tenantId);
		return R.data(map);
	}

	@SuppressWarnings("unchecked")
	@Transactional(rollbackFor = Exception.class)
	@PostMapping("/addBatch")
	public R<Map<String, Long>> addBatch(@RequestBody Map<String, Object> batch) {
		Map<String, Object> user = (Map<String, Object>) batch.get("user");
		Object tenantId = user == null ? null : user.get("tenantId");
		Object userId = user == null ? null : user.get("userId");
		Map<String, Long> added = new LinkedHashMap<>();
		List<Map<String, Object>> students = (List<Map<String, Object>>) batch.get("studentDTOList");
		if (students != null) {
			for (Map<String, Object> s : students) {
				long id = IdWorker.getId();
				jdbcTemplate.update(INSERT_SQL, id, tenantId == null ? "000000" : tenantId, s.get("studentNo"),
					s.get("studentName"), s.get("sex"), s.get("deptId"), s.get("majorId"), s.get("classId"), s.get("grade"),
					s.get("trainingLevel"), s.get("studentStatus"), s.get("enrollmentDate"), s.get("expectedGraduationDate"),
					s.get("remark"), userId);
				added.put(String.valueOf(s.get("studentNo")), id);
			}
		}
		return R.data(added);
	}

	@GetMapping("/getStudentPhoto")
	public R<String> getStudentPhoto(@RequestParam("studentId") Long studentId,
									 @RequestParam(value = "photoType", required = false) String photoType) {
		List<String> urls = photoType == null || photoType.isEmpty()
			? jdbcTemplate.queryForList(PHOTO_SQL + PHOTO_ORDER, String.class, studentId)
			: jdbcTemplate.queryForList(PHOTO_SQL + PHOTO_TYPE + PHOTO_ORDER, String.class, studentId, photoType);
		return R.data(urls.isEmpty() ? null : urls.get(0));
	}
}
