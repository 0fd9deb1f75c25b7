// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written from the app's calls: a billing stand-in that
// pays nothing and answers "6001" (cancelled by the user) unless a test has set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * The result every payV2 call answers. FOR TESTS ONLY: app code never sets it; a test may put,
     * e.g., resultStatus "9000" here to take the paid path, and must restore UNPAID afterwards.
     */
    public static Map<String, String> answer;
    public static final Map<String, String> UNPAID;

    static {
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("memo", "cancelled");
        unpaid.put("result", "");
        UNPAID = Collections.unmodifiableMap(unpaid);
        answer = UNPAID;
    }

    public PayTask(Activity activity) {
    }

    /** Takes the order string and answers with a copy of {@link #answer}. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return new HashMap<>(answer);
    }
}
