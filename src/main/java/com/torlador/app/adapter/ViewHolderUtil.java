/*
 * Caches the child views of one inflated list item. get either inflates a new item and stores the
 * holder in its tag, or takes the holder back from a recycled view's tag. getView then looks up
 * each id only once and reuses the result.
 */
package com.torlador.app.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表项的View缓存,保存在convertView的tag里
 */
public class ViewHolderUtil {
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    private ViewHolderUtil(ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolderUtil get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolderUtil(parent, layoutId);
        }
        // A non-null convertView must be one this class inflated, otherwise the tag is not a
        // ViewHolderUtil and the cast fails.
        return (ViewHolderUtil) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            // The lookup is cached per id, so later calls for the same id skip findViewById.
            mViews.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails where the caller assigns the
        // result.
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
