/*
 * Form-style HTTP calls: Put queues fields, DoConnection returns text, GetInPutStream returns a
 * stream.
 */
package brameza.common.httphelper;

import java.io.InputStream;

public interface IHttpHelper {

	void Put(String key, Object value);

	String DoConnection(String url, String requestMethod, String contentType);

	String DoConnection(String url);
	InputStream GetInPutStream(String url, String methodType);
}
