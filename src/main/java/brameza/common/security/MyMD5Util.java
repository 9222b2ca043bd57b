/*
 * Hashes the UTF-8 bytes of a string with MessageDigest and formats the digest as hex.
 */
package brameza.common.security;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回小写十六进制
 */
public class MyMD5Util {

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte, so the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, null input included, gives an empty string instead of an exception.
			return "";
		}
	}
}
