/*
 * Stand-in for org.springblade.core.redis.cache.BladeRedis of the blade framework's paid edition
 * (blade-core-redis, not served). Works on a Spring Data Redis RedisTemplate; the bean is made by
 * BladeRedisConfiguration.
 */
package org.springblade.core.redis.cache;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis key/value operations of the leave service.
 */
public class BladeRedis {

	private final RedisTemplate<String, Object> redisTemplate;

	public BladeRedis(RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	/**
	 * Stores value under key, without expiry.
	 */
	public void set(String key, Object value) {
		redisTemplate.opsForValue().set(key, value);
	}

	/**
	 * @return whether key exists
	 */
	public Boolean exists(String key) {
		return redisTemplate.hasKey(key);
	}

}
