/*
 * Stand-in for the platform's message service (drarara-thirdpart), which the leave service calls
 * through com.drarara.thirdpart.feign.ISendMessageClient. It sends nothing: it keeps each message it
 * is asked to send, one row a receiver, in the table thirdpart_message, so a run can read who got what.
 */
package standin.server.thirdpart;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * POST /client/message/send-message-one and /client/message/send-message-list: a message names its
 * receivers in personNo (comma-separated); one without a receiver or content is refused.
 */
@RestController
@RequestMapping("/client/message")
public class MessageClientController {

	private static final String INSERT_SQL = "insert into thirdpart_message (id, classify, name, title, content, send_type, person_no, create_time)"
		+ " values (?, ?, ?, ?, ?, ?, ?, now())";

	private final JdbcTemplate jdbcTemplate;

	public MessageClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@PostMapping("/send-message-one")
	public R<Boolean> sendMessageOne(@RequestBody Map<String, String> message) {
		return sendMessageList(Collections.singletonList(message));
	}

	@PostMapping("/send-message-list")
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> sendMessageList(@RequestBody List<Map<String, String>> messageList) {
		for (Map<String, String> message : messageList) {
			if (Func.isBlank(message.get("personNo")) || Func.isBlank(message.get("content"))) {
				return R.fail("消息接收人和内容不能为空");
			}
		}
		for (Map<String, String> message : messageList) {
			for (String personNo : Func.toStrList(message.get("personNo"))) {
				jdbcTemplate.update(INSERT_SQL, IdWorker.getId(), message.get("classify"), message.get("name"), message.get("title"),
					message.get("content"), message.get("sendType"), personNo);
			}
		}
		return R.data(true);
	}
}
