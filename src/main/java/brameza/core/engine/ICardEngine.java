package brameza.core.engine;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.BasicInfoMsg;
import brameza.core.domain.newtrunk.NfxiCardSub;
import brameza.core.domain.newtrunk.SidyTrjnSub;

public interface ICardEngine extends SuperEngine{

	public void getCardInfo(String account,HttpRequestResult<BasicInfoMsg> result);
	
	/**
	 * Paged list request; pageIndex and pageSize pick the page.
	 */
	public void getNfixCardList(int pageIndex,int pageSize,HttpRequestResult<List<NfxiCardSub>> result);
	
	public void getSidyTrjn(String cardAccNum, int num,int pageSize,HttpRequestResult<List<SidyTrjnSub>> result);
	
	/**
	 * Delivers the photo as raw bytes through the callback.
	 */
	public void getMyPhoto(String CardAccNum,String ImageUrl,HttpRequestResult<byte[]> result);

	/**
	 * 挂失
	 * @param cardAccNum  卡账号
	 * @param reason 挂失操作原因
	 * @param result
	 */
	public void setCardLost(String cardAccNum,String reason, HttpRequestResult<String> result);

	/**
	 * 解挂
	 * @param cardAccNum  卡账号
	 * @param cardPassword 卡密码
	 * @param reason 操作原因
	 * @param result
	 */
	public void setCardUnLost(String cardAccNum,String cardPassword,String reason, HttpRequestResult<String> result);
	
}
