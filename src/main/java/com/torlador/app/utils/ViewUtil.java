/*
 * Shared UI helpers: toasts, screen and unit conversions, prompt dialogs, a download progress
 * dialog, temporary click blocking and a main-process check. The no-context toast helpers use
 * MyApplication.mContext, so they depend on that field being set. The CreatePromptDialog overloads
 * funnel into two builders that configure a new ShowMsgDialog and show it. showDownloadDialog
 * keeps its dialog in a static field so other code can reach it later.
 */
package com.torlador.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torlador.app.R;
import com.torlador.app.application.MyApplication;
import com.torlador.app.dialog.ShowMsgDialog;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class ViewUtil {
    /**
     * Holds the dialog from the most recent showDownloadDialog call; each call replaces it.
     */
    public static Dialog downloadDialog;

    public static void showToast(String propmt) {
        Toast.makeText(MyApplication.mContext, propmt, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showToast(int propmt) {
        Toast.makeText(MyApplication.mContext, MyApplication.mContext.getResources().getString(propmt), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Shows the "retry later" message formatted with the given text.
     */
    public static void showToastFailRetry(String propmt) {
        // retry_later is used as a format string, with propmt as its argument.
        Toast.makeText(MyApplication.mContext, MyApplication.mContext.getResources().getString(R.string.retry_later, propmt), Toast.LENGTH_SHORT)
                .show();
    }

    public static void showToastLong(String propmt) {
        Toast.makeText(MyApplication.mContext, propmt, Toast.LENGTH_LONG)
                .show();
    }


    /**
     * Screen size of the activity's display.
     *
     * @return Point.x is the width, Point.y the height in pixels
     */
    public static Point getScreenPoint(Activity act) {
        DisplayMetrics metric = new DisplayMetrics();
        // Width and height come from the default display's metrics, in pixels.
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        return new Point(width, height);
    }

    public static void ShortToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void LongToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * resId is a string resource id, resolved by Toast itself.
     */
    public static void ShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void LongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads a value from xml resources as int.
     */
    public static int getXmlIntValue(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references to other resources before the value is read.
        context.getResources().getValue(id, typedValue, true);
        // complexToFloat reads the packed number of a dimension value without its unit, so 12dp
        // gives 12; the cast then drops any fraction.
        return (int) TypedValue.complexToFloat(typedValue.data);
    }

    /**
     * Reads a value from xml resources as float.
     */
    public static float getXmlFloatValue(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(id, typedValue, true);
        return TypedValue.complexToFloat(typedValue.data);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        Log.i("ViewUtils", "Scale" + scale);
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 100px at
        // density 3.0 gives 33.33 + 0.5, which becomes 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        Log.i("ViewUtils", "Scale" + scale);
        // At density 2.75, 10dp gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so sp results change with it: 14sp
        // at 3.0 gives 42.5, which becomes 42.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        Log.i("ViewUtils", "fontScale" + fontScale);
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        Log.i("ViewUtils", "fontScale" + fontScale);
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Converts a dip value to pixels.
     */
    public static int getPixels(int dipValue, Context context) {
        Resources r = context.getResources();

        // applyDimension multiplies without rounding and the cast truncates, so 10dp at density
        // 2.75 gives 27 here, not the 28 that dip2px returns.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                r.getDisplayMetrics());

    }

    /**
     * Shows a prompt dialog with the default title and a cancel button.
     */
    public static void CreatePromptDialog(Context context, String prompt_text,
                                          ShowMsgDialog.OnEnsureListener sure_clickListener) {
        // Uses a fixed default title, shows the cancel button and sets no cancel listener.
        CreatePromptDialog(context, "\u786e\u8ba4", prompt_text, true, sure_clickListener, null);
    }

    public static void CreatePromptDialog(Context context, String title,
                                          String prompt_text, boolean showCacel,
                                          ShowMsgDialog.OnEnsureListener sure_clickListener,
                                          ShowMsgDialog.OnCancelListener cancel_clickListener) {
        // A new dialog is created on each call; every setter runs before show so the dialog
        // appears fully configured.
        ShowMsgDialog dialog = new ShowMsgDialog(context);
        dialog.setMsgDialogTitle(title);
        dialog.setMsgText(prompt_text);
        dialog.setShowCancelBtn(showCacel);
        dialog.setOnEnsureListener(sure_clickListener);
        dialog.setOnCancelListener(cancel_clickListener);
        dialog.show();
    }

    /**
     * Shows a prompt dialog with custom texts for the left and right buttons.
     */
    public static void CreatePromptDialog(Context context, String title,
                                          String prompt_text, String leftBtnText, String rightBtnText,
                                          ShowMsgDialog.OnEnsureListener sure_clickListener) {

        // Neither the cancel-button visibility nor a cancel listener is set here, so both keep
        // ShowMsgDialog's own defaults.
        ShowMsgDialog dialog = new ShowMsgDialog(context);
        dialog.setMsgDialogTitle(title);
        dialog.setMsgText(prompt_text);
        dialog.setLeftBtnText(leftBtnText);
        dialog.setRightBtnText(rightBtnText);
        dialog.setOnEnsureListener(sure_clickListener);
        dialog.show();
    }

    public static void CreatePromptDialog(Context context, String title,
                                          String prompt_text, ShowMsgDialog.OnEnsureListener sure_clickListener,
                                          ShowMsgDialog.OnCancelListener cancel_clickListener) {
        // Always shows the cancel button.
        CreatePromptDialog(context, title, prompt_text, true,
                sure_clickListener, cancel_clickListener);
    }

    public static void CreatePromptDialog(Context context, String title,
                                          String prompt_text, ShowMsgDialog.OnEnsureListener sure_clickListener) {
        // Shows the cancel button with no cancel listener.
        CreatePromptDialog(context, title, prompt_text, true,
                sure_clickListener, null);
    }

    /**
     * Looks up a resource id by its field name via reflection.
     *
     * @return the id, or -1 if it cannot be read
     */
    public static int getResId(String name, Class<?> clazz) {
        int tResId = -1;
        Field field;
        try {
            // getDeclaredField searches only fields declared in clazz itself, not its
            // superclasses; an unknown name throws and leaves -1.
            field = clazz.getDeclaredField(name);
            // The Field itself is passed as the receiver, which is ignored for static fields such
            // as generated resource ids; a non-static field throws, and -1 is returned.
            tResId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tResId;
    }

    /**
     * Shows a download dialog with a progress bar and a cancel button.
     *
     * @return the progress bar inside the dialog
     */
    public static ProgressBar showDownloadDialog(Activity mContext, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Both null and "" fall back to the fixed default title.
        if (TextUtils.isEmpty(content)) {
            builder.setTitle("\u8f6f\u4ef6\u7248\u672c\u66f4\u65b0");
        } else {
            builder.setTitle(content);
        }
        // The layout must contain a view with id progress, otherwise mProgress is null.
        View v = LayoutInflater.from(mContext).inflate(R.layout.down_progress, null);
        ProgressBar mProgress = v.findViewById(R.id.progress);
        builder.setView(v);
        // The negative button only dismisses the dialog.
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Stored in the static field before it is shown, so it can be dismissed from elsewhere.
        downloadDialog = builder.create();
        downloadDialog.show();
        return mProgress;
    }

    /**
     * Blocks clicks on the view for one second.
     */
    public static void doLimitClick(View button) {
        doLimitClick(button, 1000);
    }

    public static void doLimitClick(final View button, long delaylung) {
        // Disable clicks
        final boolean clickable = button.isClickable();
        button.setClickable(false);
        // The Handler runs on the main looper, so the state is restored on the UI thread even when
        // this is called from another thread.
        new Handler(button.getContext().getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Enable clicks
                        button.setClickable(clickable);
                    }
                }, delaylung);
    }


    /**
     * Whether the current process is the app's main process.
     */
    public static boolean isFront(Context context) {
        int pID = android.os.Process.myPid();
        String processAppName = getAppName(context, pID);
        Log.d("ViewUtils", "process app name : " + processAppName);

        // By default the main process is named after the package; a process declared with its own
        // name, such as "pkg:remote", fails this check, as does a pid with no match.
        if (processAppName != null && processAppName.equalsIgnoreCase(context.getPackageName())) {
            return true;
        } else {
            Log.e("ViewUtils", "enter the service process!");
            return false;
        }
    }

    /**
     * Process name (pkg name) of the running process with the given pid.
     */
    private static String getAppName(Context context, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        PackageManager pm = context.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            try {
                // A matching process whose name is not an installed package name makes
                // getApplicationInfo throw. The exception is swallowed and the loop moves on, so
                // that pid yields null.
                if (info.pid == pID) {
                    // Throws if the process name is not an installed package
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        // Reached only when no process both matched the pid and passed the package lookup, so it
        // returns null.
        return processName;
    }
}
