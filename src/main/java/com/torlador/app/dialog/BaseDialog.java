/*
 * Base for dialogs whose content is built on first show. onCreate asks the subclass to inflate its
 * view, lets it fill that view in onInitView, sets it as content and sizes the window.
 * setClickable wires buttons so each click reaches the dialog's onClick and then dismisses the
 * dialog.
 */
package com.torlador.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlador.app.R;

/**
 * 对话框基类,第一次show时才创建布局,所以show之前设置的值在onInitView里生效
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context, R.style.dialog_no_full_screen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = onInflateView(LayoutInflater.from(getContext()));
        // onInitView runs before setContentView, so subclasses fill the view before it is
        // attached.
        onInitView(view);
        // On a 1080 px wide screen the width is 1080 * 85 / 100 = 918 px.
        setContentView(view);
        // 宽度为屏幕的85%
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract View onInflateView(LayoutInflater inflater);

    protected void onInitView(View view) {
    }

    /**
     * 点击时先交给onClick处理,再关闭对话框
     */
    protected void setClickable(View root, int id) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog.this.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * 全屏显示,在show之后调用
     */
    protected void setFullContent() {
        // Only takes effect after show. onCreate runs during the first show and sets the 85%
        // width, which would overwrite an earlier call.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
    }
}
