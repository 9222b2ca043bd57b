/*
 * Declares school, picture, app and version lookups returning ComResult, mostly keyed by school
 * code or id; GetPhoneByImsi takes its input as a single JSON string.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface ISystemService {
	public ComResult GetPrompt(String schoolCode);

	public ComResult GetSchoolInfo(String schoolId);

	public ComResult GetPhoneByImsi(String jsonStr);

	public ComResult GetPicByType(String schoolCode, String type);

	public ComResult GetAppInfo(String clientType, String businessType);

	public ComResult GetMainListInfo(String schoolCode,
			String schoolId);

	public ComResult GetUpdateVesionInfo(String versionCode, String versionId);

}
