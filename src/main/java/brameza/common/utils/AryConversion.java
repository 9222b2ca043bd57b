/*
 * Formats each byte as two hex digits.
 */
package brameza.common.utils;

/**
 * 字节数组与十六进制字符串的转换
 */
public class AryConversion {

	public static String binary2Hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The mask makes -1 print as ff rather than ffffffff; an empty array gives an empty
			// string.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
