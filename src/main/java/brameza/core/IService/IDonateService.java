/*
 * Declares donation operations returning ComResult: paged listing, reading and saving projects,
 * reading a card balance and saving a donation log.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IDonateService {
	public ComResult GetDonList(String keyword, int page, int pageSize);
	public ComResult GetPro(String schoolCode);
	public ComResult SavePro(String title,String remark, String sessionId,  String reason,
			 String imgUrl, String schoolCode, String schoolId);
	public ComResult GetCardBalance(String sessionId);
	/**
	 * The card balance is passed as a String, and canthanks is the only boolean flag.
	 */
	public ComResult SaveDonLog(String donationCode, String businessType, String cardBalance,
			 boolean canthanks);
}
