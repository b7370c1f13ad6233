/*
 * Gathers two-column MyBatis rows into a HashMap, keyed by MAP_KEY as a string and valued by
 * MAP_VALUE converted with Hutool to valueClass; callers read the map after the query has streamed
 * its rows.
 */
package com.drarara.basedata.util;

import java.util.HashMap;
import java.util.Map;

import cn.hutool.core.convert.Convert;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;

/**
 * 把两列结果（MAP_KEY, MAP_VALUE）收集为 Map 的结果处理器
 *
 * @param <V> 值类型
 */
public class ToMapResultHandler<V> implements ResultHandler<Map<String, Object>> {

	private final Class<V> valueClass;

	private final Map<String, V> resultMap = new HashMap<>();

	public ToMapResultHandler(Class<V> valueClass) {
		this.valueClass = valueClass;
	}

	@Override
	public void handleResult(ResultContext<? extends Map<String, Object>> context) {
		Map<String, Object> row = context.getResultObject();
		Object key = row.get("MAP_KEY");
		Object value = row.get("MAP_VALUE");
		// A repeated key overwrites the earlier entry, so the last row wins; a null key or value
		// is stored as null.
		resultMap.put(key == null ? null : key.toString(), value == null ? null : Convert.convert(valueClass, value));
	}

	public Map<String, V> getResultMap() {
		return resultMap;
	}
}
