/*
 * Stand-in for the settings class of the blade framework's paid edition (blade-core-api-crypto,
 * not served): blade.api.crypto.* of the service's settings.
 */
package org.springblade.core.api.crypto.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * blade.api.crypto.aes-key: the AES key of the encrypted API parameters.
 */
@Data
@ConfigurationProperties("blade.api.crypto")
public class ApiCryptoProperties {

	/**
	 * AES key (16, 24 or 32 characters)
	 */
	private String aesKey;
}
