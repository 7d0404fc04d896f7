// Stand-in for the Hyphenate demo's DemoApplication (IM and EaseUI start-up): nothing to start here.
package com.hyphenate.chatuidemo;

import android.content.Context;

public class DemoApplication {
    private static DemoApplication instance = new DemoApplication();

    public static DemoApplication getInstance() {
        return instance;
    }

    public void onCreate(Context context) {
    }
}
