package brameza.commerce.utils.encrypt;

/**
 * Both methods are implemented natively; the static block loads their library first.
 */
public class KeyJNIUtils {
    // Loads the 'native-key' library when this class is first initialized.
    static {
        System.loadLibrary("native-key");
    }

    public native String jniGet_privateKeyUp();
    public native String jniGet_KEY_CODE();
}
