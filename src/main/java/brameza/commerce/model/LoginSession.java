/*
 * Read-only result of the web sign-in: token, user id, account, sno, name and login type. There
 * are no setters or constructor, so only reflection can fill these fields.
 */
package brameza.commerce.model;

/** The web sign-in's result. */
public class LoginSession {
    private String token;
    private String userId;
    private String account;
    private String sno;
    private String name;
    private String loginType;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getSno() {
        return sno;
    }

    public String getName() {
        return name;
    }

    public String getLoginType() {
        return loginType;
    }
}
