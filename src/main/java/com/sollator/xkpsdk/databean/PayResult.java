/*
 * Pulls only the resultStatus value out of the text PayTask.pay returns. It stays empty when raw
 * is null or has no such part.
 */
package com.sollator.xkpsdk.databean;

/** The result text PayTask.pay returns ("resultStatus={9000};memo={..};result={..}"), read apart. */
public class PayResult {
    private String resultStatus = "";

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        // For example, "resultStatus={9000};memo={}" splits at each ';'. The first part loses its
        // prefix and braces, giving "9000". If resultStatus appears twice, the later part
        // overwrites the earlier one.
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
