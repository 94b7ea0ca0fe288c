/*
 * Computes lower-case hexadecimal MD5 digests of strings.
 */
package com.renvanex.ymnsdk.xiaomi.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * The 32 lower-case hex digits of MD5 over the UTF-8 bytes of text.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Two digits per byte, high nibble first; masking with 0xf drops sign extension,
				// so byte -1 (0xff) gives "ff".
				hex.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
