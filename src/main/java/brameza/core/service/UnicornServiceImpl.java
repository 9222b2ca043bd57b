/*
 * Sends the token, fee type and paging values to /Api/Unicorn/GetYongYouFeeList and returns the
 * entries as PayTuitionContent items in a ComResult. Any exception becomes a failed ComResult with
 * a network-error message.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IUnicornService;
import brameza.core.domain.ComResult;
import brameza.core.domain.PayTuitionContent;
import brameza.core.utils.JsonHelper;

public class UnicornServiceImpl extends BaseService implements IUnicornService{ 
	/**
	 * This private field hides the httpHelper inherited from BaseService, so this.httpHelper in
	 * this class refers to its own helper.
	 */
	private HttpHelper httpHelper;
	private final int CURRENT = 0;
	private final String TAG = "CardServiceImpl";
	private static int PAGEINDEX=1;
	
	public UnicornServiceImpl(String serverUrl,Context context) 
	{
		super(serverUrl,context);
	}

	@Override
	public ComResult GetYongYouFeeList(String token,String feeType, int pageIndex, int pageSize) 
	{
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("feeType", feeType);
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);
		ComResult result;
		try 
		{
            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Unicorn"
					+ "/GetYongYouFeeList", this.requestMethod, this.contentType);
            result = JsonHelper.GetItemList(ret,PayTuitionContent.class);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = new ComResult(false,"网络异常，请稍后再试");
		}
		return result;
	}
}
