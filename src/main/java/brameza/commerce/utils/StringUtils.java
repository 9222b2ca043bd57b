/*
 * True for null or zero length; text made only of whitespace is not empty.
 */
package brameza.commerce.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
