/*
 * Feign client for the drarara-basedata service's class endpoints, returning the
 * department-major-grade-class list.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.YxzynjbjDTO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 基础数据 班级 Client
 */
@FeignClient(value = "drarara-basedata")
public interface IClassClient {

	String API_PREFIX = "/client/class";
	/**
	 * Full path is /client/class/getYxZyNjBjList; the call takes no parameters.
	 */
	String YX_ZY_NJ_BJ_LIST = API_PREFIX + "/getYxZyNjBjList";

	/**
	 * 院系-专业-年级-班级 列表
	 *
	 * @return R
	 */
	@GetMapping(YX_ZY_NJ_BJ_LIST)
	R<List<YxzynjbjDTO>> getYxZyNjBjList();
}
