/*
 * Returns the message configuration for a message code from the message-config cache, and queries
 * the message config service only when the cache has no entry for that code.
 */
package com.drarara.leave.cache;

import com.drarara.leave.constant.LeaveMessageConstant;
import com.drarara.leave.entity.MessageConfig;
import com.drarara.leave.service.IMessageConfigService;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Component;

/**
 * 消息配置相关缓存
 *
 */
@Component
public class LeaveMsgConfigCache {
	private LeaveMsgConfigCache(){}


	/**
	 * 获取消息配置
	 *
	 * @param messageCode 消息配置code
	 */
	public static MessageConfig getMessageConfig(String messageCode) {
		// The method is static and cannot use field injection, so the service bean is looked up
		// from the Spring context on every call.
		IMessageConfigService messageConfigService = SpringUtil.getBean(IMessageConfigService.class);
		// The cache key is the "messageCode:" prefix plus the code, inside the named cache, so
		// each code is cached separately.
		return CacheUtil.get(LeaveMessageConstant.CACHE_NAME,"messageCode:", messageCode,
			() -> messageConfigService.queryByCode(messageCode));
	}

}
