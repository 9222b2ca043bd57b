/*
 * Declares message operations keyed mostly by session id; all return raw Strings except getMyMsg
 * and getCopyrightContact, which return ComResult, so callers must handle both result shapes.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IMyNewsService {
	public String getRecByContent(String sessionId);

	public String getMyCardMessage(String sessionId);

	public ComResult getMyMsg(String sessionId, String msgType, int page,
			int pageSize, String schoolCode, String businessType);

	public String getMyMessage(String sessionId, int type);

	public String setMessageIsReaded(String sessionId, String messageId);

	public String getContent(String id);

	public String delReceive(String sessionId, String id);

	public String setReaded(String sessionId, String id);

	public ComResult getCopyrightContact();

	public String getSendList(String sessionId, int page, int pageSize);
}
