/*
 * Walks the raw string one "key={value}" field at a time, keeping only the three known keys, so
 * unknown keys are skipped and fields may come in any order.
 */
package com.jz.bincar.pay;

import android.text.TextUtils;

/**
 * The string PayTask.pay returns, e.g. "resultStatus={9000};memo={};result={...}", split into
 * its three fields. 9000 paid, 8000 pending, 6001 cancelled; missing fields are "".
 */
public class AlipayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        int i = 0;
        while (i < rawResult.length()) {
            // The key is the trimmed text from i up to "={". Example: "memo={};result={ok}" gives
            // key "memo" and value "".
            int open = rawResult.indexOf("={", i);
            if (open < 0) {
                break;
            }
            String key = rawResult.substring(i, open).trim();
            int valueStart = open + 2;
            int end = rawResult.indexOf("};", valueStart);
            if (end < 0) {
                // The last field has no "};", so its value ends at the final '}', or at the end of
                // the string if there is none.
                end = rawResult.lastIndexOf('}');
                if (end < valueStart) {
                    end = rawResult.length();
                }
            }
            String value = rawResult.substring(valueStart, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
            // Skips past "};"; after the last field i passes the end, which ends the loop.
            i = end + 2;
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
