/*
 * Declares submitting a leave request as a user id with a leave-info String.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface ILeaveService {
	public ComResult AppLeave(String userId, String leaveInfo);
}
