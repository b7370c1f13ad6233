/*
 * Stand-in for org.springblade.system.cache.SysCache of the platform's system service API
 * (blade-system-api, not served): roles and settings read through ISysClient, cached with
 * CacheUtil in the cache "blade:sys" (the stand-in server empties it when a setting changes).
 */
package org.springblade.system.cache;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;

/**
 * 系统缓存. Nothing is cached for a lookup that finds nothing.
 */
public class SysCache {

	/**
	 * Cache of roles and settings.
	 */
	public static final String SYS_CACHE = "blade:sys";

	private static final String ROLE_ID = "role:id:";
	private static final String ROLE_IDS = "role:ids:";
	private static final String ROLE_ALIAS = "role:alias:";
	private static final String PARAM_VALUE = "param:value:";

	private SysCache() {
	}

	/**
	 * @param id 角色id
	 * @return 角色, or null
	 */
	public static Role getRole(Long id) {
		if (id == null) {
			return null;
		}
		return CacheUtil.get(SYS_CACHE, ROLE_ID, id, () -> data(client().getRole(id)));
	}

	/**
	 * @param roleIds 角色id, comma-separated
	 * @return the roles found, in the order of roleIds (empty when none)
	 */
	public static List<Role> getRoleByIds(String roleIds) {
		String ids = Func.join(Func.toLongList(roleIds));
		if (ids.isEmpty()) {
			return new ArrayList<>();
		}
		List<Role> roles = CacheUtil.get(SYS_CACHE, ROLE_IDS, ids, () -> {
			List<Role> found = data(client().getRoles(ids));
			return found == null || found.isEmpty() ? null : new ArrayList<>(found);
		});
		return roles == null ? new ArrayList<>() : roles;
	}

	/**
	 * @param roleAlias 角色别名
	 * @return id of the role with the alias in the signed-in user's tenant (any tenant when
	 * nobody is signed in), or null
	 */
	public static String getRoleIdByAlias(String roleAlias) {
		if (Func.isBlank(roleAlias)) {
			return null;
		}
		String tenantId = AuthUtil.getTenantId();
		return CacheUtil.get(SYS_CACHE, ROLE_ALIAS, tenantId + ":" + roleAlias,
			() -> data(client().getRoleIdByAlias(tenantId, roleAlias)));
	}

	/**
	 * @param paramKey 参数键
	 * @return 参数值, or null when the setting is not there
	 */
	public static String getParamByKey(String paramKey) {
		if (Func.isBlank(paramKey)) {
			return null;
		}
		return CacheUtil.get(SYS_CACHE, PARAM_VALUE, paramKey, () -> data(client().getParamValue(paramKey)));
	}

	private static ISysClient client() {
		return SpringUtil.getBean(ISysClient.class);
	}

	/**
	 * @return the answer's data, or null for a failed answer
	 */
	static <T> T data(R<T> result) {
		return result != null && result.isSuccess() ? result.getData() : null;
	}

}
