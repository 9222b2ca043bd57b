/*
 * Static string helpers: blank checks, a numeric test, a display-width count, substring
 * extraction, cents-to-decimal formatting, tokenizing, date parsing and boolean or int conversion.
 * Several of them go through isNullOrEmpty(String), which also treats the literal text "null" as
 * empty. The only shared state is the constant trueString.
 */
package com.brameza.synjonessportsbracelet.utils;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {

    /**
     * IsTrue compares the upper-cased input against this value.
     */
    private static String trueString = "TRUE";

    public StringUtil() {
    }

    /**
     * Returns true as soon as any argument is blank by the single-string rule. A call with zero
     * arguments returns false.
     */
    public static boolean isNullOrEmpty(String... values) {
        String[] array = values;
        int count = values.length;

        for (int i = 0; i < count; ++i) {
            String tmp = array[i];
            if (isNullOrEmpty(tmp)) {
                return true;
            }
        }

        return false;
    }

    public static List<String> arrToList(String... values) {
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(values);
    }

    public static boolean isNumeric(String str) {
        // The pattern \d* also matches an empty string, so "" and "   " return true. " 42 " passes
        // after trimming, but a sign or a decimal point fails.
        return str != null && str.trim().matches("\\d*");
    }

    public static String remRightStr(String str, String right) {
        // Strips repeated trailing copies of right, e.g. remRightStr("a,,", ",") gives "a".
        // lastIndexOf finds the trailing copy because str is known to end with it.
        while (str.endsWith(right)) {
            str = str.substring(0, str.lastIndexOf(right));
        }
        return str;
    }

    public static int length(String value) {
        if (!isNullOrEmpty(value)) {
            int valueLength = value.length();
            int strLength = 0;

            for (int i = 0; i < valueLength; ++i) {
                String temp = value.substring(i, i + 1);
                if (temp.matches("[\u0391-\uffe5]")) {
                    strLength += 2;
                } else {
                    ++strLength;
                }
            }

            return strLength;
        } else {
            return 0;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty. Only the exact text "null" matches, not "NULL" or
        // " null ".
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }


    public static String subString(String all, String strFirst, String strLast) {

        // Takes the text between the first strFirst and the first strLast, e.g. subString("a[b]c",
        // "[", "]") computes indexes 2 and 3 and returns "b".
        return all.substring(all.indexOf(strFirst) + strFirst.length(), all.indexOf(strLast));

    }


    /**
     * 给钱打小数点
     */
    public static String getStrMoney(long money) {
        // Values are cents, e.g. -1234 gives "-12.34"
        // and -5 gives "-0.05".
        if (money < 0) {
            // strMoney holds the magnitude in cents. The sign is added back as a "-" prefix in
            // each branch.
            int strMoney = (int) Math.abs(money);
            String str = (int) Math.abs(money) + "";
            if (strMoney >= 100) {
                return "-" + str.substring(0, str.length() - 2) + "." + str.substring(str.length() - 2, str.length());
            } else if (strMoney < 10) {
                return "-0.0" + strMoney;
            } else {
                // Two-digit magnitudes, e.g. -45 gives "-0.45".
                return "-0." + strMoney;
            }
        } else {
            String str = money + "";
            // Zero or positive cents, e.g. 1234 gives "12.34" and 45 gives "0.45".
            if (money >= 100) {
                return str.substring(0, str.length() - 2) + "." + str.substring(str.length() - 2, str.length());
            } else if (money < 10) {
                // Single digits get a zero-padded fraction, e.g. 7 gives "0.07".
                return "0.0" + money;
            } else {
                return "0." + (int) Math.abs(money);
            }
        }
    }


    /**
     * de is a set of delimiter characters, and null means whitespace. Runs of delimiters collapse,
     * so split("a,,b", ",") gives [a, b]. A null str, or one that yields no tokens, returns null
     * rather than an empty list.
     */
    public static List split(String str, String de) {
        List lst = null;
        if (str == null) {
            return null;
        }
        StringTokenizer st = null;
        if (de != null) {
            st = new StringTokenizer(str, de);
        } else {
            st = new StringTokenizer(str);
        }
        if ((st != null) && st.hasMoreTokens()) {
            lst = new ArrayList();
            while (st.hasMoreTokens()) {
                lst.add(st.nextToken());
            }
        }
        return lst;
    }

    /**
     * convert string to datetime with specific pattern
     */
    public static Date toDateTime(String str, String pattern) {
        Date dateTime = null;

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            // On a ParseException the stack trace is printed and null is returned.
            dateTime = formatter.parse(str);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dateTime;
    }

    /**
     * convert to sql date
     */
    public static java.sql.Date toSqlLiteDate(String str) {
        // The input must match the millisecond pattern yyyy-MM-dd HH:mm:ss.SSS.
        return new java.sql.Date(toDateTime(str, "yyyy-MM-dd HH:mm:ss.SSS").getTime());
    }

    public static boolean IsTrue(String str) {
        if (!isNullOrEmpty(str)) {
            // Case-insensitive, so "true" and "True" both return true. Every other value returns
            // false.
            return str.toUpperCase().equals(trueString);
        } else {
            return false;
        }
    }

    public static int ToInt(String str) {
        if (!isNullOrEmpty(str)) {
            // parseInt does not trim, so " 5 " passes the blank check but throws
            // NumberFormatException, as does "abc".
            return Integer.parseInt(str);
        } else {
            return 0;
        }
    }

}
