/*
 * Part of the stand-ins DictCache and DictBizCache (platform system service API, not served):
 * the lookups that both make on a dictionary's items.
 */
package org.springblade.system.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dict;

/**
 * Items of one dictionary, cached with CacheUtil in the cache "blade:dict"; an empty dictionary
 * is not cached, so items added later are seen.
 */
class DictItems {

	/**
	 * Cache of both kinds of dictionary.
	 */
	static final String DICT_CACHE = "blade:dict";

	private DictItems() {
	}

	/**
	 * @return the dictionary's items in their order (empty when none)
	 */
	static List<Dict> items(String keyPrefix, String code, Callable<List<Dict>> loader) {
		if (Func.isBlank(code)) {
			return Collections.emptyList();
		}
		List<Dict> items = CacheUtil.get(DICT_CACHE, keyPrefix, code, () -> {
			List<Dict> found = loader.call();
			return found == null || found.isEmpty() ? null : new ArrayList<>(found);
		});
		return items == null ? Collections.emptyList() : items;
	}

	/**
	 * @return the value of the item with the key, or null
	 */
	static String value(List<Dict> items, String dictKey) {
		return items.stream()
			.filter(item -> dictKey != null && dictKey.equals(item.getDictKey()))
			.map(Dict::getDictValue)
			.findFirst()
			.orElse(null);
	}

	/**
	 * @return key -> value, in item order
	 */
	static Map<String, String> keyValueMap(List<Dict> items) {
		Map<String, String> map = new LinkedHashMap<>();
		items.forEach(item -> map.putIfAbsent(item.getDictKey(), item.getDictValue()));
		return map;
	}

	/**
	 * @return value -> key, in item order (the first item wins for a repeated value)
	 */
	static Map<String, String> valueKeyMap(List<Dict> items) {
		Map<String, String> map = new LinkedHashMap<>();
		items.forEach(item -> map.putIfAbsent(item.getDictValue(), item.getDictKey()));
		return map;
	}

	/**
	 * @return the values, in item order
	 */
	static List<String> valueList(List<Dict> items) {
		return items.stream().map(Dict::getDictValue).collect(Collectors.toList());
	}

}
