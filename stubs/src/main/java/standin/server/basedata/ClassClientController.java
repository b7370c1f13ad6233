/*
 * Stand-in for the platform's basedata service (drarara-basedata): the classes that the leave
 * service reads through com.drarara.basedata.feign.IClassClient, from the tables BASEDATA_CLASS,
 * BASEDATA_MAJOR and BASEDATA_DEPT (created by the leave service's schema, db/basedata-schema.sql).
 */
package standin.server.basedata;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /client/class/getYxZyNjBjList : every class with its department, major and grade.
 */
@RestController
@RequestMapping("/client/class")
public class ClassClientController {

	private static final String YX_ZY_NJ_BJ_SQL = "select d.ID as deptId, d.DEPT_NAME as deptName, m.ID as majorId,"
		+ " m.MAJOR_NAME as zyName, m.TRAINING_LEVEL as majorLevel, cast(c.GRADE as char) as njName, c.ID as classId,"
		+ " c.CLASS_NAME as bjName from BASEDATA_CLASS c"
		+ " join BASEDATA_MAJOR m on m.ID = c.MAJOR_ID and m.IS_DELETED = 0"
		+ " join BASEDATA_DEPT d on d.ID = c.DEPT_ID and d.IS_DELETED = 0"
		+ " where c.IS_DELETED = 0 order by d.ID, m.ID, c.GRADE, c.ID";

	private final JdbcTemplate jdbcTemplate;

	public ClassClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/getYxZyNjBjList")
	public R<List<Map<String, Object>>> getYxZyNjBjList() {
		return R.data(jdbcTemplate.queryForList(YX_ZY_NJ_BJ_SQL));
	}
}
