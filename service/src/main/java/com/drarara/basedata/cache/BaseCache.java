package com.drarara.basedata.cache;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * 基础数据缓存：经基础数据服务的 Client 读取
 */
public class BaseCache {

	private static ISchoolCalendarClient schoolCalendarClient;

	private static IStudentClient studentClient;

	private static IStudentClient getStudentClient() {
		if (studentClient == null) {
			studentClient = SpringUtil.getBean(IStudentClient.class);
		}
		return studentClient;
	}

	private static ISchoolCalendarClient getSchoolCalendarClient() {
		if (schoolCalendarClient == null) {
			schoolCalendarClient = SpringUtil.getBean(ISchoolCalendarClient.class);
		}
		return schoolCalendarClient;
	}

	/**
	 * 学年 -> 学年名称
	 *
	 * @param tenantId 租户id
	 * @return Map
	 */
	public static Map<String, String> getSchoolYearMap(String tenantId) {
		Map<String, String> yearMap = new LinkedHashMap<>();
		R<List<SchoolCalendar>> result = getSchoolCalendarClient().list(tenantId);
		if (result.isSuccess() && result.getData() != null) {
			result.getData().forEach(calendar -> yearMap.put(calendar.getSchoolYear(), calendar.getSchoolYearName()));
		}
		return yearMap;
	}

	/**
	 * 当前学期：开始日期与结束日期包含今天的校历
	 *
	 * @return SchoolCalendar，无则 null
	 */
	public static SchoolCalendar getNowSchoolTerm() {
		R<List<SchoolCalendar>> result = getSchoolCalendarClient().list(AuthUtil.getTenantId());
		if (!result.isSuccess() || result.getData() == null) {
			return null;
		}
		Date now = new Date();
		return result.getData().stream()
			.filter(calendar -> calendar.getStartDate() != null && calendar.getEndDate() != null)
			.filter(calendar -> !now.before(calendar.getStartDate()) && !now.after(calendar.getEndDate()))
			.findFirst().orElse(null);
	}

	/**
	 * 根据id获取基础学生信息
	 *
	 * @param studentId 学生id
	 * @return Student，无则 null
	 */
	public static Student getBaseStudentById(Long studentId) {
		R<StudentDTO> result = getStudentClient().getStudentById(String.valueOf(studentId));
		return result.isSuccess() ? result.getData() : null;
	}

	/**
	 * 学号 -> 学生id
	 *
	 * @param tenantId 租户id
	 * @return Map，获取失败则 null
	 */
	public static Map<String, Long> getAllStudentNoAndId(String tenantId) {
		R<Map<String, Long>> result = getStudentClient().getStudentNoIdMap(tenantId);
		return result.isSuccess() ? result.getData() : null;
	}
}
