/*
 * Stand-in for the platform's basedata service (drarara-basedata): the school calendar that the
 * leave service reads through com.drarara.basedata.feign.ISchoolCalendarClient, from the table
 * BASEDATA_SCHOOL_CALENDAR (created by the leave service's schema).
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
 * GET /client/school-calendar/list?tenantId= : the tenant's terms, newest school year first.
 */
@RestController
@RequestMapping("/client/school-calendar")
public class SchoolCalendarClientController {

	private static final String LIST_SQL = "select ID as id, SCHOOL_YEAR as schoolYear, SCHOOL_YEAR_NAME as schoolYearName,"
		+ " SCHOOL_TERM as schoolTerm, START_DATE as startDate, END_DATE as endDate from BASEDATA_SCHOOL_CALENDAR"
		+ " where IS_DELETED = 0 and TENANT_ID = ? order by SCHOOL_YEAR desc, SCHOOL_TERM";

	private final JdbcTemplate jdbcTemplate;

	public SchoolCalendarClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/list")
	public R<List<Map<String, Object>>> list(@RequestParam("tenantId") String tenantId) {
		return R.data(jdbcTemplate.queryForList(LIST_SQL, tenantId));
	}
}
