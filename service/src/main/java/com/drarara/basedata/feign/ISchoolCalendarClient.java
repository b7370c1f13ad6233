/*
 * Declares a Feign client for the drarara-basedata service whose list call sends a GET to
 * /client/school-calendar/list, with tenantId as a query parameter, and receives the school
 * calendars in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.SchoolCalendar;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基础数据 校历 Client
 */
@FeignClient(value = "drarara-basedata")
public interface ISchoolCalendarClient {

	String API_PREFIX = "/client/school-calendar";
	String LIST = API_PREFIX + "/list";

	/**
	 * 租户的校历列表（学年、学期）
	 *
	 * @param tenantId 租户id
	 * @return R
	 */
	@GetMapping(LIST)
	R<List<SchoolCalendar>> list(@RequestParam("tenantId") String tenantId);
}
