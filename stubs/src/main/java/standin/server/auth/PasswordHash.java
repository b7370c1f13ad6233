/*
 * Part of the stand-in sign-in service (blade-auth): how blade_user.password is stored.
 */
package standin.server.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords are kept as the lower-case hex SHA-256 of their UTF-8 bytes, e.g. in MariaDB
 * SHA2('secret', 256).
 */
public final class PasswordHash {

	private PasswordHash() {
	}

	/**
	 * @return hex SHA-256 of the password
	 */
	public static String of(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-256 missing", e);
		}
	}

	/**
	 * @return whether the password hashes to the stored hash
	 */
	public static boolean matches(String password, String storedHash) {
		return password != null && storedHash != null
			&& MessageDigest.isEqual(of(password).getBytes(StandardCharsets.US_ASCII),
			storedHash.trim().toLowerCase().getBytes(StandardCharsets.US_ASCII));
	}

}
