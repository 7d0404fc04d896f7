/*
 * Draws A to Z in 26 equal vertical slots and keeps the touched slot in choose. onDraw highlights
 * that slot, and onTouchEvent reports a letter only when the slot changes, clearing the slot on
 * release.
 */
package com.torlador.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排 A-Z 字母条，手指所在的字母变化时回调
 */
public class MyLetterListView extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private Paint paint = new Paint();
    // 当前按下的字母，-1 表示没有
    private int choose = -1;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() / 26f;
        // Text size is 80% of a slot's height or 70% of the view's width, whichever is smaller, so
        // each letter fits both ways.
        paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.7f));
        for (int i = 0; i < 26; i++) {
            String s = String.valueOf((char) ('A' + i));
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            // The baseline sits 20% of a slot above the slot's bottom; on a 520 px view each slot
            // is 20 px, so the baseline of A is at y 16.
            canvas.drawText(s, (getWidth() - paint.measureText(s)) / 2, h * (i + 1) - h * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a slot by proportion: on a 520 px view, y 130 gives 130/520*26 = 6.5,
        // truncated to 6, the letter G. A y just above the top truncates toward zero and still
        // gives A, while a y below the view gives 26 or more, which the range check ignores.
        int c = (int) (event.getY() / getHeight() * 26);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (c != choose && c >= 0 && c < 26) {
            choose = c;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(String.valueOf((char) ('A' + c)));
            }
        }
        invalidate();
        // Returning true keeps the move and up events of the same gesture coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
