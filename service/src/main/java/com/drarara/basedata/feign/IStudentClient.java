package com.drarara.basedata.feign;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;

import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基础数据 学生 Client
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentClient {

	String API_PREFIX = "/client/student";
	String GET_STUDENT_BY_ID = API_PREFIX + "/getStudentById";
	String STUDENT_NO_ID_MAP = API_PREFIX + "/studentNoIdMap";
	String ADD_BATCH = API_PREFIX + "/addBatch";
	String STUDENT_PHOTO = API_PREFIX + "/getStudentPhoto";

	/**
	 * 根据id获取学生
	 *
	 * @param studentId 学生id
	 * @return R
	 */
	@GetMapping(GET_STUDENT_BY_ID)
	R<StudentDTO> getStudentById(@RequestParam("studentId") String studentId);

	/**
	 * 租户全部学生的 学号 -> 学生id
	 *
	 * @param tenantId 租户id
	 * @return R
	 */
	@GetMapping(STUDENT_NO_ID_MAP)
	R<Map<String, Long>> getStudentNoIdMap(@RequestParam("tenantId") String tenantId);

	/**
	 * 批量新增学生
	 *
	 * @param studentDTOBatch 学生与操作用户
	 * @return R 新增学生的 学号 -> 学生id
	 */
	@PostMapping(ADD_BATCH)
	R<Map<String, Long>> addBatch(@RequestBody StudentDTOBatch studentDTOBatch);

	/**
	 * 学生照片
	 *
	 * @param studentId 学生id
	 * @param photoType 照片类型
	 * @return R 照片地址
	 */
	@GetMapping(STUDENT_PHOTO)
	R<String> getStudentPhoto(@RequestParam("studentId") Long studentId, @RequestParam(value = "photoType", required = false) String photoType);
}
