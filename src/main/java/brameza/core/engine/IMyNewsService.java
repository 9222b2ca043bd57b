/*
 * A single asynchronous request that passes a list of SignTypeSub entries to the given callback.
 */
package brameza.core.engine;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.SignTypeSub;

public interface IMyNewsService extends SuperEngine{
	public void getCopyrightContact(HttpRequestResult<List<SignTypeSub>> httpRequestResult);
}
