/*
 * Pulls the three brace-wrapped fields out of the raw string; a null string, or a key that is
 * absent, leaves its field null.
 */
package gogo.wps.zxing.zhifubao.demo;

/**
 * Alipay's raw result string: resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
        memo = value(rawResult, "memo");
    }

    private static String value(String raw, String key) {
        String mark = key + "={";
        // A key counts only at the very start or right after a ';', followed by '={'.
        int s = raw.startsWith(mark) ? 0 : raw.indexOf(";" + mark) + 1;
        if (s == 0 && !raw.startsWith(mark)) return null;
        s += mark.length();
        int e = raw.length();
        for (String k : KEYS) {
            int i = raw.indexOf(";" + k + "={", s);
            if (i >= 0 && i < e) e = i;
        }
        // The value ends at the last '}' before the next key, so braces inside it survive: in
        // "resultStatus={9000};result={ok};memo={}" the result runs from index 28 up to the '}' at
        // 30, giving "ok".
        int close = raw.lastIndexOf('}', e - 1);
        return raw.substring(s, close >= s ? close : e);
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
