/*
 * Calls two IAccountEngine requests through an engine built by BeanFactory from the test context,
 * and prints which result callback fires. test1 asks for the list of sign types with null
 * parameters, and test2 signs in with a fixed account, password and sign type. The callbacks only
 * print or build text, so each test fails only if an exception escapes the call itself.
 */
package brameza.commerce.test;

import android.test.AndroidTestCase;

import java.util.HashMap;
import java.util.List;

import brameza.common.net.BasicHttpRequestResult;
import brameza.common.net.HttpRequestParams;
import brameza.common.utils.BeanFactory;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.engine.IAccountEngine;

public class TestJieKou extends AndroidTestCase {
	public void test1() {
		BeanFactory beanFactory = new BeanFactory(getContext());
		IAccountEngine accountEngine = beanFactory
				.getImpl(IAccountEngine.class);
		// Null is passed as the request parameters, so the sign-type lookup is sent with no
		// parameters.
		accountEngine.getSignType(null,
				new BasicHttpRequestResult<List<SignTypeSub>>() {

					@Override
					public void timeOutException() {
						System.out.println("MainActivity  timeOutException");
					}

					@Override
					public void onSuccess(List<SignTypeSub> signTypeSubs) {
						System.out.println("MainActivity  onSuccess");
						// Each entry becomes one line of code, ID, name and value separated by
						// tabs; for example two entries give two lines, each ending in "\n".
						StringBuilder builder = new StringBuilder();
						int len = signTypeSubs.size();
						for (int i = 0; i < len; i++) {
							SignTypeSub signTypeSub = signTypeSubs.get(i);
							builder.append(signTypeSub.getCode() + "\t"
									+ signTypeSub.getID() + "\t"
									+ signTypeSub.getName() + "\t"
									+ signTypeSub.getValue() + "\n");
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable e, String responseBody) {
						System.out.println("MainActivity  onFailure");
					}

					@Override
					public void noNetWork() {
						System.out.println("MainActivity  noNetWork");
					}

					@Override
					public void dataNull() {
						// The dataNull callback prints "dataError", not "dataNull".
						System.out.println("MainActivity  dataError");
					}
				});

	}

	public void test2() {
		BeanFactory beanFactory = new BeanFactory(getContext());
		IAccountEngine accountEngine = beanFactory
				.getImpl(IAccountEngine.class);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("account", "1");
		paramMap.put("password", "1");
		// "SynCard" is the sign type sent with the fixed account and password of "1".
		paramMap.put("signType", "SynCard");
		HttpRequestParams params = new HttpRequestParams();
		// The plain map becomes the request's parameter data, and signIn takes the
		// HttpRequestParams object rather than the map.
		params.setParamData(paramMap);
		accountEngine.signIn(params,
				new BasicHttpRequestResult<String>() {

					@Override
					public void timeOutException() {
						System.out.println("MainActivity  timeOutException");
					}

					@Override
					public void onSuccess(String result) {
						System.out.println("MainActivity  onSuccess");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable e, String responseBody) {
						System.out.println("MainActivity  onFailure");
					}

					@Override
					public void noNetWork() {
						System.out.println("MainActivity  noNetWork");
					}

					@Override
					public void dataNull() {
						System.out.println("MainActivity  dataError");
					}
				});
	}

}
