package com.drarara.basedata.excel.utils;

import com.drarara.basedata.feign.ICommonModelClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * 数据集：经基础数据服务的数据模型（ICommonModelClient）按模型编码取数
 */
public class DataSetUtils {

	private static ICommonModelClient commonModelClient;

	private DataSetUtils() {
	}

	private static ICommonModelClient getCommonModelClient() {
		if (commonModelClient == null) {
			commonModelClient = SpringUtil.getBean(ICommonModelClient.class);
		}
		return commonModelClient;
	}

	/**
	 * 按模型编码取数
	 *
	 * @param code   模型编码
	 * @param params 模型参数
	 * @return 数据行，模型不存在或取数失败时为空
	 */
	public static List<Map<String, Object>> getData(String code, Map<String, String> params) {
		R<List<Map<String, Object>>> result = getCommonModelClient().getModelJson(code, params);
		return result.isSuccess() && result.getData() != null ? result.getData() : new ArrayList<>(0);
	}
}
