/*
 * Stand-in for org.springblade.system.cache.DictBizCache of the platform's system service API
 * (blade-system-api, not served): the business dictionaries (table blade_dict_biz), read through
 * ISysClient and cached with CacheUtil.
 */
package org.springblade.system.cache;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.ISysClient;

/**
 * 业务字典缓存: a dictionary (code) maps item keys (dict_key) to shown values (dict_value).
 */
public class DictBizCache {

	private static final String DICT_LIST = "dict-biz:list:";

	private DictBizCache() {
	}

	/**
	 * @param code    字典码, e.g. "leave_approve_status"
	 * @param dictKey 字典值, e.g. "2"
	 * @return the shown value, e.g. "通过", or null
	 */
	public static String getValue(String code, String dictKey) {
		return DictItems.value(items(code), dictKey);
	}

	/**
	 * @return dict_key -> dict_value of the dictionary
	 */
	public static Map<String, String> getKeyValueMap(String code) {
		return DictItems.keyValueMap(items(code));
	}

	/**
	 * @return dict_value -> dict_key of the dictionary
	 */
	public static Map<String, String> getValueKeyMap(String code) {
		return DictItems.valueKeyMap(items(code));
	}

	/**
	 * @return the shown values of the dictionary, in order
	 */
	public static List<String> getValueList(String code) {
		return DictItems.valueList(items(code));
	}

	private static List<Dict> items(String code) {
		return DictItems.items(DICT_LIST, code,
			() -> SysCache.data(SpringUtil.getBean(ISysClient.class).getDictBizList(code)));
	}

}
