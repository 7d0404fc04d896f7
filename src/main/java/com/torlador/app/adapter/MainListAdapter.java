/*
 * Binds each merchant row with its name, shortened county, services, business years, score line,
 * logo, optional starting price, and a distance recomputed from the device's current location.
 * Whenever a location fix exists, each bind overwrites the bean's distance field, so the value
 * both shown and stored is the live one rather than the server's. Tapping the address area opens
 * the map screen with the merchant's coordinates. The starting-price text appears only after
 * setShowMoney(true).
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.manager.LocationManager;
import com.torlador.app.map.MapActivity;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.utils.NumberUtils;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.XjStringUtils;

/**
 * 商户列表适配器
 */

public class MainListAdapter extends XjBaseAdapter<Commercai> {

    private Context context;
    private DisplayImageOptions options;

    /**
     * Off by default, so price labels stay hidden until a caller turns them on.
     */
    private boolean isShowMoney = false;

    public MainListAdapter(Context context) {
        super(context, R.layout.item_compang_list);
        init(context);
    }

    public MainListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        options = SPUtils.getDefaultCirCleDisplayImageOptions();
    }

    /**
     * 设置是否展示起价金额
     *
     * @param showMoney
     */
    public void setShowMoney(boolean showMoney) {
        isShowMoney = showMoney;
    }


    @Override
    protected void fillData(ViewHolderUtil holder, int position, final Commercai commercai) {
        TextView name = holder.getView(R.id.item_company_name);
        View companyAddressParent = holder.getView(R.id.item_company_address);
        TextView address = holder.getView(R.id.item_company_address_tv);
        TextView byear = holder.getView(R.id.item_company_age);
        TextView buss = holder.getView(R.id.item_company_buss);
        TextView distanceTv = holder.getView(R.id.item_company_distance);
        ImageView icon = holder.getView(R.id.item_company_img);
        TextView ohter = holder.getView(R.id.item_company_ohter);
        TextView price = holder.getView(R.id.item_company_price);

        name.setText(commercai.merchantName);
        // Keeps at most the first three characters of the county name.
        address.setText(commercai.countyName.length() > 3 ? commercai.countyName.substring(0, 3) : commercai.countyName);
        buss.setText(commercai.serverList);
        fillBussinessYear(byear, getYear(commercai.bussinessYear));
        fillScore(ohter, commercai.score, commercai.commentQty, commercai.orderQty);

        ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(commercai.logo), icon, options);

        // Must run before the distance text is set, because it rewrites commercai.distance, which
        // the next line reads.
        replaceCompanyDistance(commercai);

        // distance is in meters: 2350 becomes 2.35, shown with one decimal and a " km" suffix.
        distanceTv.setText(NumberUtils.formatKeepOneNumber((float) commercai.distance / 1000.0F) + " km");

        // The price stays hidden when the lowest price is exactly zero, even if price display is
        // on.
        if (commercai.lowerPrice != 0.0 && isShowMoney) {
            price.setText(commercai.lowerPrice + "起");
            price.setVisibility(View.VISIBLE);
        } else {
            price.setVisibility(View.GONE);
        }

        companyAddressParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapActivity.class);
                // Coordinates are passed as strings, so the map screen must read them as string
                // extras.
                intent.putExtra("lon", String.valueOf(commercai.lon));
                intent.putExtra("lat", String.valueOf(commercai.lat));
                context.startActivity(intent);
            }
        });
    }

    /**
     * 用实时定位替换，保证距离为实时距离
     *
     * @param comm
     */
    private void replaceCompanyDistance(Commercai comm) {

        BDLocation location = LocationManager.getInstance().getCurrLocation();
        // Without a location fix, the bean keeps the distance it already had.
        if (location != null) {
            double lat = comm.lat;
            double lon = comm.lon;
            // 获取此经纬度与列表次经纬度距离
            comm.distance = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(lat, lon));
        }

    }

    /**
     * Returns a fixed fallback label when the value is empty or not an integer. Otherwise it
     * returns the original text plus the year suffix, so "5" becomes "5年".
     */
    private String getYear(String year) {
        int y = -1;
        try {
            if (!TextUtils.isEmpty(year)) {
                y = Integer.parseInt(year);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return y == -1 ? "未认证" : year + "年";
    }

    /**
     * 填充经营年限到UI上，把年限变颜色
     */
    private void fillBussinessYear(TextView textView, String year) {

        String text = String.format(context.getResources().getString(R.string.bussiness_year), year);
        Log.d("MainListAdapter", "Text :" + text);

        SpannableString ss = new SpannableString(text);

        // Colors the text black from the first occurrence of the year to the end of the string.
        // This relies on the formatted resource containing the year value.
        int yearStart = text.indexOf(year);
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), yearStart, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
    }


    /**
     * Builds "score分/comment条评论/已售order" and colors its first and last parts. With text1 "4.5分" (4
     * chars) and comment "12", text2 is 7 chars, so the first color covers 0–4 and the second runs
     * from 11 to the end.
     */
    private void fillScore(TextView textView, double score, String comment, String order) {

        String text1 = NumberUtils.formatKeepOneNumber((float) score) + "分";
        String text2 = "/" + comment + "条评论/";
        String text3 = "已售" + order;

        String text = text1 + text2 + text3;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.rgb(51, 159, 169)), 0, text1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.rgb(233, 123, 90)), text1.length() + text2.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

}
