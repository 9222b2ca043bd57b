/*
 * Fetches the latest upgrade record for a school code and client type and turns it into an
 * UpdateVesionInfo inside a ComResult. An empty reply or any exception yields a failed result with
 * the network error message; a successful reply whose obj is null yields success with the
 * empty-data message.
 */
package brameza.core.bocpayservice;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.service.BaseService;

/// <summary>
/// 系统服务
/// </summary>
public class SystemService extends BaseService {

	public SystemService(String serverUrl, Context context) {
		super(serverUrl, context);
	}

	/// <summary>
	/// 获取升级信息
	/// </summary>
	public ComResult GetUpdateVesionInfo(String SystemID, String clientType) {
		ComResult comResult = null;
		try {
			// 提交参数
			this.httpHelper = new HttpHelper(this.context);
			this.httpHelper.Put("schoolcode", SystemID);
			this.httpHelper.Put("type", clientType);
			// 获取最新升级信息
			String json = this.httpHelper.DoConnection(this.serverUrl + "/Api/BocPay/GetLatestUpgrade", this.requestMethod, this.contentType);

			if (StringUtil.isNullOrEmpty(json)) {
				comResult = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jobj = new JSONObject(json);
				boolean success = jobj.getBoolean("success");
				if (success) {
					// obj is read with get so a JSON null can be detected through its string form
					// and reported as empty data; get still throws when the key is absent, which
					// lands in the catch.
					Object objString = jobj.get("obj");
					if (objString == null || objString.toString().equalsIgnoreCase("null")) {
						comResult = new ComResult(success, "获取数据为空");
					} else {
						JSONObject jObj = jobj.getJSONObject("obj");
						UpdateVesionInfo vesionInfo = new UpdateVesionInfo();
						// All seven keys are required, with FunVesion read as an int,
						// IsMustUpgrade as a boolean and Size as a long; any missing or mistyped
						// value ends in the catch.
						vesionInfo.setVesion(jObj.getString("Vesion"));
						vesionInfo.setFunVesion(jObj.getInt("FunVesion"));
						vesionInfo.setServerUrl(jObj.getString("ServerUrl"));
						vesionInfo.setName(jObj.getString("Name"));
						vesionInfo.setIsMustUpgrade(jObj.getBoolean("IsMustUpgrade"));
						vesionInfo.setRemark(jObj.getString("Remark"));
						vesionInfo.setSize(jObj.getLong("Size"));

						if (vesionInfo == null) {
							comResult = new ComResult(success, "获取数据为空");
						} else {
							comResult = new ComResult(success, "", vesionInfo);
						}

					}
				} else {
					comResult = new ComResult(success, jobj.getString("msg"));
				}

			}
		} catch (Exception ex) {
			// The exception is not printed, so the cause of a failure is not recorded anywhere.
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}

		return comResult;
	}

}
