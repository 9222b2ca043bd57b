/*
 * Stand-in for the camera code scanner (stubs/lib), a device hand-over: it answers at once with the
 * text a test set in nextResult ("result", RESULT_OK), or cancels when none was set.
 */
package brameza.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextResult != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", nextResult));
            nextResult = null;
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
