/*
 * Declares sending an SMS for an account with a display number.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface ISendSMSService {
	public ComResult Send_SMSs(String account, String displayNum);
}
