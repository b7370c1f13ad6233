/*
 * Stand-in for org.springblade.system.feign.ISysClient of the platform's system service API
 * (blade-system-api, not served): the Feign client of the service "blade-system", with the calls
 * that the leave service and the caches SysCache, DictCache and DictBizCache make. The stand-in
 * server (standin.server.system.SysClientController) answers them.
 */
package org.springblade.system.feign;

import java.util.List;

import org.springblade.core.launch.constant.AppConstant;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * System service: departments, roles, settings and dictionaries. A lookup that finds nothing
 * answers success with null data.
 */
@FeignClient(value = AppConstant.APPLICATION_SYSTEM_NAME)
public interface ISysClient {

	String API_PREFIX = "/client";
	String DEPT = API_PREFIX + "/dept";
	String ROLE = API_PREFIX + "/role";
	String ROLES = API_PREFIX + "/roles";
	String ROLE_ID_BY_ALIAS = API_PREFIX + "/role-id-by-alias";
	String ROLE_NAMES = API_PREFIX + "/role-names";
	String ROLE_ALIASES = API_PREFIX + "/role-aliases";
	String PARAM_VALUE = API_PREFIX + "/param-value";
	String SAVE_OR_UPDATE_PARAM_BATCH = API_PREFIX + "/save-or-update-param-batch";
	String DICT_LIST = API_PREFIX + "/dict-list";
	String DICT_BIZ_LIST = API_PREFIX + "/dict-biz-list";

	/**
	 * @param id 机构id
	 * @return 机构
	 */
	@GetMapping(DEPT)
	R<Dept> getDept(@RequestParam("id") Long id);

	/**
	 * @param id 角色id
	 * @return 角色
	 */
	@GetMapping(ROLE)
	R<Role> getRole(@RequestParam("id") Long id);

	/**
	 * @param ids 角色id, comma-separated
	 * @return the roles found, in the order of ids
	 */
	@GetMapping(ROLES)
	R<List<Role>> getRoles(@RequestParam("ids") String ids);

	/**
	 * @param tenantId  租户ID (blank: any tenant)
	 * @param roleAlias 角色别名
	 * @return id of the role with the alias
	 */
	@GetMapping(ROLE_ID_BY_ALIAS)
	R<String> getRoleIdByAlias(@RequestParam(value = "tenantId", required = false) String tenantId,
							   @RequestParam("roleAlias") String roleAlias);

	/**
	 * @param roleIds 角色id, comma-separated
	 * @return names of the roles found, in the order of roleIds
	 */
	@GetMapping(ROLE_NAMES)
	R<List<String>> getRoleNames(@RequestParam("roleIds") String roleIds);

	/**
	 * @param roleIds 角色id, comma-separated
	 * @return aliases of the roles found, in the order of roleIds
	 */
	@GetMapping(ROLE_ALIASES)
	R<List<String>> getRoleAliases(@RequestParam("roleIds") String roleIds);

	/**
	 * @param paramKey 参数键
	 * @return 参数值
	 */
	@GetMapping(PARAM_VALUE)
	R<String> getParamValue(@RequestParam("paramKey") String paramKey);

	/**
	 * Stores each setting: updates the value of an existing key, else adds the key.
	 *
	 * @param paramList 参数
	 * @return whether all were stored
	 */
	@PostMapping(SAVE_OR_UPDATE_PARAM_BATCH)
	R<Boolean> saveOrUpdateParamBatch(@RequestBody List<Param> paramList);

	/**
	 * @param code 字典码
	 * @return items of the system dictionary (blade_dict), in their order
	 */
	@GetMapping(DICT_LIST)
	R<List<Dict>> getDictList(@RequestParam("code") String code);

	/**
	 * @param code 字典码
	 * @return items of the business dictionary (blade_dict_biz), in their order
	 */
	@GetMapping(DICT_BIZ_LIST)
	R<List<Dict>> getDictBizList(@RequestParam("code") String code);

}
