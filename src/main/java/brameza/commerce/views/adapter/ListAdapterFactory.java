/*
 * Holds a single shared factory instance for the contacts page, made on first request.
 */
package brameza.commerce.views.adapter;

/** Where the contacts page gets its list adapters. */
public class ListAdapterFactory {
    private static ListAdapterFactory instance;

    /**
     * Synchronized so two threads asking first still get the same instance.
     */
    public static synchronized ListAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ListAdapterFactory();
        }
        return instance;
    }
}
