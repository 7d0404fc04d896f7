/*
 * Renders the progress stages of an order. Each row shows a stage's title, an optional block of
 * financial figures and a grid of images. fillData fills each row: when desc is present, setDesc
 * parses it as JSON into Desc, and a nested OrderProgressItemAdapter shows the stage's images.
 * Tapping an image opens OpenImageActivity with that image's URL.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlador.app.R;
import com.torlador.app.module.bean.OrderProgressBean;
import com.torlador.app.view.activity.order.OpenImageActivity;
import com.torlador.app.widget.CustomGridView;

public class OrderProgressAdapter extends XjBaseAdapter<OrderProgressBean.Progress> {

    public OrderProgressAdapter(Context context) {
        super(context, R.layout.item_order_progress);
    }

    @Override
    protected void fillData(ViewHolderUtil holderUtil, int position, final OrderProgressBean.Progress progress) {
        TextView title = holderUtil.getView(R.id.order_progress_title1);
        CustomGridView gridView = holderUtil.getView(R.id.order_progress_gridView);
        LinearLayout desclayout = holderUtil.getView(R.id.desc);
        title.setText(progress.servicTypeName);
        // The figures block is parsed and shown only when desc is non-empty. Otherwise it is
        // hidden, so a reused row does not keep another stage's figures.
        if (!TextUtils.isEmpty(progress.desc)) {
            desclayout.setVisibility(View.VISIBLE);
            setDesc(holderUtil, progress);
        } else
            desclayout.setVisibility(View.GONE);
        OrderProgressItemAdapter itemAdapter = new OrderProgressItemAdapter(mContext);
        itemAdapter.setDatas(progress.image);
        gridView.setAdapter(itemAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OpenImageActivity.class);
                // Here position is the index within this stage's image grid, not the row position
                // of the outer list.
                intent.putExtra("url", progress.image.get(position).imageUrl);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 解析  desc字段
     *
     * @param holderUtil
     * @param progress
     */
    private void setDesc(ViewHolderUtil holderUtil, OrderProgressBean.Progress progress) {
        Gson gson = new Gson();
        // Gson maps JSON keys onto Desc fields by name. A missing key leaves its field null, and
        // the label then reads, for example, "利润:null". Malformed JSON makes fromJson throw.
        Desc desc = gson.fromJson(progress.desc, Desc.class);
        TextView fund = holderUtil.getView(R.id.provident_fund);
        TextView profit = holderUtil.getView(R.id.profit);
        TextView tax = holderUtil.getView(R.id.tax);
        TextView turnover = holderUtil.getView(R.id.turnover);
        TextView medicare = holderUtil.getView(R.id.medicare);
        TextView cost = holderUtil.getView(R.id.cost);
        TextView social_security = holderUtil.getView(R.id.social_security);

        fund.setText("公积金:" + desc.provident_fund);
        profit.setText("利润:" + desc.profit);
        tax.setText("税金:" + desc.tax);
        turnover.setText("营业额:" + desc.turnover);
        medicare.setText("医保:" + desc.medicare);
        // The cost figure comes from the field named codt, so the JSON key must also be codt.
        cost.setText("成本:" + desc.codt);
        social_security.setText("社保:" + desc.social_security);
    }

    public class Desc {
        public String turnover;
        public String medicare;
        public String profit;
        public String social_security;
        public String provident_fund;
        public String codt;
        public String tax;
    }


}
