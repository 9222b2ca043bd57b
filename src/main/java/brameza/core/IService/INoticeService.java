/*
 * Declares notice and card-notification queries returning ComResult, paged with pageIndex then
 * pageSize, plus per-session lost-card and unread-count lookups.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface INoticeService {

	public ComResult getCommonInfomationList(String key,
			String businessType, int pageIndex, int pageSize);

	public ComResult getCommonInfomation(String noticeId);

	public ComResult getCardNotificationLM();

	public ComResult getCardNotificationList(String cusId, int pageIndex,
			int pageSize);

	public ComResult GetMyLossCard(String sessionId);

	public ComResult GetMyUnReadCount(String sessionId);
}
