/*
 * Shows a message dialog with an optional title and three buttons (left, OK, cancel) whose labels
 * can be replaced. Setters store their values in fields that onInitView reads when the view is
 * built, and setters called after that also write straight to the views. The cancel button's
 * visibility is the exception: it is read only in onInitView. A click on any button goes to the
 * single OnBtnListener, and then the dialog dismisses itself.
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

public class ShowMsgCustomBtnDialog extends BaseDialog {
    private String mTitle;
    private CharSequence mText;
    private TextView tv_title;
    private TextView msg_tv;
    private Button btnLeft;
    private Button btnOk;
    private Button btnCancel;
    /**
     * Read only in onInitView, so setShowCancelBtn has an effect only when called before the view
     * is built; by default the cancel button and its divider are shown.
     */
    private boolean isShowCancel = true;
    /**
     * When non-null, this replaces mText in msg_tv, because onInitView applies it second.
     */
    private SpannableString ss;
    private LinearLayout layout_title;
    private OnBtnListener mListener;
    private String leftBtnText ;
    private String okBtnText ;
    private String cancelBtnText ;

    public ShowMsgCustomBtnDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_showmsg_custom_btn,null);
    }

    @Override
    protected void onInitView(View view) {
        tv_title= view.findViewById(R.id.tv_title);
        msg_tv = view.findViewById(R.id.msg_tv);
        layout_title = view.findViewById(R.id.layout_title);
        if(!this.isShowCancel){
            view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.btn_divider).setVisibility(View.GONE);
        }
        setClickable(view, R.id.btn_left);
        setClickable(view, R.id.btn_ok);
        setClickable(view, R.id.btn_cancel);
        btnLeft = view.findViewById(R.id.btn_left);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // A null or empty title hides the whole title row instead of showing a blank one.
        if(!TextUtils.isEmpty(mTitle)){
            tv_title.setText(mTitle);
        }else{
            layout_title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mText)){
            msg_tv.setText(mText);
        }
        // Applied after mText, so if both a text and a spannable were set, the spannable is what
        // the message view shows.
        if(ss!=null){
            msg_tv.setText(ss);
        }
        // Null or empty labels leave the button text defined in the layout.
        if(!TextUtils.isEmpty(leftBtnText)){
            btnLeft.setText(leftBtnText);
        }
        if(!TextUtils.isEmpty(okBtnText)){
            btnOk.setText(okBtnText);
        }
        if(!TextUtils.isEmpty(cancelBtnText)){
            btnCancel.setText(cancelBtnText);
        }
    }

    public void setButtonText(String leftBtnText, String okBtnText, String cancelBtnText){
        this.leftBtnText = leftBtnText;
        this.okBtnText = okBtnText;
        this.cancelBtnText = cancelBtnText;
        // Only btnLeft is checked because onInitView assigns all three buttons together. Before
        // that point the stored labels are applied by onInitView itself.
        if(btnLeft!=null){
            if(!TextUtils.isEmpty(leftBtnText)){
                btnLeft.setText(leftBtnText);
            }
            if(!TextUtils.isEmpty(okBtnText)){
                btnOk.setText(okBtnText);
            }
            if(!TextUtils.isEmpty(cancelBtnText)){
                btnCancel.setText(cancelBtnText);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id skip every case but still reach dismiss below.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if(mListener!=null){
                    mListener.onCancel();
                }
                break;
            case R.id.btn_ok:
                if(mListener!=null){
                    mListener.onEnsure();
                }
                break;
            case R.id.btn_left:
                if(mListener!=null){
                    mListener.onLeftClick();
                }
                break;
        }
        // Runs after the listener for every click, so listeners never need to close the dialog
        // themselves.
        dismiss();

        ViewUtil.doLimitClick(v);
    }

    public void setMsgDialogTitle(String title){
        mTitle = title;
        if(tv_title!=null){
            tv_title.setText(title);
            // Re-shows the title row, which onInitView hides when no title was set.
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    public void setShowCancelBtn(boolean isShow){
        this.isShowCancel = isShow;
    }

    /**
     * One callback per button: onLeftClick for btn_left, onEnsure for btn_ok, onCancel for
     * btn_cancel.
     */
    public interface OnBtnListener{
        void onLeftClick();
        void onEnsure();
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

    public void setOnBtnListener(OnBtnListener l){
        mListener = l;
    }
}
