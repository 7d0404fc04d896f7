/*
 * Shows a two-button message dialog with an optional title. The btn_ok and btn_cancel views are
 * exposed as the left and right buttons. Title, message and button labels are kept in fields for
 * onInitView, and setters also push them to the views when they run after inflation. Cancel
 * visibility is read only during onInitView. Each button has its own listener, which is called
 * before the dialog dismisses itself.
 */
package com.torlador.app.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.utils.ViewUtil;

public class ShowMsgDialog extends BaseDialog {
    private String mTitle;
    private String leftBtnText;
    private String rightBtnText;
    private CharSequence mText;
    private TextView tv_title;
    private TextView msg_tv;
    /**
     * Holds btn_ok, so setLeftBtnText relabels the button that fires OnEnsureListener.
     */
    private Button leftBtn;
    /**
     * Holds btn_cancel, so setRightBtnText relabels the button that fires OnCancelListener.
     */
    private Button rightBtn;
    /**
     * Only consulted in onInitView, so setShowCancelBtn must be called before the view is built.
     */
    private boolean isShowCancel = true;
    private SpannableString ss;
    private LinearLayout layout_title;
    private OnEnsureListener mListener;
    private OnCancelListener mCancelListener;

    public ShowMsgDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_showmsg,null);
    }

    @Override
    protected void onInitView(View view) {
        tv_title= view.findViewById(R.id.tv_title);
        msg_tv = view.findViewById(R.id.msg_tv);
        layout_title = view.findViewById(R.id.layout_title);
        // Hiding the cancel button also hides its divider.
        if(!this.isShowCancel){
            view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.btn_divider).setVisibility(View.GONE);
        }
        leftBtn = view.findViewById(R.id.btn_ok);
        rightBtn = view.findViewById(R.id.btn_cancel);
        setClickable(view, R.id.btn_ok);
        setClickable(view, R.id.btn_cancel);
        if(!TextUtils.isEmpty(mTitle)){
            tv_title.setText(mTitle);
        }else{
            layout_title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mText)){
            msg_tv.setText(mText);
        }
        // Applied last, so a spannable set through setMsgSpannableString takes precedence over
        // mText.
        if(ss!=null){
            msg_tv.setText(ss);
        }

        // Null or empty labels keep the texts defined in the layout.
        if(!TextUtils.isEmpty(leftBtnText)){
            leftBtn.setText(leftBtnText);
        }

        if(!TextUtils.isEmpty(rightBtnText)){
            rightBtn.setText(rightBtnText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if(mListener!=null){
                    mListener.onEnsure();
                }
                // Here dismiss sits inside each matched case, so a click on any other id leaves
                // the dialog open.
                dismiss();
                break;
            case R.id.btn_cancel:
                if(mCancelListener!=null){
                    mCancelListener.onCancel();
                }
                dismiss();
                break;
        }

        ViewUtil.doLimitClick(v);
    }

    public void setMsgDialogTitle(String title){
        mTitle = title;
        if(tv_title!=null){
            tv_title.setText(title);
            // Makes the title row visible again if onInitView hid it because the title was empty.
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    public void setShowCancelBtn(boolean isShow){
        this.isShowCancel = isShow;
    }

    public interface OnEnsureListener{
        void onEnsure();
    }

    public interface OnCancelListener{
        void onCancel();
    }

    public void setMsgText(CharSequence text){
        mText = text;
        if(msg_tv!=null){
            msg_tv.setText(text);
        }
    }

    public void setMsgSpannableString(SpannableString s){
        ss = s;
        if(msg_tv!=null){
            msg_tv.setText(s);
        }
    }

    /**
     * Unlike onInitView, once the button exists this writes the value as it is, even when it is
     * empty.
     */
    public void setLeftBtnText(String text){
        leftBtnText = text;
        if(leftBtn!=null){
            leftBtn.setText(leftBtnText);
        }
    }

    public void setRightBtnText(String text){
        rightBtnText = text;
        if(rightBtn!=null){
            rightBtn.setText(rightBtnText);
        }
    }

    public void setOnEnsureListener(OnEnsureListener l){
        mListener = l;
    }

    public void setOnCancelListener(OnCancelListener l){
        mCancelListener = l;
    }
}
