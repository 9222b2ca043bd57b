/*
 * Stand-in (stubs/lib) for the bank-card helper com.nanchen.bankcardutil, which no registry
 * serves: the bank a card number belongs to, read from the number's issuer prefix (BIN) in a
 * small table of common Chinese debit-card prefixes; "" for an unknown one.
 */
package com.nanchen.bankcardutil;

public class BankInfoBean {
    private static final String[][] PREFIXES = {
            {"621660", "中国银行"}, {"601382", "中国银行"}, {"456351", "中国银行"},
            {"622202", "中国工商银行"}, {"621226", "中国工商银行"}, {"622208", "中国工商银行"},
            {"622848", "中国农业银行"}, {"622700", "中国建设银行"}, {"621700", "中国建设银行"},
            {"622588", "招商银行"}, {"622262", "交通银行"}, {"621799", "中国邮政储蓄银行"},
    };

    private final String bankName;

    public BankInfoBean(String cardNumber) {
        String name = "";
        for (String[] p : PREFIXES) {
            if (cardNumber != null && cardNumber.startsWith(p[0])) {
                name = p[1];
            }
        }
        bankName = name;
    }

    public String getBankName() {
        return bankName;
    }
}
