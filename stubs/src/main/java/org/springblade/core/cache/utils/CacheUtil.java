/*
 * Stand-in for org.springblade.core.cache.utils.CacheUtil of the blade framework's paid edition,
 * which no served jar holds. Works on Spring Cache: the CacheManager bean of the application (the
 * served blade-core-tool declares a Redis one).
 */
package org.springblade.core.cache.utils;

import java.util.concurrent.Callable;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * Named caches of the CacheManager bean. A cache that cannot be reached (e.g. Redis is down)
 * is logged and skipped: get then loads the value itself.
 */
@Slf4j
public class CacheUtil {

	private CacheUtil() {
	}

	/**
	 * Cached value of keyPrefix + key in the cache cacheName; on a miss, loads it with
	 * valueLoader and caches it unless it is null.
	 *
	 * @param cacheName   cache name
	 * @param keyPrefix   key prefix, e.g. "messageCode:"
	 * @param key         key
	 * @param valueLoader loads the value on a miss
	 * @param <T>         value type
	 * @return the value, or null when the loader gives none
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String cacheName, String keyPrefix, Object key, Callable<T> valueLoader) {
		String cacheKey = (keyPrefix == null ? "" : keyPrefix) + key;
		Cache cache = cache(cacheName);
		if (cache != null) {
			try {
				Cache.ValueWrapper wrapper = cache.get(cacheKey);
				if (wrapper != null) {
					return (T) wrapper.get();
				}
			} catch (RuntimeException e) {
				log.warn("cache {} not readable, loading {} directly: {}", cacheName, cacheKey, e.getMessage());
				cache = null;
			}
		}
		T value;
		try {
			value = valueLoader.call();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("loading " + cacheName + "::" + cacheKey + " failed", e);
		}
		if (cache != null && value != null) {
			try {
				cache.put(cacheKey, value);
			} catch (RuntimeException e) {
				log.warn("cache {} not writable, {} not cached: {}", cacheName, cacheKey, e.getMessage());
			}
		}
		return value;
	}

	/**
	 * Empties the cache cacheName.
	 */
	public static void clear(String cacheName) {
		Cache cache = cache(cacheName);
		if (cache != null) {
			try {
				cache.clear();
			} catch (RuntimeException e) {
				log.warn("cache {} not writable, not cleared: {}", cacheName, e.getMessage());
			}
		}
	}

	/**
	 * @return the named cache, or null without a CacheManager bean
	 */
	private static Cache cache(String cacheName) {
		CacheManager cacheManager;
		try {
			cacheManager = SpringUtil.getBean(CacheManager.class);
		} catch (RuntimeException e) {
			log.warn("no CacheManager, cache {} not used: {}", cacheName, e.getMessage());
			return null;
		}
		return cacheManager == null ? null : cacheManager.getCache(cacheName);
	}

}
