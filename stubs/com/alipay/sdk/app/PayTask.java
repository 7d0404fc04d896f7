// Stand-in for Alipay's PayTask: no billing here, every payment answers unpaid unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    // Only tests set this (e.g. "9000" = paid); the app leaves it at "6001" (user cancelled).
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        boolean paid = "9000".equals(resultStatus);
        return "resultStatus={" + resultStatus + "};memo={" + (paid ? "" : "用户中途取消")
                + "};result={" + (paid ? orderInfo : "") + "}";
    }
}
