/*
 * One reusable waiting dialog. loadStatusShow stores the message, updates the text if the layout
 * exists yet and shows the dialog if it is hidden. loadStatusHide dismisses it only while it is
 * showing.
 */
package com.torlador.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlador.app.R;

/**
 * 等待对话框,一个实例反复显示/隐藏
 */
public class LoadingDialog extends BaseDialog {
    private String mMsg;
    private TextView msgTv;

    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_loading, null);
    }

    @Override
    protected void onInitView(View view) {
        msgTv = view.findViewById(R.id.loading_msg);
        // Applies a message set by loadStatusShow before the first show, when msgTv was still
        // null.
        msgTv.setText(mMsg);
    }

    public void loadStatusShow(String msg) {
        // A null or empty message falls back to the default waiting text.
        mMsg = TextUtils.isEmpty(msg) ? getContext().getString(R.string.msg_waiting) : msg;
        if (msgTv != null) {
            msgTv.setText(mMsg);
        }
        if (!isShowing()) {
            show();
        }
    }

    public void loadStatusHide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
