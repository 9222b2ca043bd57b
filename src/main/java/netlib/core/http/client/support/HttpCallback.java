/*
 * Both callbacks are empty, so a caller overrides only the outcome it needs.
 */
package netlib.core.http.client.support;

/** The outcome of an HttpClient post, called on the main thread. */
public class HttpCallback<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
    }
}
