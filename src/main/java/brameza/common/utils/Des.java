/*
 * Encrypts the UTF-8 bytes of data with single DES in ECB mode and returns the raw cipher bytes.
 */
package brameza.common.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密；密钥取 key 的前 8 个字节，不足 8 个时补 0
 */
public class Des {

	public static byte[] encrypt(String data, String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] src = key.getBytes("utf-8");
		// Bytes beyond the eighth are ignored, so two keys sharing their first 8 bytes encrypt
		// identically.
		System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 8));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());
		// PKCS5 padding always adds 1 to 8 bytes: 5 input bytes give 8 output bytes, and 8 give
		// 16.
		return cipher.doFinal(data.getBytes("utf-8"));
	}
}
