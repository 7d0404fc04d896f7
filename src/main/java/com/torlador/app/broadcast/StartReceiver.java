/*
 * Broadcast receiver that, for any intent it is registered for, starts IMChatDemoStartService only
 * if SPUtils reports a logged-in user and otherwise does nothing.
 */
package com.torlador.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torlador.app.utils.SPUtils;

/**
 * 已登录时启动 IMChatDemoStartService
 */
public class StartReceiver extends BroadcastReceiver {
    public StartReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("StartReceiver", "IMChatDemoStartService StartReceiver onRecice");
        if(SPUtils.isLogin(context)){
            context.startService(new Intent(context, IMChatDemoStartService.class));
        }
    }
}
