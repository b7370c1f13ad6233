/*
 * Stand-in for org.springblade.system.user.cache.UserCache of the platform's user service API
 * (blade-user-api, not served): users read through IUserClient, cached with CacheUtil in the
 * cache "blade:user".
 */
package org.springblade.system.user.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;

/**
 * 用户缓存. Nothing is cached for a lookup that finds nothing.
 */
public class UserCache {

	/**
	 * Cache of users.
	 */
	public static final String USER_CACHE = "blade:user";

	private static final String USER_ID = "user:id:";
	private static final String USER_ACCOUNT = "user:account:";

	private UserCache() {
	}

	/**
	 * @param userId 用户id
	 * @return 用户, or null
	 */
	public static User getUser(Long userId) {
		if (userId == null) {
			return null;
		}
		return CacheUtil.get(USER_CACHE, USER_ID, userId, () -> data(client().userInfoById(userId)));
	}

	/**
	 * @param tenantId 租户ID, e.g. "000000"
	 * @param account  账号
	 * @return 用户, or null
	 */
	public static User getUser(String tenantId, String account) {
		if (Func.isBlank(account)) {
			return null;
		}
		return CacheUtil.get(USER_CACHE, USER_ACCOUNT, tenantId + ":" + account,
			() -> data(client().userByAccount(tenantId, account)));
	}

	private static IUserClient client() {
		return SpringUtil.getBean(IUserClient.class);
	}

	private static <T> T data(R<T> result) {
		return result != null && result.isSuccess() ? result.getData() : null;
	}

}
