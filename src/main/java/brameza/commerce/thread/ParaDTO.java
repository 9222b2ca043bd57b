/*
 * Parameter bag for service calls. Only MethodName and ContentId have setters; the other fields
 * keep their defaults (null for strings, 0 for ints) unless reflection fills them.
 */
package brameza.commerce.thread;

/**
 * MyServiceHelper 的调用参数：MethodName 决定调用哪个接口
 */
public class ParaDTO {

	private String MethodName;
	private String SenderId;
	/**
	 * PageIndex and PageSize are ints, so a page that was never set reads as 0, not as absent.
	 */
	private int PageIndex;
	private int PageSize;
	private String UserId;
	private String ContentId;
	private String Cardid;
	private int BigContentID;
	private String Sno;
	private String Paras;
	private String Jnl;
	private String Token;

	public String getMethodName() {
		return MethodName;
	}

	public void setMethodName(String methodName) {
		MethodName = methodName;
	}

	public String getSenderId() {
		return SenderId;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public String getUserId() {
		return UserId;
	}

	public String getContentId() {
		return ContentId;
	}

	public void setContentId(String contentId) {
		ContentId = contentId;
	}

	public String getCardid() {
		return Cardid;
	}

	public int getBigContentID() {
		return BigContentID;
	}

	public String getSno() {
		return Sno;
	}

	public String getParas() {
		return Paras;
	}

	public String getJnl() {
		return Jnl;
	}

	public String getToken() {
		return Token;
	}
}
