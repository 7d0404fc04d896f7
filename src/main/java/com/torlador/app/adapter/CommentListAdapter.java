/*
 * Fills a comment row with the reviewer's avatar, name, formatted date, score and text.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.module.bean.CommentListModel;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;

public class CommentListAdapter extends XjBaseAdapter<CommentListModel.CommentModel> {

    public CommentListAdapter(Context context) {
        super(context, R.layout.item_comment_list);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, CommentListModel.CommentModel model) {
        ImageView imageView = holder.getView(R.id.item_comment_img);
        TextView commentName = holder.getView(R.id.item_comment_name);
        TextView commentTime = holder.getView(R.id.item_comment_time);
        TextView commentScore = holder.getView(R.id.item_comment_sore);
        // An empty imageUrl is replaced by a bare scheme string. The loader then still gets a
        // non-empty URI, and the circular default-avatar options decide what shows.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(model.imageUrl) ? "http://" : model.imageUrl,
                imageView, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());

        commentName.setText(model.clientManageName);
        // createDate must be a numeric string. It is parsed to a long and rendered as yyyy-MM-dd
        // by the time helper.
        commentTime.setText(EvideoTimeUtil.TimestampToSimpleDate(Long.parseLong(model.createDate),"yyyy-MM-dd"));
        commentScore.setText("评分:" + model.score);

        holder.setText(R.id.item_comment_context,model.content);
    }
}
