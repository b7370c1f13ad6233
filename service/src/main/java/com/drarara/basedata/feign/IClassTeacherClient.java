/*
 * Feign client that asks drarara-basedata which classes a teacher leads and whether a student is
 * in one of them. Its contextId gives it a separate Feign context from the other clients that
 * share this service name.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Class;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基础数据 班主任（辅导员）带班 Client
 */
@FeignClient(value = "drarara-basedata", contextId = "classTeacherClient")
public interface IClassTeacherClient {

	/**
	 * Both paths below are built on this prefix.
	 */
	String API_PREFIX = "/client/class-teacher";
	/**
	 * Takes the teacher id as a string query parameter and returns Class entities.
	 */
	String CLASS_LIST_BY_TEACHER_ID = API_PREFIX + "/selectClassListByTeacherId";
	/**
	 * Both ids are sent as string query parameters, not as Long values as in IAreaClient.
	 */
	String CHECK_RELATIONSHIP = API_PREFIX + "/checkRelationshipByTeacherIdAndStudentId";

	/**
	 * 教师所带的班级
	 *
	 * @param teacherId 教师id
	 * @return R
	 */
	@GetMapping(CLASS_LIST_BY_TEACHER_ID)
	R<List<Class>> selectClassListByTeacherId(@RequestParam("teacherId") String teacherId);

	/**
	 * 学生是否在教师所带的班级中
	 *
	 * @param teacherId 教师id
	 * @param studentId 学生id
	 * @return R
	 */
	@GetMapping(CHECK_RELATIONSHIP)
	R<Boolean> checkRelationshipByTeacherIdAndStudentId(@RequestParam("teacherId") String teacherId, @RequestParam("studentId") String studentId);
}
