/*
 * Stand-in for the platform's system service (blade-system): answers the calls of
 * org.springblade.system.feign.ISysClient from the tables blade_dept, blade_role, blade_param,
 * blade_dict and blade_dict_biz.
 */
package standin.server.system;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

/**
 * The paths and parameters are those that ISysClient declares. Rows with is_deleted = 1 are
 * left out. Dictionary items are the rows with parent_id &gt; 0 (a row with parent_id 0 heads a
 * dictionary), ordered by sort.
 */
@RestController
public class SysClientController implements ISysClient {

	private static final String DEPT_SQL = "select id, dept_name from blade_dept where id = ? and is_deleted = 0";
	private static final String ROLE_COLUMNS = "select id, parent_id, tenant_id, role_name, role_alias, scope_type from blade_role";
	private static final String ROLE_SQL = ROLE_COLUMNS + " where id = ? and is_deleted = 0";
	private static final String ROLES_SQL = ROLE_COLUMNS + " where is_deleted = 0 and id in (%s)";
	private static final String ROLE_ID_BY_ALIAS_SQL = "select id from blade_role where role_alias = ? and is_deleted = 0";
	private static final String ROLE_ID_BY_ALIAS_IN_TENANT_SQL = ROLE_ID_BY_ALIAS_SQL + " and tenant_id = ?";
	private static final String ROLE_ID_ORDER = " order by id limit 1";
	private static final String PARAM_VALUE_SQL = "select param_value from blade_param where param_key = ? and is_deleted = 0 order by id limit 1";
	private static final String PARAM_UPDATE_SQL = "update blade_param set param_value = ?, update_time = now() where param_key = ? and is_deleted = 0";
	private static final String PARAM_INSERT_SQL = "insert into blade_param (id, param_name, param_key, param_value, create_time, update_time, status, is_deleted)"
		+ " values (?, ?, ?, ?, now(), now(), 1, 0)";
	private static final String DICT_SQL = "select code, dict_key, dict_value from %s"
		+ " where code = ? and parent_id > 0 and is_deleted = 0 order by sort, id";

	private final JdbcTemplate jdbcTemplate;

	public SysClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public R<Dept> getDept(Long id) {
		// Fills only the Dept's id and name, so its other fields stay null. The platform's system
		// service gives the whole department row.
		return R.data(first(jdbcTemplate.query(DEPT_SQL, new BeanPropertyRowMapper<>(Dept.class), id)));
	}

	@Override
	public R<Role> getRole(Long id) {
		// Fills only the Role's id, parent, tenant, name, alias and scope type, so fields such as
		// sort stay null. The platform's system service gives the whole role row.
		return R.data(first(jdbcTemplate.query(ROLE_SQL, new BeanPropertyRowMapper<>(Role.class), id)));
	}

	@Override
	public R<List<Role>> getRoles(String ids) {
		return R.data(roles(ids));
	}

	@Override
	public R<String> getRoleIdByAlias(String tenantId, String roleAlias) {
		List<Long> ids = Func.isBlank(tenantId)
			? jdbcTemplate.queryForList(ROLE_ID_BY_ALIAS_SQL + ROLE_ID_ORDER, Long.class, roleAlias)
			: jdbcTemplate.queryForList(ROLE_ID_BY_ALIAS_IN_TENANT_SQL + ROLE_ID_ORDER, Long.class, roleAlias, tenantId);
		return R.data(ids.isEmpty() ? null : String.valueOf(ids.get(0)));
	}

	@Override
	public R<List<String>> getRoleNames(String roleIds) {
		return R.data(roles(roleIds).stream().map(Role::getRoleName).collect(Collectors.toList()));
	}

	@Override
	public R<List<String>> getRoleAliases(String roleIds) {
		return R.data(roles(roleIds).stream().map(Role::getRoleAlias).collect(Collectors.toList()));
	}

	@Override
	public R<String> getParamValue(String paramKey) {
		return R.data(first(jdbcTemplate.queryForList(PARAM_VALUE_SQL, String.class, paramKey)));
	}

	/**
	 * Updates the value of each present key, adds the others, and empties the leave service's
	 * cache of settings (SysCache, shared through Redis) so that the new values are read.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> saveOrUpdateParamBatch(List<Param> paramList) {
		if (paramList == null || paramList.stream().anyMatch(param -> param == null || Func.isBlank(param.getParamKey()))) {
			R<Boolean> refused = R.fail("参数键不能为空");
			refused.setData(false);
			return refused;
		}
		for (Param param : paramList) {
			if (jdbcTemplate.update(PARAM_UPDATE_SQL, param.getParamValue(), param.getParamKey()) == 0) {
				jdbcTemplate.update(PARAM_INSERT_SQL, IdWorker.getId(), param.getParamKey(), param.getParamKey(), param.getParamValue());
			}
		}
		CacheUtil.clear(SysCache.SYS_CACHE);
		return R.data(true);
	}

	@Override
	public R<List<Dict>> getDictList(String code) {
		return R.data(dict("blade_dict", code));
	}

	@Override
	public R<List<Dict>> getDictBizList(String code) {
		return R.data(dict("blade_dict_biz", code));
	}

	/**
	 * @return the roles of the comma-separated ids that exist, in the order of the ids
	 */
	private List<Role> roles(String ids) {
		List<Long> idList = Func.toLongList(ids);
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		String marks = idList.stream().map(id -> "?").collect(Collectors.joining(","));
		Map<Long, Role> found = jdbcTemplate.query(String.format(ROLES_SQL, marks), new BeanPropertyRowMapper<>(Role.class), idList.toArray())
			.stream().collect(Collectors.toMap(Role::getId, Function.identity()));
		return idList.stream().distinct().map(found::get).filter(role -> role != null).collect(Collectors.toList());
	}

	private List<Dict> dict(String table, String code) {
		// Fills only code, dictKey and dictValue of each Dict, so id, parentId and sort stay null.
		// The platform's system service gives those as well.
		return jdbcTemplate.query(String.format(DICT_SQL, table), new BeanPropertyRowMapper<>(Dict.class), code);
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

}
