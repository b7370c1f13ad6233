/*
 * Stand-in for the platform's user service (blade-user): answers the calls of
 * org.springblade.system.user.feign.IUserClient from the table blade_user.
 */
package standin.server.user;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RestController;

/**
 * The paths and parameters are those that IUserClient declares. Deleted users (is_deleted = 1)
 * are not found; the password never leaves the table.
 */
@RestController
public class UserClientController implements IUserClient {

	private static final String USER_COLUMNS = "select id, tenant_id, account, name, real_name, role_id from blade_user";
	private static final String USER_BY_ID_SQL = USER_COLUMNS + " where id = ? and is_deleted = 0";
	private static final String USER_BY_ACCOUNT_SQL = USER_COLUMNS + " where tenant_id = ? and account = ? and is_deleted = 0";

	private final JdbcTemplate jdbcTemplate;

	public UserClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public R<User> userInfoById(Long userId) {
		return R.data(first(jdbcTemplate.query(USER_BY_ID_SQL, new BeanPropertyRowMapper<>(User.class), userId)));
	}

	@Override
	public R<User> userByAccount(String tenantId, String account) {
		return R.data(first(jdbcTemplate.query(USER_BY_ACCOUNT_SQL, new BeanPropertyRowMapper<>(User.class), tenantId, account)));
	}

	private static User first(List<User> users) {
		return users.isEmpty() ? null : users.get(0);
	}

}
