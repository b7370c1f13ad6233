/*
 * Base listener for EasyExcel imports. invoke sorts each row into a success or an error list
 * through the subclass's verifyHandler. When reading ends, doAfterAllAnalysed saves the successes
 * once, stores a copy of the errors in the cache named by getRedisKeyPrefix under ERROR_KEY, and
 * then calls importEnd. ExcelImportUtils drives one read per instance and reads isSaved and the
 * two list sizes afterwards.
 */
package com.drarara.basedata.excel.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * Excel 模板读取监听器：逐行校验（verifyHandler），读完后保存校验通过的行（saveDataBase），
 * 校验不通过的行连同原因存入缓存 getRedisKeyPrefix()，供导出错误数据使用
 *
 * @param <T> 模板类型
 */
public abstract class ExcelTemplateReadListenerV1<T extends ExcelTemplate> extends AnalysisEventListener<T> {

	/**
	 * 错误数据在缓存 getRedisKeyPrefix() 中的键
	 */
	public static final String ERROR_KEY = "error";

	/**
	 * 导入用户
	 */
	protected final BladeUser user;

	/**
	 * Rows accumulate across the whole read and are never cleared, so an instance is good for a
	 * single file.
	 */
	private final List<T> successList = new ArrayList<>();

	private final List<T> errorList = new ArrayList<>();

	/**
	 * Starts true, so a file where every row fails still counts as saved; it turns false only when
	 * saveDataBase returns false.
	 */
	private boolean saved = true;

	public ExcelTemplateReadListenerV1(BladeUser user) {
		this.user = user;
	}

	/**
	 * 错误数据的缓存名
	 *
	 * @return 缓存名
	 */
	public abstract String getRedisKeyPrefix();

	/**
	 * 初始化校验所需数据（子类在成员赋值后调用）
	 */
	public abstract void afterInit();

	/**
	 * 导入结束后的处理
	 */
	public abstract void importEnd();

	/**
	 * 保存校验通过的数据
	 *
	 * @param successList 校验通过的数据
	 * @param user        导入用户
	 * @return 是否成功
	 */
	public abstract boolean saveDataBase(List<T> successList, BladeUser user);

	/**
	 * 校验一行数据，不通过时用 setErrorMessage 写明原因
	 *
	 * @param entity 行数据
	 * @return 是否通过
	 */
	public abstract boolean verifyHandler(T entity);

	/**
	 * 追加一行的错误原因
	 *
	 * @param entity  行数据
	 * @param message 原因
	 */
	public void setErrorMessage(T entity, String message) {
		// Messages are concatenated with no separator: null and "A" gives "A", and then "A" and
		// "B" gives "AB", so subclasses add their own punctuation.
		entity.setErrorMsg(entity.getErrorMsg() == null ? message : entity.getErrorMsg() + message);
	}

	@Override
	public void invoke(T data, AnalysisContext context) {
		// A row goes to exactly one list; verifyHandler is expected to have set the error text
		// already when it returns false.
		if (verifyHandler(data)) {
			successList.add(data);
		} else {
			errorList.add(data);
		}
	}

	@Override
	public void doAfterAllAnalysed(AnalysisContext context) {
		// saveDataBase is skipped when no row passed, which leaves saved at true.
		if (!successList.isEmpty()) {
			saved = saveDataBase(successList, user);
		}
		Cache cache = SpringUtil.getBean(CacheManager.class).getCache(getRedisKeyPrefix());
		if (cache != null) {
			// A copy is stored so later changes to errorList do not reach the cached value; it
			// replaces any earlier error list in that cache.
			cache.put(ERROR_KEY, new ArrayList<>(errorList));
		}
		// Runs after saving and caching, so subclass cleanup sees the final state.
		importEnd();
	}

	/**
	 * This is the live internal list, not a copy.
	 */
	public List<T> getSuccessList() {
		return successList;
	}

	public List<T> getErrorList() {
		return errorList;
	}

	/**
	 * @return 校验通过的数据是否已保存
	 */
	public boolean isSaved() {
		return saved;
	}
}
