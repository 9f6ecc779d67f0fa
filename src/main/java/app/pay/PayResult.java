/*
 * Copies the resultStatus, result and memo entries from an Alipay result map and classifies the
 * status string. A null or empty map leaves all three fields null, so isSuccess and isPending both
 * return false. Each static check also returns false for a null PayResult.
 */
package app.pay;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null && rawResult.size() > 0) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public static final boolean isPending(PayResult result){
        // The comparison is an exact string match, so "8000" counts only as pending and never as
        // success.
        return result != null && "8000".equals(result.getResultStatus());
    }


    public static final boolean isSuccess(PayResult payResult){
        return payResult != null && "9000".equals(payResult.getResultStatus());
    }

    public String getResultStatus() {
        return resultStatus;
    }



    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

}
