/*
 * Turns a field map into the MD5 signature the server checks.
 */
package lib.shared.core.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the fields of a money call: MD5 of "key=value" pairs sorted by key and joined with "&",
 * in upper-case hex. The server signs the same fields to check them.
 */
public class SignUtil {
    public static String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so {b=2, a=1} signs as "a=1&b=2" whatever the map's own order. A
        // null value is written as "null".
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sign(sb.toString());
    }

    public static String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, d) reads the digest as a positive number, and %032X keeps leading
            // zeros, so the result is always 32 upper-case hex digits.
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
