/*
 * Stand-in for the platform's basedata service (drarara-basedata): the campus names that the
 * leave service reads through com.drarara.basedata.feign.IAreaClient, from the table
 * basedata_area (stand-in schema, standin/basedata-schema.sql).
 */
package standin.server.basedata;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /client/area/getAreaName?id= : the campus name, or null.
 */
@RestController
@RequestMapping("/client/area")
public class AreaClientController {

	private static final String NAME_SQL = "select area_name from basedata_area where id = ? and is_deleted = 0";

	private final JdbcTemplate jdbcTemplate;

	public AreaClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/getAreaName")
	public R<String> getAreaName(@RequestParam("id") Long id) {
		List<String> names = jdbcTemplate.queryForList(NAME_SQL, String.class, id);
		return R.data(names.isEmpty() ? null : names.get(0));
	}
}
