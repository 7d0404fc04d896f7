/*
 * Base ListView adapter over a List. getView recycles rows through ViewHolderUtil and hands each
 * row, with its item, to the subclass's fillData. The data methods change the list and then call
 * notifyDataSetChanged so the list redraws.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器,子类只需在fillData里填充一项。setDatas保留传入的列表本身
 */
public abstract class XjBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected int mItemLayoutId;
    protected List<T> mDatas = new ArrayList<>();

    public XjBaseAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    protected abstract void fillData(ViewHolderUtil holder, int position, T model);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderUtil holder = ViewHolderUtil.get(convertView, parent, mItemLayoutId);
        fillData(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public void setDatas(List<T> datas) {
        if (datas != null) {
            mDatas = datas;
        } else {
            // With null, the list held now is emptied in place, which also empties a list a caller
            // passed to an earlier setDatas.
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 加在列表前面
     */
    public void addNewDatas(List<T> datas) {
        if (datas != null) {
            // Inserted as one block at index 0, keeping its order: [c, d] plus [a, b] becomes [a,
            // b, c, d].
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 加在列表后面
     */
    public void addMoreDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T model) {
        // Removes the first element equal to model; the list is redrawn even when nothing matched.
        mDatas.remove(model);
        notifyDataSetChanged();
    }

    public void clear(boolean notify) {
        mDatas.clear();
        // Passing false lets a caller clear and then refill before a single redraw.
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
