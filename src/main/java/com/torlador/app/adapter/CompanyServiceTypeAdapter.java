/*
 * Binds each service type row to its name and its price, with the price turned into text by
 * String.valueOf and no further formatting.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.CompangDatail;

public class CompanyServiceTypeAdapter extends XjBaseAdapter<CompangDatail.ServiceType> {


    public CompanyServiceTypeAdapter(Context context) {
        super(context, R.layout.item_company_serice_type);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, CompangDatail.ServiceType model) {
        TextView serviceName = holder.getView(R.id.service_name);
        TextView price = holder.getView(R.id.price);
        serviceName.setText(model.serviceName);
        price.setText(String.valueOf(model.price));
    }
}
