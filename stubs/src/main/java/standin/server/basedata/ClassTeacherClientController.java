/*
 * Stand-in for the platform's basedata service (drarara-basedata): the classes of class teachers
 * (instructors) that the leave service reads through com.drarara.basedata.feign.IClassTeacherClient,
 * from the tables BASEDATA_CLASS_TEACHER, BASEDATA_CLASS and BASEDATA_STUDENT (created by the leave
 * service's schema, db/basedata-schema.sql).
 */
package standin.server.basedata;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /client/class-teacher/selectClassListByTeacherId?teacherId= : the classes that the teacher has;
 * GET /client/class-teacher/checkRelationshipByTeacherIdAndStudentId?teacherId=&amp;studentId= :
 * whether the student is in one of them.
 */
@RestController
@RequestMapping("/client/class-teacher")
public class ClassTeacherClientController {

	private static final String CLASS_LIST_SQL = "select c.ID as id, c.TENANT_ID as tenantId, c.CLASS_CODE as classCode,"
		+ " c.CLASS_NAME as className, c.DEPT_ID as deptId, c.MAJOR_ID as majorId, c.GRADE as grade from BASEDATA_CLASS c"
		+ " join BASEDATA_CLASS_TEACHER ct on ct.CLASS_ID = c.ID and ct.IS_DELETED = 0"
		+ " where c.IS_DELETED = 0 and ct.TEACHER_ID = ? order by c.ID";
	private static final String RELATIONSHIP_SQL = "select count(*) from BASEDATA_STUDENT s"
		+ " join BASEDATA_CLASS_TEACHER ct on ct.CLASS_ID = s.CLASS_ID and ct.IS_DELETED = 0"
		+ " where s.IS_DELETED = 0 and ct.TEACHER_ID = ? and s.ID = ?";

	private final JdbcTemplate jdbcTemplate;

	public ClassTeacherClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/selectClassListByTeacherId")
	public R<List<Map<String, Object>>> selectClassListByTeacherId(@RequestParam("teacherId") String teacherId) {
		return R.data(jdbcTemplate.queryForList(CLASS_LIST_SQL, teacherId));
	}

	@GetMapping("/checkRelationshipByTeacherIdAndStudentId")
	public R<Boolean> checkRelationshipByTeacherIdAndStudentId(@RequestParam("teacherId") String teacherId,
															   @RequestParam("studentId") String studentId) {
		Integer count = jdbcTemplate.queryForObject(RELATIONSHIP_SQL, Integer.class, teacherId, studentId);
		return R.data(count != null && count > 0);
	}
}
