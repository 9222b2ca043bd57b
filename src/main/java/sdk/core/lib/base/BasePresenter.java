/*
 * Implementations drop their screen in destroy, as RequestPresenter does.
 */
package sdk.core.lib.base;

/** A screen's presenter: its requests end with the screen. */
public interface BasePresenter {
    void destroy();
}
