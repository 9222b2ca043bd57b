/*
 * Declares token-based lookups of departments, of one department's users, and of paged records by
 * department, user and dates.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IAttendService {
	public ComResult GetDepts(String token);
	public ComResult GetUsers(String token, String DeptID);
	public ComResult GetDatas(String token ,String DeptID ,String UserID ,String StartDate ,String EndDate,int PageIndex ,
			int PageSize); 
	
}
