/*
 * Stand-in for the data-scope auto-configuration of the blade framework's paid edition: makes the
 * BladeScopeModelHandler bean that the leave services inject. Registered in
 * META-INF/spring.factories.
 */
package org.springblade.core.datascope.config;

import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * BladeScopeModelHandler over the application's JdbcTemplate.
 */
@Configuration(proxyBeanMethods = false)
@AutoConfigureAfter(JdbcTemplateAutoConfiguration.class)
public class DataScopeConfiguration {

	@Bean
	@ConditionalOnBean(JdbcTemplate.class)
	@ConditionalOnMissingBean
	public BladeScopeModelHandler bladeScopeModelHandler(JdbcTemplate jdbcTemplate) {
		return new BladeScopeModelHandler(jdbcTemplate);
	}
}
