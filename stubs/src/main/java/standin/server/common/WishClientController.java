/*
 * Stand-in for the platform's common service (drarara-common): the wishes (祝福语) that the leave
 * service reads through com.drarara.common.feign.IWishClient, from the stand-in table common_wish
 * (standin/wish-schema.sql).
 */
package standin.server.common;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /client/wish/getWishById?id= : one wish (no data when unknown);
 * GET /client/wish/getRandomWish?wishType=&amp;wishLabel= : one of the enabled wishes of that type and
 * label, drawn at random (no data when there is none).
 */
@RestController
@RequestMapping("/client/wish")
public class WishClientController {

	private static final String COLUMNS = "select id, tenant_id as tenantId, wish_name as wishName from common_wish";
	private static final String BY_ID_SQL = COLUMNS + " where id = ? and is_deleted = 0";
	private static final String RANDOM_SQL = COLUMNS
		+ " where wish_type = ? and wish_label = ? and status = 1 and is_deleted = 0 order by rand() limit 1";

	private final JdbcTemplate jdbcTemplate;

	public WishClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/getWishById")
	public R<Map<String, Object>> getWishById(@RequestParam("id") Long id) {
		return first(jdbcTemplate.queryForList(BY_ID_SQL, id));
	}

	@GetMapping("/getRandomWish")
	public R<Map<String, Object>> getRandomWish(@RequestParam("wishType") String wishType, @RequestParam("wishLabel") String wishLabel) {
		return first(jdbcTemplate.queryForList(RANDOM_SQL, wishType, wishLabel));
	}

	private static R<Map<String, Object>> first(List<Map<String, Object>> rows) {
		return R.data(rows.isEmpty() ? null : rows.get(0));
	}
}
