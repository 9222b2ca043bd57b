/*
 * Sends form-style HTTP requests and returns either the response body as text or its stream.
 * Callers add parameters with Put, then call DoConnection or GetInPutStream. Both route through
 * ExecuteAndResponse, which builds a fresh client per call with getCustomClient and sends a POST
 * form body or a GET query built from the shared postDataMap. A session id kept in
 * SharedPreferences under sessionid_s links requests: POSTs send it as a cookie, and any 200
 * response that sets ASP.NET_SessionId overwrites it. postDataMap is never cleared here, so
 * parameters from earlier Put calls ride along on later requests from the same instance.
 */
package brameza.common.httphelper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import brameza.common.utils.LogUtil;
import brameza.common.utils.NetUtil;
import brameza.common.utils.SharePreferenceUtil;

public class HttpClientHelper implements IHttpHelper {
    public HttpClientHelper(Context context) {
        this.context = context;
		// The school code is read once per instance from the guide preferences and later added to
		// every non-empty POST body by getHttpParams.
		schoolcode =new SharePreferenceUtil(this.context,"guide").loadStringSharedPreference("SchoolCode");
    }
    private static final String TAG = "SSLCustomSocketFactory";
    private Context context;
    private String schoolcode = "";
    @Override
    public void Put(String key, Object value) {
        if (postDataMap == null)
            postDataMap = new HashMap<String, Object>();
        // A repeated key replaces the earlier value.
        postDataMap.put(key, value);
    }

    /**
     * Created lazily by Put, so it stays null until the first parameter is added; both request
     * builders treat null and empty alike.
     */
    private Map<String, Object> postDataMap;

    private HttpClient getCustomClient(Context context, String url) {
        // The lowercased URL is used only for the scheme check and for the certificate lookup,
        // which therefore always sees a lowercase host name.
        String strUrl = url.toLowerCase();
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
        HttpProtocolParams.setUseExpectContinue(params, true);
        // Connecting fails after 10 seconds, and a read fails after 30 seconds without data.
        // Either failure throws and ends up as RequestError in DoOrginConnection.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        SchemeRegistry schReg = new SchemeRegistry();
        // Only one scheme is registered per client, matching the URL's own. An https URL without
        // an explicit port goes to port 8443, and an http one goes to port 80.
        if (strUrl.startsWith("https://")) {
            SSLSocketFactory sslfac = SSLCustomSocketFactory.getSocketFactory(context, strUrl);
            schReg.register(new Scheme("https", sslfac, 8443));
        } else {
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        }
        // A new connection manager and client are made on every request, so no connections or
        // cookies carry over between calls.
        ClientConnectionManager cliConnManager = new ThreadSafeClientConnManager(params, schReg);
        return new DefaultHttpClient(cliConnManager, params);
    }

    /**
     * Builds a GET query from the map with UTF-8 URL encoding of keys and values. Trailing '&' is
     * cut, e.g. "a=1&b=2&" becomes "a=1&b=2".
     */
    private String geturlparams() {
        if (postDataMap != null && !postDataMap.isEmpty()) {
        	StringBuilder posturl = new StringBuilder("");
            for (Entry<String, Object> entry : postDataMap.entrySet()) {
            	// Values go through String.valueOf, so a null value is sent as the text null; map
            	// iteration order decides parameter order.
            	posturl.append(encodeParam(entry.getKey())+"="+ encodeParam(String.valueOf(entry.getValue()))+"&");
            }
            String strpost = posturl.toString().substring(0, posturl.toString().length()-1);
            LogUtil.i("PostDate", strpost);
            return strpost;
        }
        // Null tells ExecuteAndResponse to use the URL without a query string.
        return null;
    }
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so the raw fallback is not expected to run.
            return s;
        }
    }
    private HttpEntity getHttpParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        HttpEntity entity = null;
        if (postDataMap != null && !postDataMap.isEmpty()) {
			// This writes schoolCode into postDataMap itself, so it stays there for later GET
			// queries too. It is added only when the map already has at least one entry.
			postDataMap.put("schoolCode", schoolcode);
			for (Entry<String, Object> entry : postDataMap.entrySet()) {
				// Null values are dropped from the form body.
				if (entry.getValue() != null) {
					LogUtil.i("PostDate", entry.getKey() + "=" + entry.getValue());
					nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
				}
			}

            try {
                // Encodes as application/x-www-form-urlencoded in UTF-8, so name=a b becomes
                // name=a+b.
                entity = new UrlEncodedFormEntity(nvps, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }



	//
	// Method name:DoOrginConnection Parameter:String url,String path
	// Related functions: Simulate Web to submit data , get service return data
	// path:Method GET or POST
	// Return value: the return data
	//
	private String DoOrginConnection(String url, String path) {
		// Always returns a string. That is the body on HTTP 200, or else one of three fixed
		// failure strings told apart by msg: NoNetWork, ResponseError or RequestError.
		String ResponseString = "";
		if(NetUtil.checkNet(this.context)){
			try {
				LogUtil.i("DoConnection", url);

				HttpResponse httpResponse = ExecuteAndResponse(url,
						path);
				int responsecode = httpResponse.getStatusLine().getStatusCode();
				if (responsecode == HttpStatus.SC_OK) {// 200:OK
					HttpEntity httpRespEntity = httpResponse.getEntity();
					
					//此方式按返回的字符串中所声明的编码读取，如不存在则按Http字符集编码（默认ISO-8859-1）
					String strContent=EntityUtils.toString(httpRespEntity);
					// The charset is read only for logging; it may be null when the response
					// declares none.
					String strContentcharset=EntityUtils.getContentCharSet(httpRespEntity);
					
					LogUtil.i("strContent", strContent);
					LogUtil.i("strContentcharset", strContentcharset);
					ResponseString = strContent;
					LogUtil.i("ResponseString", ResponseString);
				} else {
					ResponseString = "{'success':false,'msg':'ResponseError','obj':null}";
					LogUtil.i("ResponseString", ResponseString);
				}
			} catch (Exception err) {
				LogUtil.i("err", err.toString());
				ResponseString = "{'success':false,'msg':'RequestError','obj':null}";
				LogUtil.i("ResponseString", ResponseString);
			}
		}else{
			ResponseString = "{'success':false,'msg':'NoNetWork','obj':null}";
			LogUtil.i("ResponseString", ResponseString);
		}
		return ResponseString;
	}
    //获取服务器回传信息
    private HttpResponse ExecuteAndResponse(String url, String path)
            throws Exception {
        HttpResponse response;
        HttpClient httpClient = getCustomClient(context, url);
		// May be null when nothing has been stored yet, in which case no cookie header is set.
		String sessionid = new SharePreferenceUtil(this.context,"sessionid_s").loadStringSharedPreference("sessionid_s");
        // Any path other than exactly POST, including lowercase post, is sent as GET, and GET
        // requests never carry the session cookie.
        if (path.equals("POST")) {
            HttpPost httpRequest = new HttpPost(url);
            HttpEntity httpEntity = getHttpParams();
            try {
				if(sessionid!=null){
					// Sends the stored value as the ASP.NET_SessionId cookie.
					httpRequest.setHeader("Cookie", "ASP.NET_SessionId=" + sessionid); // Add cookie
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (httpEntity != null)
                httpRequest.setEntity(httpEntity);
            response = httpClient.execute(httpRequest);
        } else {
            String urlparams = geturlparams();
            HttpGet request = new HttpGet(urlparams == null ? url : url + "?" + urlparams);
            response = httpClient.execute(request);
        }
        try {
            // Only successful responses update the stored session. Because the client is new, its
            // cookie store holds just the cookies set by this response.
            if (response.getStatusLine().getStatusCode() == 200) {
                CookieStore mCookieStore = ((AbstractHttpClient) httpClient)
                        .getCookieStore();
                List<Cookie> cookies = mCookieStore.getCookies();
                for (int i = 0; i < cookies.size(); i++) {
                    if ("ASP.NET_SessionId".equals(cookies.get(i).getName())) {
                        sessionid = cookies.get(i).getValue();

						new SharePreferenceUtil(this.context,"sessionid_s").saveSharedPreferences("sessionid_s", sessionid);
						break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;  
    }

    //
    // Method name:GetInPutStream Parameter:String url,String path
    // Related functions: Get Http Stream
    // path: The type of request
    // Return value: the return data
    //
    public InputStream GetInPutStream(String url, String path) {
        // Returns null when there is no network, the status is not 200 or the request throws.
        // Otherwise the caller owns the open content stream and must close it, for example via
        // readInputStream.
        InputStream is = null;
        if(NetUtil.checkNet(this.context)){
        try {
            HttpResponse response = ExecuteAndResponse(url, path);

            LogUtil.i("responseCode",response.getStatusLine().getStatusCode()+"");
            if (response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
        return is;
    }

    //
    // Method name:DoConnection Parameter:String url
    // Related functions: Simulate Web to submit data , get service return data
    // path:Method GET or POST
    // contenttype: Type of content
    // Return value: the return data
    //
    public String DoConnection(String url, String path,
                               String contenttype) {
        return DoOrginConnection(url, path);
    }

    //
    // Method name:DoConnection Parameter:String url
    // Related functions: Simulate Web to submit data , get service return data
    //
    // Return value: the return data
    //
    public String DoConnection(String url) {
        // The single-argument form always POSTs.
        return DoConnection(url, "POST", "application/x-www-form-urlencoded;");
    }

	/**
	 * Reads to the end of the stream in 1024-byte chunks and closes the given stream, so the
	 * stream cannot be read again afterwards.
	 */
	public byte[] readInputStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		inputStream.close();
		return bos.toByteArray();
	}



}
