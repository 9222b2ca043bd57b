/*
 * Pairs each server error code with the message shown to the user; GetCode and GetName return
 * those two strings.
 */
package brameza.core.utils;

/**
 * 接口返回的错误类型及提示信息
 */
public enum RespInfo {

	NeedLogin("NeedLogin","未登录或登陆已失效"),//0
	NoNetWork("NoNetWork", "网络异常,请检查网络状态"),//1
	RequestError("RequestError", "请求异常"),//2
	ResponseError("ResponseError", "服务器返回异常"),//3
	SystemError("SystemError", "服务器处理异常"),//4
	NL("NL","未登录或登陆已失效"),//5
	SE("SE","系统异常");//6
	
    private String codes,names;

    RespInfo(String code,String name)
    {
    	codes = code;
    	names = name;
    }
   
    public String GetCode(){
    	return codes;
    }
    
    public String GetName(){
    	return names;
    }

}
