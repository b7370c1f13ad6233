/*
 * Imports the first sheet of an uploaded Excel file through an ExcelTemplateReadListenerV1 and
 * reports how many rows passed and failed. After the read, it records the listener's cache name
 * under a key made from the template's columns and the current user;
 * ExcelExportUtils.exportErrorNew follows that key to find the failed rows. A save failure turns
 * the whole result into a failure, even though the counts exist.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel 导入工具
 */
@Slf4j
public class ExcelImportUtils {

	/**
	 * 记录各模板最近一次导入的错误数据所在缓存名（键：模板的列:用户id）
	 */
	public static final String IMPORT_CACHE = "excel:import";

	private ExcelImportUtils() {
	}

	/**
	 * 读取上传的 Excel（第一个 sheet），逐行交给监听器校验与保存
	 *
	 * @param file     上传文件
	 * @param listener 监听器
	 * @param template 模板
	 * @param <T>      模板类型
	 * @return R 成功与失败条数
	 */
	public static <T extends ExcelTemplate> R<Map<String, Integer>> importExcel(MultipartFile file, ExcelTemplateReadListenerV1<T> listener, T template) {
		// A missing or empty upload fails at once, before any listener method runs.
		if (file == null || file.isEmpty()) {
			return R.fail("请选择要导入的文件");
		}
		try (InputStream in = file.getInputStream()) {
			// doRead runs the listener through every row and its end-of-read step before
			// returning, so saving and error caching are done by the next line.
			EasyExcel.read(in, template.getClass(), listener).sheet(0).doRead();
		} catch (IOException e) {
			log.error("excel import failed", e);
			return R.fail("文件读取失败");
		}
		Cache cache = SpringUtil.getBean(CacheManager.class).getCache(IMPORT_CACHE);
		if (cache != null) {
			// This overwrites the previous pointer for this template and user, so only the latest
			// import's errors can be exported.
			cache.put(errorKey(template, AuthUtil.getUser()), listener.getRedisKeyPrefix());
		}
		// A failed save returns only a failure message; the rows that failed checks are still
		// cached.
		if (!listener.isSaved()) {
			return R.fail("数据保存失败");
		}
		Map<String, Integer> result = new LinkedHashMap<>();
		result.put("successNum", listener.getSuccessList().size());
		result.put("errorNum", listener.getErrorList().size());
		// Example: 8 passing rows and 2 failing rows give successNum 8, errorNum 2 and a message
		// saying 8 succeeded and 2 failed.
		return R.data(result, "导入成功" + result.get("successNum") + "条，失败" + result.get("errorNum") + "条");
	}

	/**
	 * 模板最近一次导入的键：按模板的列（同样的列的两个模板类共用，如导入所读的类与导出错误数据所写的类）
	 */
	static String errorKey(ExcelTemplate template, BladeUser user) {
		StringBuilder columns = new StringBuilder();
		// Walks from the template class up to, but not including, ExcelTemplate, so the inherited
		// error column never enters the key.
		for (Class<?> type = template.getClass(); type != ExcelTemplate.class && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ExcelProperty property = field.getAnnotation(ExcelProperty.class);
				if (property != null && field.getAnnotation(ExcelIgnore.class) == null) {
					// A multi-level header is joined with "/". Example: columns "学号" and
					// {"基本","姓名"} for user 7 give "学号,基本/姓名,:7".
					columns.append(String.join("/", property.value())).append(',');
				}
			}
		}
		// With no user, the key ends in ":null", and all users without a login share it.
		return columns + ":" + (user == null ? null : user.getUserId());
	}
}
