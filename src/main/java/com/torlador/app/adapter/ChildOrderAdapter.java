/*
 * Binds each child order row to its progress state and start month, judged against the index of
 * the child that is currently in progress.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.OrderBean;

/**
 * 子订单适配器
 */

public class ChildOrderAdapter extends XjBaseAdapter<OrderBean.OredeInfoNoes> {


    String status;
    /**
     * 1-based number of the current child order. Rows before it show done, and rows after it show
     * not started.
     */
    int index;

    public ChildOrderAdapter(Context context, String status, int index) {
        super(context, R.layout.item_chiild_order);
        this.status = status;
        this.index = index;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, OrderBean.OredeInfoNoes model) {

        TextView tvDate = holder.getView(R.id.child_order_date);
        TextView tvStatus = holder.getView(R.id.child_order_status);
        // With index 2, row 0 shows the completed text, row 1 shows the given status in red, and
        // rows 2 onward show the not-started text in grey.
        if (index == position + 1) {
            tvStatus.setText(status);
            tvStatus.setTextColor(Color.RED);
        } else if (position + 1 < index) {
            tvStatus.setText("已完成");
            tvStatus.setTextColor(Color.GRAY);
        } else {
            tvStatus.setText("未开始");
            tvStatus.setTextColor(Color.GRAY);
        }

        // Renders the year and a zero-padded month separated by " - ", so month 3 becomes "03".
        // Any split or parse failure, including a null startTime, falls back to the raw string.
        StringBuffer sb = new StringBuffer();
        try {
            int y = Integer.parseInt(model.startTime.split("-")[0]);
            int m = Integer.parseInt(model.startTime.split("-")[1]);

            sb.append(y);
            sb.append(" - ");
            if (m < 10) {
                sb.append("0" + m);
            } else {
                sb.append(m);
            }
            tvDate.setText(sb.toString());
        } catch (Exception e) {
            tvDate.setText(model.startTime);
        }

    }
}
