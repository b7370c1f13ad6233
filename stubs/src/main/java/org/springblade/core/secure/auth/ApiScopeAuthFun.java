/*
 * Stand-in for the permission functions permissionAll() and permissionAllV2() that the blade
 * framework's paid edition adds to AuthFun; the served blade-core-secure 3.0.3 AuthFun has
 * neither. This is the root object against which ApiScopeAuthAspect evaluates @PreAuth.
 */
package org.springblade.core.secure.auth;

import javax.servlet.http.HttpServletRequest;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.provider.ApiScopeProvider;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.constant.RoleConstant;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.web.util.UrlPathHelper;

/**
 * The served functions (permitAll, denyAll, hasRole, hasAnyRole) plus the API-scope check:
 * a request without a valid token is refused, the administrator role passes, and any other user
 * passes when one of the token's roles (role_id, comma-separated) is granted the request's path.
 */
public class ApiScopeAuthFun extends AuthFun {

	private static final UrlPathHelper URL_PATH_HELPER = new UrlPathHelper();

	private final ApiScopeProvider apiScopeProvider;

	public ApiScopeAuthFun(ApiScopeProvider apiScopeProvider) {
		this.apiScopeProvider = apiScopeProvider;
	}

	/**
	 * @return whether the signed-in user may call the current request's path
	 */
	public boolean permissionAll() {
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			return false;
		}
		if (Func.toStrList(user.getRoleName()).contains(RoleConstant.ADMIN)) {
			return true;
		}
		HttpServletRequest request = WebUtil.getRequest();
		if (request == null) {
			return false;
		}
		String path = URL_PATH_HELPER.getPathWithinApplication(request);
		return apiScopeProvider.isGranted(Func.toStrList(user.getRoleId()), path);
	}

	/**
	 * The same rule as permissionAll(), under the name that most leave controllers use.
	 */
	public boolean permissionAllV2() {
		return permissionAll();
	}

}
