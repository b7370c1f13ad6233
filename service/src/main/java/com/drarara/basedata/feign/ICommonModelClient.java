package com.drarara.basedata.feign;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基础数据 数据模型 Client
 */
@FeignClient(value = "drarara-basedata", contextId = "commonModelClient")
public interface ICommonModelClient {

	String API_PREFIX = "/client/common-model";
	String GET_MODEL_JSON = API_PREFIX + "/get-model-json";

	/**
	 * 按模型编码查询模型数据
	 *
	 * @param code   模型编码
	 * @param params 模型参数
	 * @return 数据行（列名 → 值）
	 */
	@PostMapping(GET_MODEL_JSON)
	R<List<Map<String, Object>>> getModelJson(@RequestParam("code") String code, @RequestBody Map<String, String> params);
}
