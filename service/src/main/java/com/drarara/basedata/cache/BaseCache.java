package com.drarara.basedata.cache;

import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * 基础数据缓存：经基础数据服务的 Client 读取
 */
public class BaseCache {

	private static ISchoolCalendarClient schoolCalendarClient;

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
}
