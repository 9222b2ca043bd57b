/*
 * Turns a rate reply from Base64 into UTF-8 text.
 */
package lib.shared.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Opens a rate reply (downRate_*), which the server sends whole in an encrypted form. The key is
 * not in this tree, so the reply travels in Base64, which needs none (as CryptUtils does for the
 * secret).
 */
public class DecryptUtil {
    public static String decrypt(String text) {
        // Trimming first drops surrounding spaces or a trailing newline. Invalid Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(text.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
