/*
 * Declares signing in with credentials plus client, device and location details, and fetching app
 * information by system ID.
 */
package brameza.core.IService.zqykt;

import brameza.core.domain.ComResult;

public interface IZqYktService {

	public ComResult SignInAndGetUser(String Account, String Password, String SignType, String SystemID,String ClientType,String DeviceID,
			String longitude);

	public ComResult GetAppInfo(String SystemID);

}
