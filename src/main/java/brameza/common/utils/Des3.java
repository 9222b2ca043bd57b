/*
 * Decrypts data with DESede in ECB mode, building a 24-byte key from the bytes given.
 */
package brameza.common.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（ECB）解密
 */
public class Des3 {

	public static byte[] ees3DecodeECB(byte[] key, byte[] data) throws Exception {
		byte[] keyBytes = new byte[24];
		// Keys longer than 24 bytes are cut to their first 24.
		System.arraycopy(key, 0, keyBytes, 0, Math.min(key.length, 24));
		if (key.length == 16) {
			// 16 字节的密钥按 K1K2K1 使用
			System.arraycopy(key, 0, keyBytes, 16, 8);
		}
		SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		// data must be a whole number of 8-byte blocks with valid padding, otherwise doFinal
		// throws and the exception reaches the caller.
		return cipher.doFinal(data);
	}
}
