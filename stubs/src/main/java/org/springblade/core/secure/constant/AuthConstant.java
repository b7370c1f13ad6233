/*
 * Stand-in for org.springblade.core.secure.constant.AuthConstant of the blade framework's paid
 * edition, which no served jar holds: the @PreAuth expressions that the leave controllers name.
 */
package org.springblade.core.secure.constant;

/**
 * Expressions for @PreAuth; the function is ApiScopeAuthFun.permissionAll().
 */
public interface AuthConstant {

	/**
	 * Let the request through when one of the user's roles is granted its path.
	 */
	String PERMISSION_ALL = "permissionAll()";

}
