/*
 * Tracks which red-dot keys are on and the views that show each key. setNotify updates the set of
 * keys that are on and every live view under the key. regNotifyView sets a new view from the
 * current state, so a view registered after setNotify still shows the right dot.
 */
package com.torlador.app.manager;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 红点提示：每个 key（"MSG_IM"、"ORDER"、"MORE"）可挂多个红点 View
 */
public class MsgNotifyManager {
    private static MsgNotifyManager instance;
    // 界面不注销，弱引用持有
    private Map<String, List<WeakReference<View>>> notifyViews = new HashMap<>();
    private Set<String> showKeys = new HashSet<>();

    public static MsgNotifyManager getInstance() {
        if (instance == null) {
            instance = new MsgNotifyManager();
        }
        return instance;
    }

    public void regNotifyView(String key, View view) {
        List<WeakReference<View>> views = notifyViews.get(key);
        if (views == null) {
            views = new ArrayList<>();
            notifyViews.put(key, views);
        }
        // Registering the same view twice keeps two references; cleared references stay in the
        // list and are skipped by setNotify.
        views.add(new WeakReference<>(view));
        view.setVisibility(showKeys.contains(key) ? View.VISIBLE : View.GONE);
    }

    public void setNotify(String key, boolean show) {
        if (show) {
            showKeys.add(key);
        } else {
            showKeys.remove(key);
        }
        List<WeakReference<View>> views = notifyViews.get(key);
        if (views != null) {
            for (WeakReference<View> ref : views) {
                View view = ref.get();
                if (view != null) {
                    view.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void clearAllNotify() {
        // Only keys that have had a view registered are switched off; a key set without any view
        // stays in the set of keys that are on.
        for (String key : notifyViews.keySet()) {
            setNotify(key, false);
        }
    }
}
