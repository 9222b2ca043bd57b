/*
 * Partial HttpRequestResult: success, throwable failure, finish, no-network and timeout stay
 * abstract, while parameter errors, null data and an extra status-code failure do nothing unless
 * overridden.
 */
package brameza.common.net;

public abstract class BasicHttpRequestResult<T> implements HttpRequestResult<T> {
    @Override
    public abstract void onSuccess(T t);

    @Override
    public abstract void onFailure(Throwable error, String errMsg);

    public void onFailure(int statusCode, String errMsg) {
    }

    @Override
    public void paramsException(String errMsg) {
    }

    @Override
    public void dataNull() {
    }

    @Override
    public abstract void onFinish();

    @Override
    public abstract void noNetWork();

    @Override
    public abstract void timeOutException();
}
