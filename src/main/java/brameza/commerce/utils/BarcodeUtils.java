/*
 * Renders text as a QR bitmap through ZXing, black modules on white, and builds the friend code
 * from the user's sno.
 */
package brameza.commerce.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import brameza.commerce.model.UserMe;

/** QR codes: auth codes, and the person code "user:" + student number that adds a friend. */
public class BarcodeUtils {

    /** The text as a QR code with the given quiet-zone margin. */
    public static Bitmap createCode(String content, int margin) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // The UTF-8 charset lets non-ASCII text encode. MARGIN sets the quiet zone in modules,
            // and createQrBitmap passes 0 for none.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            // QRCodeWriter scales the code up to the requested 400x400, so w and h are at least
            // 400 rather than the module count.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400, hints);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row-major: (x, y) sits at index y * w + x, so (3, 2) in a
                    // 400-wide image is index 803.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap createQrBitmap(UserMe user) {
        return createCode("user:" + user.getSno(), 0);
    }
}
