package brameza.core.domain;

import brameza.core.domain.newtrunk.SignTypeSub;

/**
 * 登录方式（Account/GetSignType 的一项：ID、Code、Name、Value）
 */
public class LoginInfo extends SignTypeSub {
}
