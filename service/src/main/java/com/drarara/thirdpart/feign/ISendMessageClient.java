/*
 * Feign client of the service registered as drarara-thirdpart, declaring two POST calls that hand
 * messages over for sending. The request bodies are MessageReceptionVO objects written as JSON,
 * and each call answers with an R wrapping a Boolean.
 */
package com.drarara.thirdpart.feign;

import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 第三方消息服务 Client
 */
@FeignClient(value = "drarara-thirdpart")
public interface ISendMessageClient {

	/**
	 * Both paths are built from this prefix, so changing it moves both calls. The paths must match
	 * the ones the thirdpart service serves.
	 */
	String API_PREFIX = "/client/message";
	String SEND_MESSAGE_ONE = API_PREFIX + "/send-message-one";
	String SEND_MESSAGE_LIST = API_PREFIX + "/send-message-list";

	/**
	 * 发送一条消息（接收人可多个）
	 *
	 * @param message 消息
	 * @return R
	 */
	@PostMapping(SEND_MESSAGE_ONE)
	R<Boolean> sendMessageOne(@RequestBody MessageReceptionVO message);

	/**
	 * 发送多条消息
	 *
	 * @param messageList 消息列表
	 * @return R
	 */
	@PostMapping(SEND_MESSAGE_LIST)
	R<Boolean> sendMessageList(@RequestBody List<MessageReceptionVO> messageList);
}
