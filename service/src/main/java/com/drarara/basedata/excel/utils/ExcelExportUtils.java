/*
 * Writes EasyExcel workbooks straight into the HTTP response for three cases: a blank import
 * template, the rows that failed the current user's last import, and a data export. All three go
 * through write, which sets download headers, fits column widths, hides the error column unless it
 * is wanted and can add a second reference sheet. Error export finds the failed rows in two steps
 * through the cache that ExcelImportUtils and the listener fill during import.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * Excel 导出工具：导入模板、导入错误数据、数据导出
 */
public class ExcelExportUtils {

	/**
	 * Name of the optional second sheet that holds example or allowed values.
	 */
	private static final String HELP_SHEET = "填写参考";

	private ExcelExportUtils() {
	}

	/**
	 * 导出空的导入模板，第二个 sheet 为填写参考（可选值等）
	 *
	 * @param fileName 文件名
	 * @param template 模板
	 * @param helpList 填写参考，可为 null
	 */
	public static <T extends ExcelTemplate> void exportTemplate(String fileName, T template, List<T> helpList,
																HttpServletRequest request, HttpServletResponse response) throws IOException {
		// An empty list writes only the header row taken from the template class.
		write(fileName, template, Collections.emptyList(), false, helpList, response);
	}

	/**
	 * 导出当前用户最近一次导入该模板时校验不通过的数据及原因，第二个 sheet 为填写参考
	 *
	 * @param fileName 文件名
	 * @param template 模板
	 * @param helpList 填写参考，可为 null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ExcelTemplate> void exportErrorNew(String fileName, T template, List<T> helpList,
																HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<T> errorList = Collections.emptyList();
		CacheManager cacheManager = SpringUtil.getBean(CacheManager.class);
		Cache importCache = cacheManager.getCache(ExcelImportUtils.IMPORT_CACHE);
		// The key is built from the template's columns and the current user, the same key
		// importExcel stored, so a different class with the same columns still finds it. The
		// stored value is the name of the cache holding the errors.
		String cacheName = importCache == null ? null : importCache.get(ExcelImportUtils.errorKey(template, AuthUtil.getUser()), String.class);
		Cache errorCache = cacheName == null ? null : cacheManager.getCache(cacheName);
		// Any missing link (no import cache, no entry, no error cache, no value) leaves errorList
		// empty, so a header-only file is written.
		Cache.ValueWrapper errors = errorCache == null ? null : errorCache.get(ExcelTemplateReadListenerV1.ERROR_KEY);
		if (errors != null && errors.get() != null) {
			// The cached value is the list the listener stored; the cast assumes it holds rows the
			// template class can write.
			errorList = (List<T>) errors.get();
		}
		// The error column stays visible here, and the file name gets an error-data suffix.
		write(fileName + "错误数据", template, errorList, true, helpList, response);
	}

	/**
	 * 导出数据
	 *
	 * @param fileName 文件名
	 * @param template 模板
	 * @param list     数据
	 */
	public static <T extends ExcelTemplate> void exportData(String fileName, T template, List<T> list,
															HttpServletRequest request, HttpServletResponse response) throws IOException {
		write(fileName, template, list, false, null, response);
	}

	private static <T extends ExcelTemplate> void write(String fileName, T template, List<T> list, boolean withError,
														List<T> helpList, HttpServletResponse response) throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		// URLEncoder keeps a non-ASCII file name readable in the header; it encodes spaces as "+".
		response.setHeader("Content-Disposition", "attachment;filename="
			+ URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()) + ".xlsx");
		// Column headers and order come from the template's class annotations; the width handler
		// is new for each file.
		ExcelWriter writer = EasyExcel.write(response.getOutputStream(), template.getClass())
			.registerWriteHandler(new CustomCellWriteHandler()).build();
		try {
			WriteSheet sheet = EasyExcel.writerSheet(0, fileName).build();
			if (!withError) {
				// Templates and data exports hide the error column, which is matched by the field
				// name in ExcelTemplate.ERROR_MSG.
				sheet.setExcludeColumnFiledNames(Collections.singleton(ExcelTemplate.ERROR_MSG));
			}
			writer.write(list, sheet);
			if (helpList != null) {
				// The reference sheet always hides the error column and uses the same template
				// class as the main sheet.
				WriteSheet help = EasyExcel.writerSheet(1, HELP_SHEET).build();
				help.setExcludeColumnFiledNames(Collections.singleton(ExcelTemplate.ERROR_MSG));
				writer.write(helpList, help);
			}
		} finally {
			// finish runs even if writing fails, which flushes and closes the workbook on the
			// response stream.
			writer.finish();
		}
	}
}
