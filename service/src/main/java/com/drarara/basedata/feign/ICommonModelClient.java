package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Model;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基础数据 数据模型 Client：按模型编码和参数取数
 */
@FeignClient(value = "drarara-basedata", contextId = "commonModelClient")
public interface ICommonModelClient {

	String API_PREFIX = "/client/model";
	String GET_MODEL_JSON = API_PREFIX + "/get-model-json";
	String GET_MODEL_BY_ID = API_PREFIX + "/get-model-by-id";
	String CHECK_MODEL_EXISTS = API_PREFIX + "/check-model-exists";
	String GET_MODEL_HEAD = API_PREFIX + "/get-model-head";

	/**
	 * 按模型编码取数
	 *
	 * @param code   模型编码
	 * @param params 模型参数
	 * @return 数据行
	 */
	@PostMapping(GET_MODEL_JSON)
	R<List<Map<String, Object>>> getModelJson(@RequestParam("code") String code, @RequestBody Map<String, ?> params);

	/**
	 * 模型详情
	 *
	 * @param id 模型id
	 * @return R
	 */
	@GetMapping(GET_MODEL_BY_ID)
	R<Model> getModelById(@RequestParam("id") String id);

	/**
	 * 模型是否存在且属于指定分类
	 *
	 * @param code   模型编码
	 * @param typeId 模型分类id
	 * @return R
	 */
	@GetMapping(CHECK_MODEL_EXISTS)
	R<Boolean> checkModelExists(@RequestParam("code") String code, @RequestParam("typeId") String typeId);

	/**
	 * 模型的列
	 *
	 * @param code 模型编码
	 * @return 列：prop 字段，label 列名，isShow 是否展示（1 展示）
	 */
	@GetMapping(GET_MODEL_HEAD)
	R<List<Map<String, String>>> getModelHead(@RequestParam("code") String code);
}
