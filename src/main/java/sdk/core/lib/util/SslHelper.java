/*
 * Builds one TLS socket factory lazily from the platform's default trust store. It keeps the
 * factory and its trust manager in static fields, so every later call returns the same pair.
 */
package sdk.core.lib.util;

import android.content.Context;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS for the SDK's HTTP clients: the platform's trusted certificates. */
public class SslHelper {
    private static X509TrustManager trustManager;
    private static SSLSocketFactory factory;

    public static synchronized SSLSocketFactory createSocketFactory(Context context) {
        // The method is synchronized, so concurrent first calls build the factory only once. If
        // building throws, factory stays null and the next call tries again.
        if (factory == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null key store makes the factory load the platform's default trusted
                // certificates. The first manager it returns is taken as the X509 one.
                tmf.init((KeyStore) null);
                trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustManager}, null);
                factory = ssl.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return factory;
    }

    /** The trust manager of the factory above, which OkHttp takes with it. */
    public static X509TrustManager trustManager() {
        // Called only to fill trustManager. The context argument is never read, so null is passed.
        createSocketFactory(null);
        return trustManager;
    }
}
