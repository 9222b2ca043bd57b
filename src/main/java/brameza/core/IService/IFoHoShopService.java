/*
 * Declares a paged, keyword-filtered station list and a single line lookup by id.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IFoHoShopService {
	public ComResult GetBusStationList(String key, int pageIndex, int pageSize);
	public ComResult GetBusLineByID(int id);
}
