/*
 * Declares account operations, each returning a ComResult; GetLoginInfo takes no arguments, while
 * SignIn and SignInAndGetUser both take credentials, a session id and a phone number.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IAccountService {

	public ComResult SignIn(String account, String password, String name,
			String idcard, String phone, String sessionId);

	public ComResult GetUser(String userId);

	public ComResult GetLoginInfo();

	public ComResult UpdateWxh(String openId, String wxId, String wxNick);

	public ComResult ZJU_Unfi(String smsCode, String payPwd, String sk);
	
	public ComResult SignInAndGetUser(String account, String password, String sessionId, String phone, String openId, String schoolId, String schoolCode, String wxWelcome);
}
