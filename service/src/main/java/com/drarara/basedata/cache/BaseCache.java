/*
 * Static helpers that read base data (school calendars, students, campuses and administrative
 * regions) through remote clients on every call. The only thing kept between calls is the client
 * references. Each public method unwraps an R result, and a failed call gives null, an empty map
 * or an empty list depending on the method. The region methods all go through regions(). They then
 * build a code-to-name map or walk the list by level to produce display strings and lookup tables
 * for import templates.
 */
package com.drarara.basedata.cache;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IAreaClient;
import com.drarara.basedata.feign.IRegionClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * 基础数据缓存：经基础数据服务的 Client 读取
 */
public class BaseCache {

	/**
	 * Client fields are filled lazily by the getters below, so code here reads them through the
	 * getters, never directly; a field is null until its getter first runs.
	 */
	private static ISchoolCalendarClient schoolCalendarClient;

	/**
	 * 省市区县名称的分隔符，与导入时的写法一致（如 "四川省.成都市"）
	 */
	private static final String REGION_NAME_SEPARATOR = ".";

	private static IStudentClient studentClient;

	private static IRegionClient regionClient;

	private static IAreaClient areaClient;

	/**
	 * The bean is looked up in the Spring context on the first call and reused afterwards; the
	 * three getters that follow work the same way.
	 */
	private static IRegionClient getRegionClient() {
		if (regionClient == null) {
			regionClient = SpringUtil.getBean(IRegionClient.class);
		}
		return regionClient;
	}

	private static IAreaClient getAreaClient() {
		if (areaClient == null) {
			areaClient = SpringUtil.getBean(IAreaClient.class);
		}
		return areaClient;
	}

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
		// LinkedHashMap keeps the order the client returned. When several calendar rows share a
		// school year, one per term, the later row's name overwrites the value but the key keeps
		// its first position.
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
		// Unlike getSchoolYearMap, the tenant comes from AuthUtil for the current user rather than
		// from a parameter.
		R<List<SchoolCalendar>> result = getSchoolCalendarClient().list(AuthUtil.getTenantId());
		if (!result.isSuccess() || result.getData() == null) {
			return null;
		}
		Date now = new Date();
		// Rows missing either date are skipped. endOfDay moves the end date to the last moment of
		// that day, so a term's final day still matches. If terms overlap, the first in list order
		// wins.
		return result.getData().stream()
			.filter(calendar -> calendar.getStartDate() != null && calendar.getEndDate() != null)
			.filter(calendar -> DateUtil.isIn(now, calendar.getStartDate(), DateUtil.endOfDay(calendar.getEndDate())))
			.findFirst().orElse(null);
	}

	/**
	 * 根据id获取基础学生信息
	 *
	 * @param studentId 学生id
	 * @return Student，无则 null
	 */
	public static Student getBaseStudentById(Long studentId) {
		// The id is sent as a string. StudentDTO extends Student, so the client's data is returned
		// as it is.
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
		// On failure this returns null, not an empty map, so callers must tell a failed call apart
		// from a tenant with no students.
		return result.isSuccess() ? result.getData() : null;
	}

	/**
	 * 学生照片
	 *
	 * @param studentId 学生id
	 * @param photoType 照片类型
	 * @return 照片地址，无则 null
	 */
	public static String getStudentPhotoByType(Long studentId, String photoType) {
		R<String> result = getStudentClient().getStudentPhoto(studentId, photoType);
		return result.isSuccess() ? result.getData() : null;
	}

	/**
	 * 校区名称
	 *
	 * @param areaId 校区id
	 * @return 名称，无则 null
	 */
	public static String getAreaName(Long areaId) {
		R<String> result = getAreaClient().getAreaName(areaId);
		return result.isSuccess() ? result.getData() : null;
	}

	/**
	 * 省市区县编号（以","分隔，如 "510000,510100"）对应的名称，以"."连接（如 "四川省.成都市"）
	 *
	 * @param codes 编号
	 * @return 名称，编号为空时 null；不认识的编号原样保留
	 */
	public static String getProvinceCityCountyName(String codes) {
		if (StrUtil.isBlank(codes)) {
			return null;
		}
		// The merge function keeps the first region for a duplicate code; without it
		// Collectors.toMap would throw IllegalStateException.
		Map<String, String> codeNameMap = regions().stream()
			.collect(Collectors.toMap(Region::getCode, Region::getName, (a, b) -> a));
		List<String> names = new ArrayList<>();
		for (String code : codes.split(",")) {
			// Each code is trimmed and looked up, and unknown codes stay as written. Example:
			// "510000, 999" gives the name of 510000, then ".", then "999".
			names.add(codeNameMap.getOrDefault(code.trim(), code.trim()));
		}
		return String.join(REGION_NAME_SEPARATOR, names);
	}

	/**
	 * 省、以及"省.市"的名称列表（导入模板的填写参考）
	 *
	 * @return List
	 */
	public static List<String> getProvinceCityValList() {
		// The list is fetched once and serves both the parent-name lookup and the walk below.
		List<Region> regions = regions();
		Map<String, String> codeNameMap = regions.stream()
			.collect(Collectors.toMap(Region::getCode, Region::getName, (a, b) -> a));
		List<String> result = new ArrayList<>();
		for (Region region : regions) {
			// Level 1 adds the province name. Level 2 adds the parent name, ".", then the city
			// name, the same format getProvinceCityCountyName produces. Other and null levels are
			// skipped. A city whose parent code is not in the list gets the text "null" as its
			// prefix.
			if (Integer.valueOf(1).equals(region.getRegionLevel())) {
				result.add(region.getName());
			} else if (Integer.valueOf(2).equals(region.getRegionLevel())) {
				result.add(codeNameMap.get(region.getParentCode()) + REGION_NAME_SEPARATOR + region.getName());
			}
		}
		return result;
	}

	/**
	 * 省、市名称 -> 编号
	 *
	 * @return Map
	 */
	public static Map<String, String> getProvinceValKeyMap() {
		Map<String, String> result = new LinkedHashMap<>();
		// Only levels 1 and 2 are kept. With putIfAbsent, a name shared by two regions maps to the
		// code of the first one in list order.
		regions().stream()
			.filter(region -> region.getRegionLevel() != null && region.getRegionLevel() <= 2)
			.forEach(region -> result.putIfAbsent(region.getName(), region.getCode()));
		return result;
	}

	private static List<Region> regions() {
		R<List<Region>> result = getRegionClient().list();
		// A failed call becomes an empty list. The region methods above then return empty results,
		// or, for getProvinceCityCountyName, the codes themselves joined with ".".
		return result.isSuccess() && result.getData() != null ? result.getData() : Collections.emptyList();
	}
}
