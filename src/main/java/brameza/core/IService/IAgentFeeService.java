/*
 * Declares fee and payment operations that return ComResult, looked up by user id with deptId and
 * specId, by session id with a record id, or by school.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IAgentFeeService {
	/**
	 * The amount is passed as a String rather than a number, together with the fee type, school
	 * and bank selection.
	 */
	public ComResult DoUnicornPay(String userId, int feeType, String sessionId,
			String amount, String schoolCode, String businessType,
			String bankSelect, String schoolId);

	public ComResult GetSelectableFee(String userId, int deptId, int specId);

	public ComResult GetUncalledFee(String userId, int deptId, int specId);

	public ComResult GetSelectFeeDetail(String sessionId, int id);

	public ComResult GetFeeTermDetail(String sessionId, int id);

	public ComResult GetPayTools(String businessType, int id,
			String schoolCode);

	public ComResult GetPayToolsSimpleInfo(String openId, String schoolId);

	public ComResult GetPaidFee(String userId, int deptId, int specId);

	public ComResult GetOutDateFee(String userId, int deptId, int specId);

}
