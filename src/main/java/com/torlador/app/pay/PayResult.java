/*
 * Parses a raw payment result into resultStatus, result and memo in the constructor; a key that is
 * absent stays null.
 */
package com.torlador.app.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // The lazy match ends a value only at a brace followed by ;key={ or by the end of input,
        // so braces inside a value are kept. For example, resultStatus={9000};memo={} gives the
        // status 9000 and an empty memo.
        Matcher m = Pattern.compile("(?s)(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)").matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1)))
                resultStatus = m.group(2);
            else if ("result".equals(m.group(1)))
                result = m.group(2);
            else if ("memo".equals(m.group(1)))
                memo = m.group(2);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
