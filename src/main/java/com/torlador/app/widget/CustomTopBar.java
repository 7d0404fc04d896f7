/*
 * Builds a title bar from the top_bar layout, with an icon and text on each side and a title in
 * the middle. initView inflates the layout into this view, caches the five child views and applies
 * any title texts given as XML attributes. The setleftView, setRightView and setCenterView
 * overloads then show, hide and style those views, reading text sizes through getXmlFloatValue.
 * Click listeners and enabled state go to the left_layout and right_layout containers, not to the
 * icons.
 */
package com.torlador.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlador.app.R;

public class CustomTopBar extends LinearLayout {
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView centerView;
    private TextView leftTv;
    private TextView rightTv;
    public ImageView getLeftIcon() {
        return leftIcon;
    }

    /**
     * Replacing a cached view here does not add it to the layout; later setleftView or
     * setRightView calls simply act on the new object instead.
     */
    public void setLeftIcon(ImageView leftIcon) {
        this.leftIcon = leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(ImageView rightIcon) {
        this.rightIcon = rightIcon;
    }

    public TextView getCenterView() {
        return centerView;
    }

    public void setCenterView(TextView centerView) {
        this.centerView = centerView;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public void setRightTv(TextView rightTv) {
        this.rightTv = rightTv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public void setLeftTv(TextView leftTv) {
        this.leftTv = leftTv;
    }
    public CustomTopBar(Context context) {
        super(context);
        initView(null);
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public void initView(AttributeSet attrs) {
        // Fitting system windows lets the system add padding for the status bar area.
        setFitsSystemWindows(true);
        setClipToPadding(true);
        setBackgroundResource(R.color.blue);
        // Inflating with this as the root attaches the layout, so the findViewById calls below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.top_bar, this);
        leftIcon = findViewById(R.id.left_btn);
        centerView = findViewById(R.id.center_btn);
        rightTv=findViewById(R.id.right_tv);
        leftTv=findViewById(R.id.left_tv);
        rightIcon=findViewById(R.id.right_btn);

        if (attrs != null) {
            // Attributes are read by their index in R.styleable.CustomTopbar.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTopbar);
            String title = typedArray.getString(R.styleable.CustomTopbar_bar_title);
            String rightTitle = typedArray.getString(R.styleable.CustomTopbar_bar_text_right);
            String leftTitle = typedArray.getString(R.styleable.CustomTopbar_bar_text_left);

            // A missing or empty attribute leaves that view with whatever visibility the layout
            // gives it.
            if (!TextUtils.isEmpty(title)) {
                centerView.setVisibility(VISIBLE);
                centerView.setText(title);
            }
            if (!TextUtils.isEmpty(rightTitle)) {
                rightTv.setVisibility(VISIBLE);
                rightTv.setText(rightTitle);
            }
            if (!TextUtils.isEmpty(leftTitle)) {
                leftTv.setVisibility(VISIBLE);
                leftTv.setText(leftTitle);
            }
            typedArray.recycle();
        }
    }

    /**
     * A resource id of 0 hides the matching view, so passing 0 for both hides the whole left side.
     * The text gets the text_size_14 size but keeps its current color.
     */
    public void setleftView(int leftIconResId, int leftTextId) {
        if (leftIconResId != 0) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(leftIconResId);
        } else {
            leftIcon.setVisibility(GONE);
        }
        if (leftTextId != 0) {
            leftTv.setVisibility(VISIBLE);
           leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_14));
            leftTv.setText(leftTextId);
        } else {
            leftTv.setVisibility(GONE);
        }
    }

    /**
     * textSz and textColor are resource ids, not raw values. As in setRightView, a textColor of 0
     * keeps the current color.
     */
    public void setleftView(int leftIconResId, int leftTextId,int textSz,int textColor) {
        if (leftIconResId != 0) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(leftIconResId);
        } else {
            leftIcon.setVisibility(GONE);
        }
        if (leftTextId != 0) {
            leftTv.setVisibility(VISIBLE);
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(textSz));
            if(textColor != 0) {
                leftTv.setTextColor(getResources().getColor(textColor));
            }
            leftTv.setText(leftTextId);
        } else {
            leftTv.setVisibility(GONE);
        }
    }

    public void setRightView(int rightIconResId, int rightTextId) {
        if (rightIconResId != 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconResId);
        } else {
            rightIcon.setVisibility(GONE);
        }
        if (rightTextId != 0) {
            rightTv.setVisibility(VISIBLE);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_14));
            // Unlike the two-argument setleftView, this also forces the text to white.
            rightTv.setTextColor(getResources().getColor(R.color.white));
            rightTv.setText(rightTextId);
        } else {
            rightTv.setVisibility(GONE);
        }
    }

    /**
     * textSz must be a dimension id, because getXmlFloatValue reads it as a resource. A textColor
     * of 0 keeps the color the view already has, which may be the white set by the two-argument
     * overload.
     */
    public void setRightView(int rightIconResId, int rightTextId,int textSz,int textColor) {
        if (rightIconResId != 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconResId);
        } else {
            rightIcon.setVisibility(GONE);
        }
        if (rightTextId != 0) {
            rightTv.setVisibility(VISIBLE);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(textSz));
            if(textColor != 0) {
                rightTv.setTextColor(getResources().getColor(textColor));
            }
            rightTv.setText(rightTextId);
        } else {
            rightTv.setVisibility(GONE);
        }
    }

    public void setCenterView(int titleId) {
        if (titleId != 0) {
            centerView.setVisibility(VISIBLE);
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_16));
            centerView.setText(titleId);
        } else {
            centerView.setVisibility(GONE);
        }
    }

    /**
     * An empty or null title hides the center view instead of showing blank text.
     */
    public void setCenterView(String title) {
        if (!TextUtils.isEmpty(title)) {
            centerView.setVisibility(VISIBLE);
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_16));
            centerView.setText(title);
        } else {
            centerView.setVisibility(GONE);
        }
    }
    /**
     * The rules match setCenterView(String), except that size and color come from resource ids and
     * a color of 0 leaves the color unchanged.
     */
    public void setCenterView(String title,int textSz,int textColor) {
        if (!TextUtils.isEmpty(title)) {
            centerView.setVisibility(VISIBLE);
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(textSz));
            if(textColor != 0) {
                centerView.setTextColor(getResources().getColor(textColor));
            }
            centerView.setText(title);
        } else {
            centerView.setVisibility(GONE);
        }
    }
    /**
     * The listener goes on the left_layout container, so a tap anywhere in it, on the icon or the
     * text, reaches the listener.
     */
    public void setleftListener(OnClickListener listener) {
        findViewById(R.id.left_layout).setOnClickListener(listener);
    }

    public void setRightListense(OnClickListener listener) {
        findViewById(R.id.right_layout).setOnClickListener(listener);
    }
    
    /**
     * Disabling the container stops its click listener from firing but leaves the icon and text
     * views themselves as they are.
     */
    public void setLeftEnable(boolean isEnable) {
    	findViewById(R.id.left_layout).setEnabled(isEnable);
    }
    public void setRightEnable(boolean isEnable) {
    	findViewById(R.id.right_layout).setEnabled(isEnable);
    }
    /**
     * Returns the number stored in a dimension resource without converting units: 14sp and 14dp
     * both give 14.0, which callers then apply as sp. The true argument resolves references to
     * other resources first.
     */
    public float getXmlFloatValue(int id) {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(id, typedValue, true);
        return TypedValue.complexToFloat(typedValue.data);
    }
}
