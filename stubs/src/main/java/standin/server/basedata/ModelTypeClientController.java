/*
 * Stand-in for the platform basedata service's model classification (drarara-basedata): which data
 * models belong to which classification (e.g. a data screen), asked through
 * com.drarara.basedata.feign.ICommonModelClient.checkModelExists. Answers from basedata_model and
 * basedata_model_type (standin/count-schema.sql).
 */
package standin.server.basedata;

import java.util.HashMap;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /client/model/check-model-exists?code=&typeId=
 */
@RestController
@RequestMapping("/client/model")
public class ModelTypeClientController {

	private static final String COUNT_IN_TYPE = "select count(*) from basedata_model m"
		+ " join basedata_model_type t on t.model_code = m.model_code"
		+ " where m.model_code = :code and t.type_id = :typeId and m.is_deleted = 0";

	private final NamedParameterJdbcTemplate jdbcTemplate;

	public ModelTypeClientController(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@GetMapping("/check-model-exists")
	public R<Boolean> checkModelExists(@RequestParam("code") String code, @RequestParam("typeId") String typeId) {
		Map<String, Object> params = new HashMap<>(2);
		params.put("code", code);
		params.put("typeId", typeId);
		Integer count = jdbcTemplate.queryForObject(COUNT_IN_TYPE, params, Integer.class);
		return R.data(count != null && count > 0);
	}
}
