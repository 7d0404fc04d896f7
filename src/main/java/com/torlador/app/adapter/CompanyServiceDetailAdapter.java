/*
 * List adapter for service menu rows with single-choice checkboxes. The chosen row index lives in
 * checkedPosition. A checkbox click stores the index, rebinds every row so only that row stays
 * checked, and then reports the index to the hosting activity.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.CompangServiceDetail;
import com.torlador.app.view.activity.main.CompanyServiceDetailActivity;

/**
 * 界面名：服务明细
 * 单选勾选
 */

public class CompanyServiceDetailAdapter extends XjBaseAdapter<CompangServiceDetail.Menu> {

    Context context;
    /**
     * Starts at 0, so the first row is checked before any click.
     */
    int checkedPosition = 0;

    /**
     * The context must be a CompanyServiceDetailActivity, because the click handler casts it to
     * report the chosen index.
     */
    public CompanyServiceDetailAdapter(Context context) {
        super(context, R.layout.item_service_datail_list);
        this.context = context;
    }

    public CompanyServiceDetailAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.context = context;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, final int position, CompangServiceDetail.Menu menu) {
        TextView serviceName = holder.getView(R.id.service_name);
        TextView serviceIntro = holder.getView(R.id.service_intro);
        CheckBox checkBox = holder.getView(R.id.service_detail_checkbox);

        serviceName.setText(menu.menuName);

        // Rows of type "B" show the month count; all other rows show the sub name.
        String unit = "B".equals(menu.serverType) ? menu.serverMonthCount : menu.serviceSubName;
        serviceIntro.setText(unit);

        if (position == checkedPosition) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("adapter", "checkBox");
                setClickCheckBox(position);
                // Rebinding every row clears the old check. Without this, the previously checked
                // box would stay on.
                notifyDataSetChanged();
                ((CompanyServiceDetailActivity) context).clickCheckBox(position);
            }
        });
    }


    public void setClickCheckBox(int position) {
        checkedPosition = position;
    }
}
