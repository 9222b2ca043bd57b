/*
 * Declares two token-based date-range queries: a count-and-sum summary per school, and a paged
 * list filtered by wiid.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IFreeRiceService{
	public ComResult GetRiceCountAndSum(String token, String StartDate, String EndDate, String SchoolCode);
	public ComResult GetRiceList(String token, String StartDate, String EndDate,String wiid,int pageId,int pageSize);
}
