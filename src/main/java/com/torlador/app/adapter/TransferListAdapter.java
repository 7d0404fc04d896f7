/*
 * Fills each company row of the transfer list with logo, name, front price in 元, after-price text,
 * registration date and capital. Both constructors run init, which stores the context and the
 * circular image options that fillData uses. Private helpers can also compute a Commercai's
 * distance from the current Baidu location. Others build colored Spannable texts for business
 * years and for a score/comments/sales line.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.manager.LocationManager;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.module.bean.TransferCompany;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.NumberUtils;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.XjStringUtils;

/**
 * 转移的adapter
 */
public class TransferListAdapter extends XjBaseAdapter<TransferCompany> {
    /**
     * Kept for the string resource lookup in fillBussinessYear.
     */
    private Context context;
    private DisplayImageOptions options;
    private boolean isShowMoney = false;//是否显示金额

    public TransferListAdapter(Context context) {
        super(context, R.layout.item_transfer_list);
        init(context);
    }

    /**
     * Lets a caller use a different row layout. That layout must contain every view id that
     * fillData looks up.
     */
    public TransferListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        options = SPUtils.getDefaultCirCleDisplayImageOptions();
    }

    public void setShowMoney(boolean showMoney) {
        isShowMoney = showMoney;
    }

    @Override
    protected void fillData(ViewHolderUtil holderUtil, int position, TransferCompany company) {
        TextView item_company_name, item_company_address_tv, item_company_age;
        TextView tv_registeredCapital, tv_registeredTime, tv_pricesAfter;
        ImageView item_company_img;
        TextView item_company_price;

        item_company_name = holderUtil.getView(R.id.item_company_name);
        holderUtil.getView(R.id.item_company_address);
        item_company_address_tv = holderUtil.getView(R.id.item_company_address_tv);
        item_company_age = holderUtil.getView(R.id.item_company_age);
        tv_registeredCapital = holderUtil.getView(R.id.item_registeredCapital);
        tv_registeredTime = holderUtil.getView(R.id.tv_registeredTime);
        item_company_img = holderUtil.getView(R.id.item_company_img);
        tv_pricesAfter = holderUtil.getView(R.id.tv_pricesAfter);
        item_company_price = holderUtil.getView(R.id.item_company_price);
        // Loads the logo from headImage first. If the company has list images, the block below
        // loads the first one into the same view instead.
        ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(company.headImage), item_company_img, options);
        item_company_name.setText(company.getCompanyName());
        item_company_price.setText(company.getPricesFrot() + "元");
        tv_pricesAfter.setText(company.getPricesAfter());
        // The registration time arrives as a string and is parsed as a long timestamp. A null or
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        tv_registeredTime.setText(EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(company.getRegisteredTime()), "yyyy-MM-dd"));
        tv_registeredCapital.setText(company.getRegisteredCapital());
        if (company.getListImage() != null && company.getListImage().size() > 0) {
            // This request targets the same image view as the logo, so the first list image is
            // what the row ends up showing.
            ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(company.getListImage().get(0).imageUrl), item_company_img, SPUtils.getDefaultCirCleDisplayImageOptions());
        }
    }

    /**
     * 替换公司距离
     */
    private void replaceCompanyDistance(Commercai comm) {
        // The location is null until the location manager has a fix. In that case comm.distance
        // keeps whatever value it had before.
        BDLocation location = LocationManager.getInstance().getCurrLocation();

        if (location != null) {
            double lat = comm.lat;
            double lon = comm.lon;
            // Baidu's DistanceUtil returns the straight-line distance in metres between the
            // current position and the company's coordinates.
            comm.distance = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(lat, lon));
        }
    }

    /**
     * 组装经营固定的文字
     */
    private void fillBussinessYear(TextView textView, String content) {
        String orgStr = context.getResources().getString(R.string.bussiness_year);
        // The bussiness_year resource is used as a format with one placeholder, and an empty
        // content is shown as "0".
        String bussinessStr = String.format(orgStr, TextUtils.isEmpty(content) ? "0" : content);
        SpannableString spanColor = new SpannableString(bussinessStr);
        // The black span runs from where content first appears to the end of the string. For empty
        // content, indexOf("") is 0, so the whole text turns black.
        spanColor.setSpan(new ForegroundColorSpan(Color.BLACK), bussinessStr.indexOf(content), bussinessStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanColor);
    }

    /**
     * 组装分数的文字
     */
    private void fillScore(TextView textView, double score, String comments, String orders) {
        String scoreStr = NumberUtils.formatKeepOneNumber((float) score) + "分";
        String commentsStr = "/" + comments + "条评论/";
        String ordersStr = "已售" + orders;
        // For example, "4.5分" (4 chars) + "/12条评论/" (7 chars) + "已售30" (4 chars) gives 15 chars.
        // The teal span covers 0 to 4 and the orange span covers 11 to 15, so the comments part
        // keeps the default color.
        String totalString = scoreStr + commentsStr + ordersStr;

        SpannableString spanColor = new SpannableString(totalString);
        spanColor.setSpan(new ForegroundColorSpan(Color.rgb(51, 159, 169)), 0, scoreStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanColor.setSpan(new ForegroundColorSpan(Color.rgb(233, 123, 90)), scoreStr.length() + commentsStr.length(), totalString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanColor);
    }
}
