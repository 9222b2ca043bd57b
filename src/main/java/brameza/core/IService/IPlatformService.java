/*
 * Declares fetching the full school list as a ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IPlatformService {
	public ComResult GetAllSchools();
}
