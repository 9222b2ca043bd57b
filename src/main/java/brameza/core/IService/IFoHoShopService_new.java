package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * Declares school-scoped camp round and type lookups, paged or by name, plus bus station lists and
 * bus line retrieval by ID.
 */
public interface IFoHoShopService_new {
	public ComResult getCampRounds(String schoolcode,int pageId,int pageSize);
	public ComResult getCampRound(String schoolcode,String name);
	public ComResult getTypes(String schoolcode);
	
	public ComResult GetBusStationList(String token, String name, int lineid);
	public ComResult GetBusLineByID(int lineid); 
}
