/*
 * Normalizes Excel date cells to yyyy/MM/dd text, accepting either an Excel day serial or common
 * date text.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Excel 导入数据的校验与转换
 */
public class ValidAndConvertUtils {

	/**
	 * Output format for every date this class returns.
	 */
	private static final String DATE_PATTERN = "yyyy/MM/dd";

	private ValidAndConvertUtils() {
	}

	/**
	 * 把单元格中的日期统一为 yyyy/MM/dd：可为 Excel 的日期序号（如 43709），
	 * 或 2019-9-1、2019.9.1、2019/9/1、20190901 等日期文本
	 *
	 * @param value 单元格文本
	 * @return yyyy/MM/dd，空或无法识别时 null
	 */
	public static String convertOneDate(String value) {
		if (StrUtil.isBlank(value)) {
			return null;
		}
		String text = value.trim();
		try {
			Date date;
			// Numbers shorter than 8 characters are read as day serials, while an 8-digit value
			// such as 20190901 goes to text parsing.
			if (NumberUtil.isNumber(text) && text.length() < 8) {
				// Excel 日期序号：1899-12-30 起的天数
				Calendar calendar = Calendar.getInstance();
				// clear removes the current time fields, so the result is midnight on the computed
				// day.
				calendar.clear();
				calendar.set(1899, Calendar.DECEMBER, 30);
				// Any fraction is dropped: "1.5" adds 1 day and gives 1899/12/31.
				calendar.add(Calendar.DAY_OF_MONTH, (int) Double.parseDouble(text));
				date = calendar.getTime();
			} else {
				// Dots and slashes become dashes, so 2019.9.1 and 2019/9/1 parse the same way as
				// 2019-9-1.
				date = DateUtil.parse(text.replace('.', '-').replace('/', '-'));
			}
			return DateUtil.format(date, DATE_PATTERN);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
