package com.drarara.leave.feign;

import com.drarara.leave.vo.MatterDetailVO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 情景化定制服务客户端
 * 根据传入的流程编码及学生id
 * 获取审批状态及参考数据
 */
@FeignClient(value = "drarara-custom",
	fallback = SceneCustomClientFallback.class)
public interface SceneCustomClient {

	/**
	 * All paths resolve against the "drarara-custom" service, so any change to this prefix or to
	 * the paths below must match what that service exposes.
	 */
	String API_PREFIX = "/leave-client";
	String GET_APPROVE_STATUS = API_PREFIX + "/get-approve-status";
	/**
	 * Both calls send code and studentId as query parameters.
	 */
	String GET_REFERENCE_DATA = API_PREFIX + "/get-reference-data";

    /**
     * 功能描述: 获取学生是否可申领状态
     * @Param code:流程编码
     * @Param studentId:学生ID
     * @return R<String>
     */
    @GetMapping(GET_APPROVE_STATUS)
    R<String> getResultByStu(@RequestParam("code")String code, @RequestParam("studentId")Long studentId);

	/**
	 * 获取事项参考数据
	 *
	 * @param code
	 * @param studentId
	 * @return
	 */
	@GetMapping(GET_REFERENCE_DATA)
	R<MatterDetailVO> getReferenceData(@RequestParam("code") String code, @RequestParam("studentId") Long studentId);
}
