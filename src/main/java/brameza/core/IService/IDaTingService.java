/*
 * Declares listing apps for a business type and school, and downloading one by id.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IDaTingService {
	public ComResult GetAppList(String businessType,String schoolId);
	public ComResult DownLoad(int appId);
}
