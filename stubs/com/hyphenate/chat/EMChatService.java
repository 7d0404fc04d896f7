// Stand-in for Hyphenate's EMChatService: no IM connection to keep alive here.
package com.hyphenate.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EMChatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
