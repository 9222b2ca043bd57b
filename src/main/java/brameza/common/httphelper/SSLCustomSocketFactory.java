/*
 * Builds an Apache SSLSocketFactory whose trust store is loaded from a raw resource chosen by the
 * request's host name. getSocketFactory stores the context in the static mContext before
 * getidbyname reads it, so that order must be kept. Any failure, including a host with no matching
 * resource, is logged and yields null.
 */
package brameza.common.httphelper;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLCustomSocketFactory extends SSLSocketFactory {
    private static final String KEY_PASS = "<KEYSTORE_PASSWORD>";// 主要是密码一定要跟生成证书时指定的一样不然会报错误
    private static final String TAG = "SSLCustomSocketFactory";
    private static Context mContext;

    public SSLCustomSocketFactory(KeyStore truststore)
                throws Throwable {
        super(truststore);
    }
    // 采用证书文件形式
    public static SSLSocketFactory getSocketFactory(Context context,
                                                    String strpath) {
        try {
            mContext = context;

            String[] urlparts = strpath.split("/");
            int id = getidbyname(urlparts[2]);
            InputStream ins = context.getResources().openRawResource(id); // 证书按主机名存放在res/raw中
            // Uses the platform default keystore type, so the resource must be a store in that
            // format.
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            try {
                trustStore.load(ins, KEY_PASS.toCharArray());
            } finally {
                ins.close();
            }
            return new SSLCustomSocketFactory(trustStore);// 证书文件方式
        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
            return null;
        }

    }

    private static int getidbyname(String filename){
        Resources res= mContext.getResources();
        String packagname = mContext.getPackageName();
        int id = 0;
        try {
            // Dots become underscores to form a resource name, so a.b.c becomes a_b_c.
            // getIdentifier returns 0 when no such raw resource exists, and opening id 0 then
            // throws.
            id = res.getIdentifier(filename.replace(".", "_"), "raw", packagname);
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }


}
