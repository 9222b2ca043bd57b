package brameza.core.IService.zqykt;

import brameza.core.domain.ComResult;

/**
 * Order history and NFC top-up (apply, confirm, reversal); GetMyOrderDetail returns the raw reply,
 * the rest wrap it in ComResult.
 */
public interface IZqYktPayService {
	public ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize, String sk);
	public String GetMyOrderDetail(String Jnl, String iPlanetDirectoryPro);
	public ComResult air_apply(String sk, String PHONE, String CARDID, String TRANAMT, String FILE15, String FILE16,
			String FILE0501, String FILE0502, String RAND, String payType, String pwd);
	public ComResult air_confirmation(String sk, String PHONE, String CARDID, String RESULT, String FILE0501,
			String FILE0502, String SN);
	public ComResult air_correction(String sk, String PHONE, String CARDID, String TRANAMT, String FILE15,
			String FILE16, String FILE0501, String FILE0502, String RAND, String OMID);
}
