/*
 * Stand-in for the auto-configuration of the blade framework's paid edition (blade-core-api-crypto,
 * not served): registers the decryption of @ApiDecryptAes parameters. Registered in
 * META-INF/spring.factories.
 */
package org.springblade.core.api.crypto.config;

import java.util.List;

import org.springblade.core.api.crypto.resolver.ApiDecryptAesArgumentResolver;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Adds the @ApiDecryptAes argument resolver to Spring MVC.
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@EnableConfigurationProperties(ApiCryptoProperties.class)
public class ApiCryptoConfiguration implements WebMvcConfigurer {

	private final ApiCryptoProperties properties;

	public ApiCryptoConfiguration(ApiCryptoProperties properties) {
		this.properties = properties;
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		resolvers.add(new ApiDecryptAesArgumentResolver(properties));
	}
}
