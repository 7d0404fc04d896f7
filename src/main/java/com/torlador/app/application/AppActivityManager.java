/*
 * Keeps one process-wide list of activities that callers push and pop, so exitMainActivity can
 * finish every tracked activity that is not a MainActivity; logoutToMain runs that same step.
 */
package com.torlador.app.application;

import android.app.Activity;

import com.torlador.app.view.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity
 */
public class AppActivityManager {
    private static AppActivityManager mManager;
    /**
     * A plain list: pushing the same activity twice stores it twice, and popActivity removes one
     * occurrence.
     */
    private List<Activity> mActivities = new ArrayList<>();

    public static AppActivityManager getManager() {
        if (mManager == null)
            mManager = new AppActivityManager();
        return mManager;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭 MainActivity 以外的所有页面
     */
    public void exitMainActivity() {
        // finish 后会 popActivity，所以遍历副本
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!(activity instanceof MainActivity))
                activity.finish();
        }
    }

    /**
     * 退出登录后回到首页
     */
    public void logoutToMain() {
        exitMainActivity();
    }
}
