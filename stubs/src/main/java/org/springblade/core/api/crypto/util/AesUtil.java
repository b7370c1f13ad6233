/*
 * Stand-in for the AES helper of the blade framework's paid edition (blade-core-api-crypto, not
 * served): AES/CBC/PKCS5Padding on javax.crypto, the key being the UTF-8 bytes of the setting
 * blade.api.crypto.aes-key (16, 24 or 32 bytes) and the IV its first 16 bytes; text is Base64.
 */
package org.springblade.core.api.crypto.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the API's encrypted parameters.
 */
public class AesUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private AesUtil() {
	}

	/**
	 * @param base64 Base64 of the cipher text
	 * @param aesKey the key
	 * @return the plain text
	 * @throws IllegalArgumentException when the text is no cipher text of this key
	 */
	public static String decryptFormBase64ToString(String base64, String aesKey) {
		byte[] key = aesKey.getBytes(StandardCharsets.UTF_8);
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("not decryptable with the API key", e);
		}
	}
}
