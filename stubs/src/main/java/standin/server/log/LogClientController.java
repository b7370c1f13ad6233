/*
 * Stand-in for the platform's log service (blade-log), to which the served blade-core-log posts the
 * leave service's API, error and usual logs (org.springblade.core.log.feign.ILogClient). It keeps
 * each log it is sent in the table blade_log.
 */
package standin.server.log;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * POST /log/saveApiLog, /log/saveErrorLog, /log/saveUsualLog: the log, as sent, in blade_log.
 */
@RestController
@RequestMapping("/log")
public class LogClientController {

	private static final String INSERT_SQL = "insert into blade_log (id, kind, service_id, request_uri, title, content, create_time)"
		+ " values (?, ?, ?, ?, ?, ?, now())";

	private final JdbcTemplate jdbcTemplate;

	public LogClientController(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@PostMapping("/save{kind}Log")
	public R<Boolean> save(@PathVariable("kind") String kind, @RequestBody Map<String, Object> log) {
		jdbcTemplate.update(INSERT_SQL, IdWorker.getId(), kind, log.get("serviceId"), log.get("requestUri"),
			log.get("title"), JsonUtil.toJson(log));
		return R.data(true);
	}
}
