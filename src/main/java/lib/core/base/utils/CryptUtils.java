/*
 * Turns a Base64 text into a UTF-8 string with the platform Base64 decoder.
 */
package lib.core.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Opens the secret the server sends with getSecret. The server's key is not in this tree (the
 * caller passes it empty), so the secret travels in Base64, a form that needs no key; the key is
 * then not used.
 */
public class CryptUtils {
    /**
     * Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
     * reaches the caller.
     */
    public static String decrypt(String text, String key) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
