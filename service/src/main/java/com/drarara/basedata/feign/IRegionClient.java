/*
 * Declares a Feign client for the drarara-basedata service; calling list() sends a GET to
 * /client/region/list and returns the regions wrapped in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Region;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 基础数据 行政区划 Client
 */
@FeignClient(value = "drarara-basedata")
public interface IRegionClient {

	String API_PREFIX = "/client/region";
	String LIST = API_PREFIX + "/list";

	/**
	 * 全部行政区划（省、市、区县），按层级与编号排序
	 *
	 * @return R
	 */
	@GetMapping(LIST)
	R<List<Region>> list();
}
