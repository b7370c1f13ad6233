/*
 * Stand-in for the secure auto-configuration of the blade framework's paid edition: puts
 * ApiScopeAuthAspect in the place of the served AuthAspect (bean "authAspect" of the served
 * SecureConfiguration, blade-core-secure 3.0.3), so that @PreAuth("permissionAll()") and
 * @PreAuth("permissionAllV2()") work. Registered in META-INF/spring.factories.
 */
package org.springblade.core.secure.config;

import org.springblade.core.secure.aspect.ApiScopeAuthAspect;
import org.springblade.core.secure.provider.ApiScopeProvider;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Removes the served "authAspect" bean and registers ApiScopeAuthAspect.
 * Setting: blade.api-scope.service-path, the service prefix of the granted paths
 * (default "/drarara-leave").
 */
@Configuration(proxyBeanMethods = false)
@AutoConfigureAfter({JdbcTemplateAutoConfiguration.class, SecureConfiguration.class})
public class ApiScopeSecureConfiguration {

	/**
	 * Bean name of the served AuthAspect.
	 */
	public static final String SERVED_AUTH_ASPECT = "authAspect";

	/**
	 * Runs after all configuration classes have registered their beans, so the served
	 * definition is there to be removed.
	 */
	@Bean
	public static BeanDefinitionRegistryPostProcessor servedAuthAspectRemover() {
		return new BeanDefinitionRegistryPostProcessor() {
			@Override
			public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
				if (registry.containsBeanDefinition(SERVED_AUTH_ASPECT)) {
					registry.removeBeanDefinition(SERVED_AUTH_ASPECT);
				}
			}

			@Override
			public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
			}
		};
	}

	@Bean
	public ApiScopeProvider apiScopeProvider(JdbcTemplate jdbcTemplate,
											 @Value("${blade.api-scope.service-path:/drarara-leave}") String servicePath) {
		return new ApiScopeProvider(jdbcTemplate, servicePath);
	}

	@Bean
	public ApiScopeAuthAspect apiScopeAuthAspect(ApiScopeProvider apiScopeProvider) {
		return new ApiScopeAuthAspect(apiScopeProvider);
	}

}
