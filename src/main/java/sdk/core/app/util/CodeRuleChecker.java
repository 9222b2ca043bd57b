/*
 * Checks a usage code for one repeated or stepwise run.
 */
package sdk.core.app.util;

/**
 * The usage code's rule: a code is too simple when all its characters are the same (11111) or
 * they run up or down one by one (12345, 54321).
 */
public class CodeRuleChecker {
    public static boolean isTooSimple(String code) {
        boolean same = true, up = true, down = true;
        // Each step is a char-code difference, so "13579" steps by 2 and passes. A code shorter
        // than two characters keeps all three flags true and counts as too simple.
        for (int i = 1; i < code.length(); i++) {
            int step = code.charAt(i) - code.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }
}
