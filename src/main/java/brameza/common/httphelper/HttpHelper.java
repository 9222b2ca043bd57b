/*
 * Delegates every IHttpHelper call unchanged to an HttpUrlConnHelper built from the given Context,
 * so callers depend only on the interface while all connection work stays in that one class.
 */
package brameza.common.httphelper;

import android.content.Context;

import java.io.InputStream;

public class HttpHelper implements IHttpHelper {
	private IHttpHelper iHelper;

	public HttpHelper(Context context) {
		iHelper = new HttpUrlConnHelper(context);
	}

	@Override
	public void Put(String key, Object value) {
		iHelper.Put(key, value);
	}

	@Override
	public InputStream GetInPutStream(String url, String methodType) {
		return iHelper.GetInPutStream(url, methodType);
	}

	@Override
	public String DoConnection(String url, String requestMethod,
			String contentType) {
		return iHelper.DoConnection(url, requestMethod, contentType);
	}

	@Override
	public String DoConnection(String url) {
		return iHelper.DoConnection(url);
	}

}
