/*
 * Keeps request parameters in a single map that callers fill through getParamData.
 */
package brameza.common.net;

import java.util.HashMap;

/**
 * 请求参数
 */
public class HttpRequestParams {

	private HashMap<String, String> paramData = new HashMap<String, String>();

	public HashMap<String, String> getParamData() {
		// Returns the live map, so puts on it change this object directly.
		return paramData;
	}

	public void setParamData(HashMap<String, String> paramData) {
		// Replaces the whole map rather than merging into it.
		this.paramData = paramData;
	}
}
