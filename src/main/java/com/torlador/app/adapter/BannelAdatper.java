/*
 * Pager adapter that maps any pager position onto a fixed list of views, so positions past either
 * end of the list wrap around and reuse the same views.
 */
package com.torlador.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannelAdatper extends PagerAdapter {

    List<View> viewList;

    public BannelAdatper(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.e("bannelAdapter", "destroy _position=" + position);
        // Wraps the position into the list range. With 3 views, position 7 gives (3 + 1) % 3 = 1,
        // and position -1 gives (3 - 1) % 3 = 2.
        int position_l = (viewList.size() + position % viewList.size()) % viewList.size();
        Log.e("bannelAdapter", "destroy _position_l=" + position_l);
        container.removeView(viewList.get(position_l));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("bannelAdapter", "positionc=" + position);
        int position_l = (viewList.size() + position % viewList.size()) % viewList.size();
        Log.e("bannelAdapter", "position_l=" + position_l);
        // The view itself is returned as the page key, which is what isViewFromObject compares
        // against.
        container.addView(viewList.get(position_l));

        return viewList.get(position_l);
    }
}
