/*
 * Stand-in for the platform's basedata service (drarara-basedata): the administrative regions
 * that the leave service reads through com.drarara.basedata.feign.IRegionClient, from the table
 * basedata_region (stand-in schema, standin/basedata-schema.sql).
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
 * GET /client/region/list : every region (province 1, city 2, county 3), by level and code.
 */
@RestController
@RequestMapping("/client/region")
public class RegionClientController {

	private static final String LIST_SQL = "select code, parent_code as parentCode, name, region_level as regionLevel"
		+ " from basedata_region order by region_level, code";

	private final JdbcTemplate jdbcTemplate;

	public RegionClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/list")
	public R<List<Map<String, Object>>> list() {
		return R.data(jdbcTemplate.queryForList(LIST_SQL));
	}
}
