/*
 * Shows a row of check boxes as stars and turns a click into a rating. init takes the first child
 * of each sub-layout under layout_parent as a star and tags it with its position. onClick checks
 * every star up to the clicked one, then reports the count from getRating to the listener, if one
 * is set.
 */
package com.torlador.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.torlador.app.R;

/**
 * 自定义实现五角星评价
 */

public class CustomRatingbar extends LinearLayout implements View.OnClickListener {
    private CheckBox[] checkBoxs;//从左到右，索引依次增大

    public CustomRatingbar(Context context) {
        super(context);
        init(context);
    }

    public CustomRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRatingbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_custom_ratingbar, null);//获取到要显示的布局；
        //初始化星星，每个子布局的第一个子控件为星星
        LinearLayout layout_parent = v.findViewById(R.id.layout_parent);
        // The array length follows the inflated layout, so the layout sets the number of stars,
        // not the code.
        checkBoxs = new CheckBox[layout_parent.getChildCount()];
        for (int i = 0; i < layout_parent.getChildCount(); i++) {
            LinearLayout subLayout = (LinearLayout) layout_parent.getChildAt(i);
            CheckBox cb = (CheckBox) subLayout.getChildAt(0);

            checkBoxs[i] = cb;
            cb.setTag(i);
            cb.setOnClickListener(this);
        }
        this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag();
        for (int i = 0; i < checkBoxs.length; i++) {
            // Clicking the third star (tag 2) checks indexes 0 to 2 and clears the rest, which
            // gives a rating of 3. Because index 0 is always checked after a click, a click can
            // never bring the rating below 1.
            checkBoxs[i].setChecked(i <= index);
        }

        if (null != mListener) {
            mListener.onRatingBar(getRating());
        }
    }

    /**
     * 获取ratingbar的值
     */
    public int getRating() {
        // This counts checked boxes rather than finding the highest one, which matches the
        // contiguous run that onClick sets.
        int rating = 0;
        for (int i = 0; i < checkBoxs.length; i++) {
            CheckBox checkBox = checkBoxs[i];
            if (checkBox.isChecked()) {
                rating++;
            }
        }
        return rating;
    }

    private OnRatingBarChangeListener mListener;

    /**
     * 对ratingbar增加监听器，对不同操作进行回调
     */
    public void setOnRatingBarChangeListener(OnRatingBarChangeListener l) {
        this.mListener = l;
    }

    public interface OnRatingBarChangeListener {
        /**
         * @param index   选中的星星数
         */
        void onRatingBar(int index);
    }

}
