/*
 * Shows each image of an order-progress record in a grid cell, using the item_order_progress_grid
 * layout handed to the base adapter; fillData loads the image from the entry's imageUrl through
 * the shared ImageLoader.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.module.bean.OrderProgressBean;
import com.torlador.app.utils.SPUtils;

public class OrderProgressItemAdapter extends XjBaseAdapter<OrderProgressBean.Image> {

    public OrderProgressItemAdapter(Context context) {
        super(context, R.layout.item_order_progress_grid);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, OrderProgressBean.Image orderProgressImage) {
        ImageView imageView = holder.getView(R.id.order_progress_img);
        // Display options come from SPUtils, so every cell shares the same loading and placeholder
        // settings.
        ImageLoader.getInstance().displayImage(orderProgressImage.imageUrl, imageView, SPUtils.getDefaultDisplayImageOptions());
    }
}
