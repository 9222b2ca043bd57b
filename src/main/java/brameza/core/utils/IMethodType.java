/*
 * Request-method name strings shared by code that builds network calls.
 */
package brameza.core.utils;

/**
 * 网络活动访问的类型
 */
public interface IMethodType {
	public final static String Get = "GET";
	public final static String Post = "POST";
	public final static String Header = "HEADER";
	public final static String Delete = "DELETE";
}
