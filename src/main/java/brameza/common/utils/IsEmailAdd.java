/*
 * Checks a string's shape against one regular expression.
 */
package brameza.common.utils;

import java.util.regex.Pattern;

/**
 * 邮箱地址格式校验
 */
public class IsEmailAdd {

	/**
	 * Accepts letters, digits, underscore, dot, plus or minus before the @, then a domain with at
	 * least one dot, so a domain with no dot fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isNameAdressFormat(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
