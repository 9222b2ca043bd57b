/*
 * Callbacks for a request yielding T: success, failure, finish, and signals for bad parameters,
 * null data, no network and timeout.
 */
package brameza.common.net;

public interface HttpRequestResult<T> {
    public void onSuccess(T t);

    public void onFailure(Throwable error, String errMsg);

    public void paramsException(String errMsg);

    public void dataNull();

    public void onFinish();

    public void noNetWork();

    public void timeOutException();
}
