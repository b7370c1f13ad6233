/*
 * Stand-in for the platform's scene service (drarara-custom), which the leave service calls
 * through com.drarara.leave.feign.SceneCustomClient: a student's result and reference data for a
 * matter (code), from the tables scene_result and scene_reference.
 */
package standin.server.scene;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /leave-client/get-approve-status?code=&amp;studentId= and
 * GET /leave-client/get-reference-data?code=&amp;studentId=. Without a row the answer is
 * success with null data.
 */
@RestController
@RequestMapping("/leave-client")
public class SceneClientController {

	private static final String RESULT_SQL = "select result, remark from scene_result where code = ? and student_id = ?";
	private static final String REFERENCE_SQL = "select title_list, content_list from scene_reference where code = ? and student_id = ?";

	private final JdbcTemplate jdbcTemplate;
	private final ObjectMapper objectMapper;

	public SceneClientController(JdbcTemplate jdbcTemplate, ObjectMapper objectMapper) {
		this.jdbcTemplate = jdbcTemplate;
		this.objectMapper = objectMapper;
	}

	/**
	 * @return the result (an approval status such as "2") as text; with a remark, the text of
	 * {"RESULT": result, "REMARK": remark}, which the leave service parses
	 */
	@GetMapping("/get-approve-status")
	public R<String> getApproveStatus(@RequestParam("code") String code, @RequestParam("studentId") Long studentId)
		throws JsonProcessingException {
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(RESULT_SQL, code, studentId);
		if (rows.isEmpty()) {
			return R.data(null);
		}
		String result = Func.toStr(rows.get(0).get("result"), null);
		String remark = Func.toStr(rows.get(0).get("remark"), null);
		if (Func.isBlank(remark)) {
			return R.data(result);
		}
		Map<String, String> json = new LinkedHashMap<>();
		json.put("RESULT", result);
		json.put("REMARK", remark);
		return R.data(objectMapper.writeValueAsString(json));
	}

	/**
	 * @return titleList and contentList, stored as JSON text in scene_reference
	 */
	@GetMapping("/get-reference-data")
	public R<MatterReference> getReferenceData(@RequestParam("code") String code, @RequestParam("studentId") Long studentId)
		throws JsonProcessingException {
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(REFERENCE_SQL, code, studentId);
		if (rows.isEmpty()) {
			return R.data(null);
		}
		MatterReference reference = new MatterReference();
		String titles = Func.toStr(rows.get(0).get("title_list"), null);
		String contents = Func.toStr(rows.get(0).get("content_list"), null);
		if (Func.isNotBlank(titles)) {
			reference.setTitleList(objectMapper.readValue(titles, new TypeReference<List<Map<String, String>>>() {
			}));
		}
		if (Func.isNotBlank(contents)) {
			reference.setContentList(objectMapper.readValue(contents, new TypeReference<List<Map<String, Object>>>() {
			}));
		}
		return R.data(reference);
	}

}
