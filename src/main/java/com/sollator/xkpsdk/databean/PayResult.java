package com.sollator.xkpsdk.databean;

/**
 * What Alipay's PayTask.pay returns, read: "resultStatus={9000};memo={...};result={...}".
 * 9000 paid, 8000 being processed, anything else not paid.
 */
public class PayResult {
    public String resultStatus;
    public String memo;
    public String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        String v = part.substring(key.length() + 1);
        return v.startsWith("{") && v.endsWith("}") ? v.substring(1, v.length() - 1) : v;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
