/*
 * Stand-in for org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes of the blade
 * framework's paid edition (blade-core-api-crypto, not served).
 * It marks a parameter that arrives AES-encrypted; resolver.ApiDecryptAesArgumentResolver
 * decrypts it.
 */
package org.springblade.core.api.crypto.annotation.decrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler parameter to be AES-decrypted before binding.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ApiDecryptAes {

}
