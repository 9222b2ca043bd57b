/*
 * Declares token-based card operations: counting and paging current-day and historical
 * transactions, reporting a card lost, changing the query password, reading account info, and
 * paging subsidy records.
 */
package brameza.core.IService.zqykt;

import brameza.core.domain.ComResult;

public interface ICardService_ZqYkt {
	public int GetTrjnCount(String token, String StartDate,String EndDate,String CardNo,int Type);
	public ComResult GetCurrentDayTrjn(String token,String CardNo,int pageIndex, int pageSize);
	public ComResult GetHistoryTrjns(String token, String StartDate, String EndDate, String CardNo, int pageIndex,
			int pageSize);
	public ComResult SetCardLoss(String token,String cardNo,String reason);
	public ComResult ChangeQueryPwd(String token,String oldPwd,String newPwd,String cardNo);
	public ComResult GetCardEaccInfo(String token,String cardNo);
	public ComResult getAllSubsidyTrjn(String token,int pageIndex,int pageSize);
	/**
	 * Opening a card here needs only the bank card number and its password besides the token.
	 */
	public ComResult  OpenUserCard(String token,String bankCard,String bankPassword );
}
