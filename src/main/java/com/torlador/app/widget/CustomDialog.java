/*
 * Wraps one Android Dialog tied to an Activity and rebuilds it each time a view is shown. Each
 * show method runs the same sequence: dismissDialog drops the current dialog, creatDialog builds a
 * new one with a style, setContentView attaches the caller's view, optional touch-outside and
 * window settings follow, and showDialog shows it. The dialog field is the only shared state. Once
 * the Activity is finishing, nearly every step is skipped, so calls made during teardown do
 * nothing.
 */
package com.torlador.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torlador.app.R;
import com.torlador.app.utils.DeviceUtil;

public class CustomDialog {
    private Activity mContext;
    private Dialog dialog = null;
    /**
     * Only showBottomCustomDialog reads this, to choose the gravity and width; the one-argument
     * constructor leaves it null, which falls through to the top-aligned full-width case.
     */
    private String mType;

    public CustomDialog(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.mContext = (Activity) context;
    }
    public CustomDialog(Context context,String mType) {
        this.mContext = (Activity) context;
        this.mType=mType;
    }

    public void showProgressDialog(String msg) {
        if (mContext.isFinishing()) {
            return;
        }
    }

    public void showProgressDialog(int msgID) {
        if (mContext.isFinishing()) {
            return;
        }
    }

    public void showFullScreenCustomDialog(View view) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_full_screen);
            setContentView(view);
            showDialog();
        }
    }

    public void showNoFullScreenCustomDialog(View view) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            showDialog();
        }
    }

    public void showNoFullScreenCustomDialog(View view, boolean canceledOnTouchOutside) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            setCanceledOnTouchOutside(canceledOnTouchOutside);
            showDialog();
        }
    }

    /**
     * This builds and configures the dialog but does not show it, so the caller must call
     * showDialog afterwards; showNoFullScreen does the same steps.
     */
    public void setNoFullScreenCustomDialog(View view, boolean canceledOnTouchOutside) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void showNoFullScreen(View view, boolean canceledOnTouchOutside) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * 根据mType决定对话框的位置和宽度
     */
    public void showBottomCustomDialog(Context mcontext, View view) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);

            // lp is read before the branches and written back with setAttributes afterwards.
            // Widths are in pixels: if DeviceUtil reports a width of 1080, "invited" gives 1000
            // and "acShare" gives 920. "center" keeps the style's width, and any other type is
            // pinned to the top at the full 1080.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            Window dialogWindow = dialog.getWindow();
            if(("invited").equals(mType)){
                dialogWindow.setGravity(Gravity.CENTER);
                lp.width = DeviceUtil.getScreenWidth(mcontext) - (int) (40 * 2f);
            }else if(("acShare").equals(mType)){
                dialogWindow.setGravity(Gravity.CENTER);
                lp.width = DeviceUtil.getScreenWidth(mcontext) - (int) (80 * 2f);
            }else if(("center").equals(mType)){
                dialogWindow.setGravity(Gravity.CENTER);
            }else{
                dialogWindow.setGravity(Gravity.TOP);
                lp.width = DeviceUtil.getScreenWidth(mcontext);

            }
            dialog.getWindow().setAttributes(lp);
            showDialog();
        }
    }

    /**
     * 仅仅创建dialog
     */
    public void creatDialog(Context context, int theme) {
        // Any earlier dialog is dismissed first, so at most one dialog from this instance is open.
        // The new dialog is built on the Activity, not on the passed context, and is not shown
        // yet.
        if (!mContext.isFinishing()) {
            dismissDialog();
            dialog = new Dialog(mContext, theme);
        }
    }

    public void setContentView(View view) {
        if (!mContext.isFinishing() && dialog != null) {
            dialog.setContentView(view);
        }
    }

    public void setContentView(View view, boolean canceledOnTouchOutside) {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                dialog.setContentView(view);
            }
            setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (!mContext.isFinishing() && dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void showDialog() {
        if (!mContext.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                // Clearing the field means later setContentView, setCanceledOnTouchOutside and
                // showDialog calls do nothing until creatDialog runs again.
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        }
    }

    /**
     * Unlike dismissDialog, this only hides the window and keeps the reference, so showDialog can
     * bring back the same dialog with its content.
     */
    public void dismisDialog() {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        // This applies only to the current dialog, and every creatDialog replaces that dialog, so
        // the listener must be set again after each show method.
        if (dialog != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
    }
}
