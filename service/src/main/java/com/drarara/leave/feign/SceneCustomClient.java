package com.drarara.leave.feign;

import com.drarara.leave.vo.MatterDetailVO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Primary;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 定制服务Client
 *
 */
@Primary
@FeignClient(value = "drarara-custom", fallback = SceneCustomClientFallback.class)
public interface SceneCustomClient {
	/**
	 * Every request path is built from this prefix, so changing it moves both endpoints called on
	 * the drarara-custom service.
	 */
	String API_PREFIX = "/leave-client";
	/**
	 * For example, this resolves to /leave-client/get-approve-status.
	 */
	String GET_APPROVE_STATUS = API_PREFIX + "/get-approve-status";
	String GET_REFERENCE_DATA = API_PREFIX + "/get-reference-data";

	/**
	 * 获取审批结果
	 *
	 * @param code      编码
	 * @param studentId 学生ID
	 * @return R
	 */
	@GetMapping(GET_APPROVE_STATUS)
	R<Object> getResultByStu(@RequestParam("code") String code, @RequestParam("studentId") Long studentId);

	/**
	 * 获取申报审批结果参照数据
	 * @param code      编码
	 * @param studentId 学生ID
	 * @return R
	 */
	@GetMapping(GET_REFERENCE_DATA)
	R<MatterDetailVO> getReferenceData(@RequestParam("code") String code, @RequestParam("studentId") Long studentId);
}
