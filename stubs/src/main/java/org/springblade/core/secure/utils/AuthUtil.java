/*
 * Stand-in for org.springblade.core.secure.utils.AuthUtil, which the served blade-core-secure
 * 3.0.3 lacks (it comes with 3.5.0). Hands every call on to the served SecureUtil, which reads the
 * signed-in user from the token of the current request.
 */
package org.springblade.core.secure.utils;

import org.springblade.core.secure.BladeUser;

/**
 * The signed-in user of the current request.
 */
public class AuthUtil {

	private AuthUtil() {
	}

	/**
	 * @return the user of the request's token, or null without a request or a valid token
	 */
	public static BladeUser getUser() {
		return SecureUtil.getUser();
	}

	/**
	 * @return the user's id, or -1 when nobody is signed in
	 */
	public static Long getUserId() {
		return SecureUtil.getUserId();
	}

	/**
	 * @return the user's tenant id, or "" when nobody is signed in
	 */
	public static String getTenantId() {
		return SecureUtil.getTenantId();
	}

	/**
	 * @return the user's role names (aliases), comma-separated, or "" when nobody is signed in
	 */
	public static String getUserRole() {
		return SecureUtil.getUserRole();
	}

	/**
	 * @return whether the user has the administrator role
	 */
	public static boolean isAdministrator() {
		return SecureUtil.isAdministrator();
	}

}
