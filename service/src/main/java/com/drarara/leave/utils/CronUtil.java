/*
 * Builds a cron expression for one calendar day by appending the day, the month, "?" and the year
 * to a caller-supplied time part, such as seconds, minutes and hours.
 */
package com.drarara.leave.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.springblade.core.tool.utils.Func;

public class CronUtil {
	public static String LocalDatetoCron(LocalDate date, String getTime) {
		StringBuilder cronStr = new StringBuilder("");
		DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		String dateStr = date.format(fmt);
		// The zero-padded pattern split on "-" gives the year, month and day at indexes 0, 1 and
		// 2.
		String[] strYmd = Func.split(dateStr, "-");
		cronStr = cronStr.append(getTime).append(" ").append(strYmd[2]).append(" ").append(strYmd[1]).append(" ")
				.append("?").append(" ").append(strYmd[0]);
		return cronStr.toString();
	}
}
