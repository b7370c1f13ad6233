/*
 * Stand-in for org.springblade.system.user.feign.IUserClient of the platform's user service API
 * (blade-user-api, not served): the Feign client of the service "blade-user", with the calls that
 * the leave service and UserCache make. The stand-in server
 * (standin.server.user.UserClientController) answers them.
 */
package org.springblade.system.user.feign;

import org.springblade.core.launch.constant.AppConstant;
import org.springblade.core.tool.api.R;
import org.springblade.system.user.entity.User;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * User service. A lookup that finds nothing answers success with null data.
 */
@FeignClient(value = AppConstant.APPLICATION_USER_NAME)
public interface IUserClient {

	String API_PREFIX = "/client";
	String USER_INFO_BY_ID = API_PREFIX + "/user-info-by-id";
	String USER_INFO_BY_ACCOUNT = API_PREFIX + "/user-info-by-account";

	/**
	 * @param userId 用户id
	 * @return 用户
	 */
	@GetMapping(USER_INFO_BY_ID)
	R<User> userInfoById(@RequestParam("userId") Long userId);

	/**
	 * @param tenantId 租户ID
	 * @param account  账号
	 * @return 用户
	 */
	@GetMapping(USER_INFO_BY_ACCOUNT)
	R<User> userByAccount(@RequestParam("tenantId") String tenantId, @RequestParam("account") String account);

}
