/*
 * Opens the system dialer with the given number filled in, via an ACTION_DIAL intent carrying a
 * tel: Uri; the user still has to start the call.
 */
package com.torlador.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 独立工具类，不依赖任何模块和类
 */
public class ToolsUtil {

    public static void callTelephone(Context context, String tel) {
        // 封装一个拨打电话的intent，并且将电话号码包装成一个Uri对象传入
        Uri telUri = Uri.parse("tel:" + tel);
        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
        context.startActivity(intent);
    }

}
