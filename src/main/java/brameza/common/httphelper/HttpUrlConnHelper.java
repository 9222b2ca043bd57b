/*
 * Sends form-style HTTP requests with HttpURLConnection and returns the response as a string or a
 * stream. Callers add fields with Put; getDate joins them and the stored school code into a
 * key=value& body. GetUrlInputStream checks connectivity, writes that body and returns the
 * response stream only for status 200. DoConnection reads that stream into a string and turns each
 * failure into a fixed JSON-like error string, while GetInPutStream returns null instead.
 */
package brameza.common.httphelper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import brameza.common.utils.LogUtil;
import brameza.common.utils.NetUtil;
import brameza.common.utils.SharePreferenceUtil;

public class HttpUrlConnHelper implements IHttpHelper {

	private Map<String, Object> postDataMap;
	
	private Context context;
	
	private String schoolcode = "";	

	public HttpUrlConnHelper(Context context) {
		this.context = context;
		// Read once here, so a school code saved later is not seen by this instance.
		schoolcode = new SharePreferenceUtil(context, "guide").loadStringSharedPreference("SchoolCode");
	}

	/**
	 * Fields stay in the map after a request, so later requests from this instance send them
	 * again; putting an existing key replaces its value.
	 */
	public void Put(String key, Object value) {
		// 用put方法保存一个数据，在提交过程中统一处理
		if (postDataMap == null) {
			postDataMap = new HashMap<String, Object>();
		}
		postDataMap.put(key, value);
	}
	/**
	 * 获取要提交的数据
	 * 
	 * @return
	 */
	private byte[] getDate() {
		// With no fields put this returns null and the school code is not sent either; the request
		// then goes out with an empty body.
		if (postDataMap != null && !postDataMap.isEmpty()) {
			// 获取map所有数据，然后组合
			StringBuilder date = new StringBuilder("");
			for (Map.Entry<String, Object> entry : postDataMap.entrySet()) {
				date.append(entry.getKey()).append("=")
						.append(entry.getValue()).append("&");
			}
			date.append("schoolCode=").append(schoolcode).append("&");
			// Drops the trailing '&': for one field a=1 the body is a=1&schoolCode= followed by
			// the stored code. Values are appended as given, without URL encoding, in HashMap
			// order.
			String datae = date.toString().substring(0, date.toString().length() - 1);
			LogUtil.i("PostDate", datae);
			return datae.getBytes();
		}
		return null;
		
	}
	/**
	 * 根据链接和请求方式请求数据
	 * 
	 * @param url
	 *            链接地址
	 * @param requestMethod
	 *            请求类型
	 * @param contentType
	 *            上传格式
	 * @param data
	 *            请求数据
	 * @return
	 */
	public String DoConnection(String url, String requestMethod,
			String contentType, byte[] data) {
		String ResponseString = "";// 返回数据的Json格式字符串
		try {

			InputStream inStream = GetUrlInputStream(url, requestMethod,contentType,data);// 返回的数据流
			if (inStream != null) {
				byte[] inBytes = readInputStream(inStream);// 将数据转化为字节数组
				// Decoded with the platform default charset.
				ResponseString = new String(inBytes);// 数据转换成字符串
				LogUtil.e("ResponseString", ResponseString);
			}

		}catch(RespErrorException e){
			// Failures become fixed strings instead of exceptions: ResponseError for a non-200
			// status, NoNetWork when offline, RequestError for anything else.
			ResponseString = "{'success':false,'msg':'ResponseError','obj':null}";
		}
		catch(NetWorkException e){
			ResponseString = "{'success':false,'msg':'NoNetWork','obj':null}";
		} catch (Exception e) {
			ResponseString = "{'success':false,'msg':'RequestError','obj':null}";
		}
		return ResponseString;
	}
	
	public InputStream GetUrlInputStream(String url, String requestMethod,
			String contentType, byte[] data) throws Exception {
		InputStream inStream;
		// Checked before any connection is opened, so offline calls fail at once.
		if (!NetUtil.checkNet(context)) {
			throw new NetWorkException();
		}
		LogUtil.i("DoConnection", new StringBuilder(String.valueOf(url)).append(";")
				.append(requestMethod).append(";").append(contentType)
				.toString());

		URL restURL = new URL(url);// 根据连接字符串生成url资源
		HttpURLConnection conn = (HttpURLConnection) restURL.openConnection();// 打开一个http连接
		conn.setRequestMethod(requestMethod);// 设置请求方式
		conn.setReadTimeout(30000);// 网络等待时间
		conn.setConnectTimeout(30000);// 连接等待时间
		conn.setRequestProperty("Content-Type", contentType);

		// A null body is sent as zero bytes, so Content-Length is 0 and the output stream is still
		// written.
		if (data == null) {
			data = new byte[0];
		}

		LogUtil.i("RequestDateLength", data.length + "");

		conn.setRequestProperty("Content-Length",
				String.valueOf(data.length));// 设置请求参数长度
		conn.setDoOutput(true);// 提交数据
		OutputStream outStream = conn.getOutputStream();
		outStream.write(data);// 将请求的参数写到输出流里面
		outStream.flush();
		outStream.close();

		LogUtil.i("responseCode", conn.getResponseCode() + "");
		// Any other status, including other 2xx codes, raises RespErrorException.
		if (conn.getResponseCode() == 200) {
			inStream = conn.getInputStream();// 获取服务器输入流
		}else{
			throw new RespErrorException();
		}
		return inStream;
	}

	/**
	 * 请求数据（字串）
	 * 
	 * @param url
	 *            链接地址
	 * @param requestMethod
	 *            请求类型
	 * @param contentType
	 *            上传格式
	 * @return
	 */
	public String DoConnection(String url, String requestMethod,
			String contentType) {
		return this.DoConnection(url, requestMethod, contentType, getDate());
	}

	/**
	 * 默认POST请求
	 * 
	 * @param url
	 *            链接地址
	 * @return
	 */
	public String DoConnection(String url) {
		return this.DoConnection(url, "POST",
				"application/x-www-form-urlencoded;");
	}
	/**
	 * 读出数据流
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public byte[] readInputStream(InputStream inStream) throws Exception {
		// Copies in 1024-byte chunks until read returns -1, then closes the input stream, so
		// callers cannot reuse it.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	@Override
	public InputStream GetInPutStream(String url, String methodType) {
		InputStream inStream = null;
		try {
			// Any exception is swallowed, so null covers no network, a non-200 status and I/O
			// errors alike.
			inStream = GetUrlInputStream(url, methodType, "application/x-www-form-urlencoded;", getDate());
		} catch (Exception e) {
		}
		return inStream;
	}
}
