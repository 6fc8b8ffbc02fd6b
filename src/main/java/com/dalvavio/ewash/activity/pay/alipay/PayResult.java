/*
 * Parses a raw payment result of the form key={value};key={value} into resultStatus and result; a
 * memo part is split off but not kept, and empty input leaves both fields null.
 */
package com.dalvavio.ewash.activity.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // 只在下一个 "key={" 之前的分号处切开, 结果串里的分号不受影响
        String[] resultParams = rawResult.split(";(?=(resultStatus|memo|result)=\\{)");
        // Example: "resultStatus={9000};result={a;b}" splits into "resultStatus={9000}" and
        // "result={a;b}".
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result={")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // The value runs from after "key={" to the last "}" in the part, so braces inside it
        // survive; "result={x}" gives "x".
        return content.substring(prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * @return 支付结果码, 9000成功, 8000处理中
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return 支付宝返回的已签名结果串
     */
    public String getResult() {
        return result;
    }
}
