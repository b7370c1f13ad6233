/*
 * Stand-in for org.springblade.core.api.crypto.annotation.crypto.ApiCrypto of the blade
 * framework's paid edition (blade-core-api-crypto, not served).
 * It marks a handler of the encrypted API; its @ApiDecryptAes parameters arrive AES-encrypted
 * (resolver.ApiDecryptAesArgumentResolver decrypts them, as it does in any handler).
 */
package org.springblade.core.api.crypto.annotation.crypto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an encrypted API method (or every method of a class).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ApiCrypto {

}
