/*
 * Public-field holder for one code string, set and read directly.
 */
package brameza.commerce.model;

/** An auth code of the signed-in user. */
public class UserVerifyCode {
    public String code;
}
