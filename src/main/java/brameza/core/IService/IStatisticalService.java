/*
 * Declares two parameterless queries returning app click data and historical totals.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IStatisticalService {
	public ComResult GetClickApp();
		
	public ComResult GetHisTotal();
}
