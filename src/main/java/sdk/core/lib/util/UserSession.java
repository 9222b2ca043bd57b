/*
 * Keeps the signed-in user's type and password as plain fields of one shared instance, set only
 * through its two setters.
 */
package sdk.core.lib.util;

/** Who is signed in to the SDK: the user type ("1" admin, "2" user) and the password used. */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private String userType;
    private String password;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
