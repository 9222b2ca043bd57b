/*
 * The shared engine contract: every engine must be able to cancel its pending requests.
 */
package brameza.core.engine;

public interface SuperEngine {
	
	/**
	 * 取消网络请求
	 */
	public void cancelRequest();
	
}
