/*
 * Declares fetching fee types, plus an order count and a paged order list filtered by date range,
 * status and fee code.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IOrderService {
	public ComResult GetFeeTypeList();
	public ComResult GetOrderCount(String token, String StartDate, String EndDate, String status);
	public ComResult GetOrderList(String token, String StartDate, String EndDate, String status, int pageIndex, int pageSize,
			String feeCode);
}
