/*
 * Hides the soft keyboard for a whole activity by passing the decor view's window token, so no
 * focused view is needed.
 */
package com.torlador.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 对话框相关
 */
public class DialogUtils {

    /**
     * 收起软键盘
     */
    public static void hideEditTextInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
