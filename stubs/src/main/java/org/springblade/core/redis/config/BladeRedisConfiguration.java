/*
 * Stand-in for the Redis auto-configuration of the blade framework's paid edition
 * (blade-core-redis, not served): makes the BladeRedis bean that the leave services inject.
 * Registered in META-INF/spring.factories.
 */
package org.springblade.core.redis.config;

import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.config.RedisTemplateConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * BladeRedis over the RedisTemplate&lt;String, Object&gt; bean, which the served
 * blade-core-tool RedisTemplateConfiguration declares (JDK-serialized values).
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnClass(RedisTemplate.class)
@AutoConfigureAfter({RedisTemplateConfiguration.class, RedisAutoConfiguration.class})
public class BladeRedisConfiguration {

	@Bean
	@ConditionalOnMissingBean
	public BladeRedis bladeRedis(RedisTemplate<String, Object> redisTemplate) {
		return new BladeRedis(redisTemplate);
	}

}
