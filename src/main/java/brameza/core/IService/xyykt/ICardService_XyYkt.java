/*
 * Declares token-based card operations: counting and paging current-day and historical
 * transactions, reporting a card lost, changing its query password, reading account info, paging
 * subsidy records, and opening a card from personal and bank details.
 */
package brameza.core.IService.xyykt;

import brameza.core.domain.ComResult;

public interface ICardService_XyYkt  {
	/**
	 * Unlike the other members it returns a bare int count, with Type passed as an integer filter.
	 */
	public int GetTrjnCount(String token, String StartDate,String EndDate,String CardNo,int Type);
	public ComResult GetCurrentDayTrjn(String token,String CardNo,int pageIndex, int pageSize);
	public ComResult GetHistoryTrjns(String token, String StartDate, String EndDate, String CardNo, int pageIndex,
			int pageSize);
	public ComResult SetCardLoss(String token,String cardNo,String reason);
	public ComResult ChangeQueryPwd(String token,String oldPwd,String newPwd,String cardNo);
	public ComResult GetCardEaccInfo(String token,String cardNo);
	public ComResult getAllSubsidyTrjn(String token,int pageIndex,int pageSize);
	public ComResult OpenUserCard(String token,String PersonName,String IdCard,String BankCardCode,String BankCardPassword);
}
