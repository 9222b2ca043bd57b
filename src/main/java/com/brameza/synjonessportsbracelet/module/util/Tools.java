/*
 * isStrEmpty treats null and "" as empty, but a blank string such as " " is not.
 */
package com.brameza.synjonessportsbracelet.module.util;

public class Tools {
    public static boolean isStrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
