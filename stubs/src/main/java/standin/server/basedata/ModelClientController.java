/*
 * Stand-in for the platform basedata service's data models (drarara-basedata), which the leave
 * service calls through com.drarara.basedata.feign.ICommonModelClient. A model is a row of the
 * table basedata_model: a code and the query that gives its rows (its columns: rows of
 * basedata_model_head). Parameters are named in the query as :name and bound as values; the parts
 * that use a model add its row to the stand-in's seed data.
 */
package standin.server.basedata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * POST /client/model/get-model-json?code= (body: the parameters), GET /client/model/get-model-by-id?id= and
 * GET /client/model/get-model-head?code=.
 */
@RestController
@RequestMapping("/client/model")
public class ModelClientController {

	private static final String QUERY_BY_CODE = "select model_sql from basedata_model where model_code = :code and is_deleted = 0";
	private static final String MODEL_BY_ID = "select id, model_code as modelCode, model_name as modelName from basedata_model"
		+ " where id = :id and is_deleted = 0";
	private static final String HEAD_BY_CODE = "select prop, label, is_show as isShow from basedata_model_head"
		+ " where model_code = :code order by sort";

	private final NamedParameterJdbcTemplate jdbcTemplate;

	public ModelClientController(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@PostMapping("/get-model-json")
	public R<List<Map<String, Object>>> getModelJson(@RequestParam("code") String code, @RequestBody(required = false) Map<String, Object> params) {
		List<String> queries = jdbcTemplate.queryForList(QUERY_BY_CODE, single("code", code), String.class);
		if (queries.isEmpty()) {
			return R.fail("数据模型不存在：" + code);
		}
		Map<String, Object> values = new HashMap<>();
		if (params != null) {
			values.putAll(params);
		}
		return R.data(jdbcTemplate.queryForList(queries.get(0), values));
	}

	@GetMapping("/get-model-by-id")
	public R<Map<String, Object>> getModelById(@RequestParam("id") Long id) {
		List<Map<String, Object>> models = jdbcTemplate.queryForList(MODEL_BY_ID, single("id", id));
		return models.isEmpty() ? R.fail("数据模型不存在") : R.data(models.get(0));
	}

	@GetMapping("/get-model-head")
	public R<List<Map<String, Object>>> getModelHead(@RequestParam("code") String code) {
		return R.data(jdbcTemplate.queryForList(HEAD_BY_CODE, single("code", code)));
	}

	private static Map<String, Object> single(String name, Object value) {
		Map<String, Object> map = new HashMap<>(1);
		map.put(name, value);
		return map;
	}
}
