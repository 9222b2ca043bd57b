/*
 * Static helpers that convert between text or bytes and Base64 using Android's Base64 class with
 * default flags. The encode pair turns a string into bytes in a named charset and then into
 * Base64. The decode pair reverses this, returning raw bytes or a string in the given charset.
 * Null input, an unknown charset or malformed Base64 yields null instead of an exception.
 */
package brameza.common.extension;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import brameza.common.utils.LogUtil;

public class BASE64Helper {

    public static String encode(byte[] s) {
        if (s == null) {
            return null;
        }
        // Flag 0 is Base64.DEFAULT, which breaks long output into lines and ends with a newline,
        // so results are not single-line tokens.
        String result = Base64.encodeToString(s, 0);
        return result;
    }

    public static String encode(String encodeStr, String charset) {
        String encode = null;
        if (encodeStr != null && charset != null) {
            try {
                byte[] data = encodeStr.getBytes(charset);
                encode = encode(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encode;
    }
    // 解码
    public static String decode(String encodeStr,String chartset) {
        String decodeStr = null;
        if (encodeStr != null) {
            try {
                byte[] decode = Base64.decode(encodeStr, Base64.DEFAULT);
                // Without a charset the bytes are read with the platform default charset.
                if (chartset != null)
                    decodeStr = new String(decode, chartset);
                else
                    decodeStr = new String(decode);

            } catch (Exception e) {
            }
        }
        return decodeStr;
    }
    public static byte[] decode(String encodeStr) {
        byte[] decodeByte = null;
        if (encodeStr != null) {
            try {
                decodeByte = Base64.decode(encodeStr, Base64.DEFAULT);

            } catch (Exception e) {
            }
        }
        return decodeByte;
    }
    /**
     * Logs the Base64 of a sample string as a manual check.
     */
    public static void main(String[] args){
        String base64Str = BASE64Helper.encode("李四\ufffd?","utf-8");
        LogUtil.i("BASE64Helper", base64Str);
    }
}
