package groupbuy.dywl.com.myapplication.common.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay payment as the pay SDK's payV2 returns it: resultStatus ("9000" is paid)
 * and result (the signed response, JSON); the memo entry is not read.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves the status and the result null.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            // TextUtils.equals also takes a null key without throwing; keys other than the two
            // read here are skipped.
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * The synchronous result to be checked, e.g. the alipay_trade_app_pay_response JSON.
     */
    public String getResult() {
        return result;
    }

    /**
     * Returns the same value as getResult.
     */
    public String getResultInfo() {
        return result;
    }
}
