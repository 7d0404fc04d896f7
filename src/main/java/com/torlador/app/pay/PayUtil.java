/*
 * Runs an Alipay payment off the main thread and hands the result to the caller's Handler. pay()
 * starts a new thread that blocks in PayTask.pay. The thread then sends a message with what = 1
 * and the result string as obj.
 */
package com.torlador.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * <p/>
 * 类说明：支付
 */
public class PayUtil {
    Context context;

    Handler mHandler;

    public PayUtil(Context context, Handler handler) {
        this.context = context;
        this.mHandler = handler;
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The context given to the constructor must be an Activity, or this cast throws
                // inside the worker thread.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
