/*
 * Binds each message row to the message's text and time, both set straight from the model fields
 * with no parsing or formatting.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.push.Msg;

/**
 * desc: 消息适配器
 */

public class MessageSystemListViewAdapter extends XjBaseAdapter<Msg> {


    public MessageSystemListViewAdapter(Context context) {
        super(context, R.layout.item_message_list);
    }


    @Override
    protected void fillData(ViewHolderUtil holder, int position, Msg model) {
        TextView tvContent = holder.getView(R.id.item_message_tv_content);
        TextView tvTime = holder.getView(R.id.item_message_tv_time);

        tvContent.setText(model.msg);
        tvTime.setText(model.time);

    }
}
