/*
 * Keeps a sticky Android service whose every start command launches the Hyphenate EMChatService
 * and sends an explicit broadcast to EMMonitorReceiver; StartReceiver starts it only when a user
 * is logged in.
 */
package com.torlador.app.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMMonitorReceiver;

/**
 * 启动环信服务并发送环信监听广播
 */
public class IMChatDemoStartService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(0, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("IMChatDemoStartService", "IMChatDemoStartService onStartCommand onStartCommand");
        startService(new Intent(this, EMChatService.class));
        sendBroadcast(new Intent(this, EMMonitorReceiver.class));
        // START_STICKY asks the system to recreate the service after it is killed, so
        // onStartCommand runs again and re-issues the chat service start and the monitor
        // broadcast.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
