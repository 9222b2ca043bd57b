/*
 * Declares card, account and transaction operations, most keyed by an openId or a token and each
 * returning a ComResult except GetTrjnCount, which returns a plain int count.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface ICardService {

	public ComResult SetCardLoss(String openId, String password, String cardId,
			String reason);

	public ComResult SetCardUnLoss(String openId, String password,
			String cardId, String reason);

	public ComResult getNfixCardList(int type, int infoType,
			String businessType, String cardNo);

	public ComResult setNfixCard(String businessType, String password,
			String openId, String name, String schoolId, String phone,
			String address, String cardFee, int isPost);

	/**
	 * Unlike the transaction queries below, this method takes paging as Strings and puts pageSize
	 * before pageIndex.
	 */
	public ComResult GetMyBill(String type, String businessType,
			String studentId, String pageSize, String pageIndex);

	public ComResult GetEaccInfo(String openId);

	public ComResult GetCardInfo(String token);

	/**
	 * Paging order here is pageIndex then pageSize, so callers must match the order per method.
	 */
	public ComResult GetCurrentDayTrjn(String token, String trancode, int pageIndex, int pageSize, String cardno);

	public ComResult GetHistoryTrjns(String token, String begindate, String enddate, String trancode,
			int pageIndex, int pageSize, String cardno);

	public ComResult ChangeQueryPwd(String token, String oldpwd, String newpwd, String smsCode, String cardno);

	public ComResult BankTransfer(String token, String toaccount, String password, String amount,
			String bankno, String bankpass, String smsCode, String transferType, String fromaccount);

	/**
	 * Takes exactly the same parameters as BankTransfer, so choosing between the two is up to the
	 * caller.
	 */
	public ComResult BankTransferNew(String token, String toaccount, String password, String amount,
			String bankno, String bankpass, String smsCode, String transferType, String fromaccount);

	public ComResult GetAllAccount(String token);

	public ComResult getAllSubsidyTrjn(String token, int pageindex, int pagesize);

	public ComResult GetSearchType();

	/**
	 * Takes the same filters as GetHistoryTrjns plus an int type but no paging, and returns the
	 * count directly instead of wrapping it in a ComResult.
	 */
	public int GetTrjnCount(String token, String begindate, String enddate, String trancode, int type, String cardno);

	public ComResult GetCardEaccInfo(String token, String sno, String cardno);

	public ComResult GetZdtInfo(String sno, String token);

	public ComResult DoZdtPay(String payAcc, String pwd, String sno, String zdtType, String amt,
			String clientType, String token, String smsCode);

}
