/*
 * Shared string constants: a charset name and two fixed message texts.
 */
package brameza.common.utils;

public interface ConstantValue {

    String CHARSET = "utf-8";    //统一字符编码

    String NONETWORK = "no net wrok";

    String URLISNULL = "url is null";

}
