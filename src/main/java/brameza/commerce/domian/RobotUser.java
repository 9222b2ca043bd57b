/*
 * An EaseUser subtype whose single constructor passes null to the EaseUser constructor.
 */
package brameza.commerce.domian;

import brameza.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    protected RobotUser() {
        super(null);
    }
}
