/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds,
 * so the grid grows to fit every row instead of scrolling.
 */
package com.torlador.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView，高度撑满全部内容，可放在 ListView 头部里
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
