/*
 * Declares a paged fee list for an openId and school code.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IUnicornService {
	public ComResult GetYongYouFeeList(String openId, String schoolCode, int pageIndex, int pageSize);
}
