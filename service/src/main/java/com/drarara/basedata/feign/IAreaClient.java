/*
 * Feign client for the drarara-basedata service's campus endpoints; BaseCache uses it for campus
 * names.
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基础数据 校区 Client
 */
@FeignClient(value = "drarara-basedata")
public interface IAreaClient {

	String API_PREFIX = "/client/area";
	/**
	 * Full path is /client/area/getAreaName, with the id sent as a query parameter.
	 */
	String AREA_NAME = API_PREFIX + "/getAreaName";

	/**
	 * 校区名称
	 *
	 * @param id 校区id
	 * @return R
	 */
	@GetMapping(AREA_NAME)
	R<String> getAreaName(@RequestParam("id") Long id);
}
