package com.drarara.common.feign;

import com.drarara.common.entity.Wish;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 公共服务 祝福语 Client
 */
@FeignClient(value = "drarara-common", contextId = "wishClient")
public interface IWishClient {

	String API_PREFIX = "/client/wish";
	String GET_WISH_BY_ID = API_PREFIX + "/getWishById";
	String GET_RANDOM_WISH = API_PREFIX + "/getRandomWish";

	/**
	 * 根据id获取祝福语
	 *
	 * @param id 祝福语id
	 * @return R
	 */
	@GetMapping(GET_WISH_BY_ID)
	R<Wish> getWishById(@RequestParam("id") Long id);

	/**
	 * 随机获取一条生效的祝福语
	 *
	 * @param wishType  祝福语类型
	 * @param wishLabel 祝福语标签
	 * @return R，该类型与标签下无生效的祝福语时无数据
	 */
	@GetMapping(GET_RANDOM_WISH)
	R<Wish> getRandomWish(@RequestParam("wishType") String wishType, @RequestParam("wishLabel") String wishLabel);
}
