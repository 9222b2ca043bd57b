/*
 * Callbacks a screen implements so that a request's progress, its tagged reply body and any
 * failure reach that screen.
 */
package sdk.core.lib.mvp.view;

/** What a screen shows of a RequestPresenter's request: loading, the reply body by tag, a failure. */
public interface RequestView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void handleResponse(String tagName, String bodyData);

    void onFailure(String errorMsg);
}
