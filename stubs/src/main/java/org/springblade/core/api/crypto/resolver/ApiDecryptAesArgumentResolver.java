/*
 * Stand-in for the request decryption of the blade framework's paid edition (blade-core-api-crypto,
 * not served): a parameter marked @ApiDecryptAes arrives as the Base64 AES cipher text of its value
 * and is decrypted before binding.
 */
package org.springblade.core.api.crypto.resolver;

import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.config.ApiCryptoProperties;
import org.springblade.core.api.crypto.util.AesUtil;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.beans.BeanUtils;
import org.springframework.core.MethodParameter;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Reads the request parameter of the handler parameter's name, decrypts it with the key of
 * blade.api.crypto.aes-key and converts it to the parameter's type (an object, e.g. a JSONObject,
 * from the JSON text); a missing value gives null.
 */
public class ApiDecryptAesArgumentResolver implements HandlerMethodArgumentResolver {

	private final ApiCryptoProperties properties;

	public ApiDecryptAesArgumentResolver(ApiCryptoProperties properties) {
		this.properties = properties;
	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return parameter.hasParameterAnnotation(ApiDecryptAes.class);
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
								  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
		String name = parameter.getParameterName();
		String value = name == null ? null : webRequest.getParameter(name);
		if (!StringUtils.hasText(value)) {
			return null;
		}
		String plain = AesUtil.decryptFormBase64ToString(value, properties.getAesKey());
		if (!BeanUtils.isSimpleValueType(parameter.getParameterType())) {
			return JsonUtil.parse(plain, parameter.getParameterType());
		}
		if (binderFactory == null) {
			return plain;
		}
		return binderFactory.createBinder(webRequest, null, name).convertIfNecessary(plain, parameter.getParameterType(), parameter);
	}
}
