/*
 * Declares a paged task query for a given customer name.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IOAsystemService {
	public ComResult getOATasks(String cusname, int pageIndex, int pageSize);
}
