/*
 * Static wrappers over ICommonModelClient that turn R results into plain values. Failed calls give
 * false or an empty list instead of an error. The client is looked up from Spring on first use and
 * reused.
 */
package com.drarara.basedata.excel.utils;

import com.drarara.basedata.feign.ICommonModelClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * 数据集工具：经基础数据服务的数据模型 Client 按模型编码取数据行和展示的列
 */
public class DataSetUtils {

	/**
	 * 列展示
	 */
	private static final String SHOW = "1";

	private static ICommonModelClient commonModelClient;

	private DataSetUtils() {
	}

	/**
	 * Lazy lookup: the bean is resolved on the first call and kept in the static field after that.
	 */
	private static ICommonModelClient getCommonModelClient() {
		if (commonModelClient == null) {
			commonModelClient = SpringUtil.getBean(ICommonModelClient.class);
		}
		return commonModelClient;
	}

	/**
	 * 模型是否存在且属于指定的数据模型分类（如某个数据大屏）
	 *
	 * @param modelCode 模型编码
	 * @param typeId    分类id
	 * @return Boolean
	 */
	public static Boolean checkModelExists(String modelCode, String typeId) {
		R<Boolean> result = getCommonModelClient().checkModelExists(modelCode, typeId);
		// A failed call and a null or false result all give false.
		return result.isSuccess() && Boolean.TRUE.equals(result.getData());
	}

	/**
	 * 按模型编码取数；取数失败时为空列表
	 *
	 * @param modelCode 模型编码
	 * @param params    模型参数
	 * @return 数据行
	 */
	public static List<Map<String, Object>> getData(String modelCode, Map<String, String> params) {
		R<List<Map<String, Object>>> result = getCommonModelClient().getModelJson(modelCode, params);
		// Failure or a null result gives a new, mutable empty list, so callers can add to it.
		return result.isSuccess() && result.getData() != null ? result.getData() : new ArrayList<>();
	}

	/**
	 * 数据集展示的列
	 *
	 * @param code 模型编码
	 * @return 列：prop 字段，label 列名
	 */
	public static List<Map<String, String>> getShowHeadList(String code) {
		R<List<Map<String, String>>> result = getCommonModelClient().getModelHead(code);
		if (!result.isSuccess() || result.getData() == null) {
			return new ArrayList<>();
		}
		// Heads are kept only when isShow equals "1", and each is cut down to prop and label; a
		// head missing isShow is dropped.
		return result.getData().stream().filter(head -> SHOW.equals(head.get("isShow"))).map(head -> {
			// Capacity 2 fits the two keys put in each map.
			Map<String, String> showHead = new HashMap<>(2);
			showHead.put("prop", head.get("prop"));
			showHead.put("label", head.get("label"));
			return showHead;
		}).collect(Collectors.toList());
	}
}
