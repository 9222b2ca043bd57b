/*
 * Asynchronous account calls: sign-in yields a String and getSignType yields a SignTypeSub list.
 * Both hand the result to the passed callback rather than returning it.
 */
package brameza.core.engine;

import java.util.List;

import brameza.common.net.HttpRequestParams;
import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.SignTypeSub;

public interface IAccountEngine extends SuperEngine{
	public void signIn(HttpRequestParams param,HttpRequestResult<String> httpRequestResult);

	public void getSignType(HttpRequestParams param,HttpRequestResult<List<SignTypeSub>> httpRequestResult);
}
