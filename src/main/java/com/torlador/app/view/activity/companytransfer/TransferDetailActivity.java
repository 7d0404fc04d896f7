/*
 * Shows one company-transfer listing fetched by id and lets the viewer buy it, call the listed
 * phone, or edit or delete it. show starts the screen with the id and an edit flag as intent
 * extras; initLayout reads them and the stored user id and hides the buy button. refreshData
 * requests the listing, and the success callback fills the text views, appends image URLs to the
 * list the banner already holds, and sets the buy button and edit title by comparing seller id to
 * user id. The edit title opens a popup that leads to the modify screen or to a confirmed delete
 * request.
 */
package com.torlador.app.view.activity.companytransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlador.app.R;
import com.torlador.app.adapter.NetworkImageHolderView;
import com.torlador.app.module.bean.ListImage;
import com.torlador.app.module.bean.TransferCompany;
import com.torlador.app.utils.CompetenceUtils;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.companytransfer.order.CreateTransferOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class TransferDetailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Intent extra keys shared by show, which writes them, and initLayout, which reads them back.
     */
    private static final String KEY_TRANSFERCOMPANY = "Transfercompany";
    private static final String KEY_ISCAN_EDIT = "isCanEdit";
    @Bind(R.id.cb_convenientBanner)
    ConvenientBanner mCb_convenientBanner;
    @Bind(R.id.tv_company_name)
    TextView mTv_company_name;
    @Bind(R.id.tv_buy)
    TextView tv_buy;
    @Bind(R.id.tv_pricesFrot)
    TextView mTv_pricesFrot;
    @Bind(R.id.tv_registeredCapital)
    TextView mTv_registeredCapital;
    @Bind(R.id.tv_describeInfo)
    TextView mTv_describeInfo;
    @Bind(R.id.tv_companyAddress)
    TextView mTv_companyAddress;
    @Bind(R.id.tv_businessArea)
    TextView mTv_businessArea;
    @Bind(R.id.tv_pricesAfter)
    TextView mTv_pricesAfter;
    @Bind(R.id.tv_registeredTime)
    TextView mTv_registeredTime;
    @Bind(R.id.tv_businessTerm)
    TextView mTv_businessTerm;

    /**
     * Null until the first load succeeds; buy and the modify popup hand this object on.
     */
    TransferCompany mTransferCompany;
    private String mPhone;
    /**
     * Defaults to false when the extra is absent, so the edit title only appears when a caller
     * asked for it.
     */
    private boolean isCanEdit = false;
    private String mCompanyTransfeId = "";
    private String mUserId = "";
    /**
     * The banner keeps this list after initBanner; the load callback appends to it and notifies
     * the banner instead of building a new list.
     */
    List<String> networkImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.ctb_top_bar;
    }


    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        mCompanyTransfeId = getIntent().getStringExtra(KEY_TRANSFERCOMPANY);
        isCanEdit = getIntent().getBooleanExtra(KEY_ISCAN_EDIT, false);
        // A null result means no stored user, and the seller check in getDate then treats the
        // viewer as a buyer.
        mUserId = SPUtils.getStringPreference(this, "KEY_USER_ID", null);
        setCustomTopRightTitle(0, 0);
        // Buy stays hidden until the listing loads, so buy never runs with mTransferCompany still
        // null.
        tv_buy.setVisibility(View.GONE);
    }

    /**
     * Sets a default from the edit flag only; getDate calls this first and then overrides it with
     * the seller check.
     */
    private void setupTitle() {
        if (isCanEdit) {
            tv_buy.setVisibility(View.VISIBLE);
            setCustomTopRightTitle(0, R.string.edit);
        } else {
            tv_buy.setVisibility(View.GONE);
            setCustomTopRightTitle(0, 0);
        }
    }


    /**
     * This overload always opens the screen with editing allowed.
     */
    public static void show(Context context, String companyTransfeId) {
        show(context, companyTransfeId, true);
    }


    public static void show(Context context, String companyTransfeId, boolean isCanEdit) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra(KEY_TRANSFERCOMPANY, companyTransfeId);
        intent.putExtra(KEY_ISCAN_EDIT, isCanEdit);
        context.startActivity(intent);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // The request is issued first; the clear and banner setup below run right after it is
        // sent, and the success callback later refills networkImages.
        getDate();
        networkImages.clear();
        // Hands the banner the emptied list, so images from a previous load are dropped before new
        // ones arrive.
        initBanner();

    }

    private void initBanner() {
        //网路图片例子
        mCb_convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this);

    }


    //开始自动翻页
    @Override
    public void onResume() {
        // While visible the banner turns pages every 3000 ms; onPause stops it again.
        super.onResume();
        //开始自动翻页
        mCb_convenientBanner.startTurning(3000);
    }

    //停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mCb_convenientBanner.stopTurning();
    }

    @Override
    protected void addListense() {
        // Tapping the top-right title opens the modify and delete popup anchored under it.
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
    }

    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        // The last argument makes the popup focusable; with the background drawable and outside
        // touch set below, a tap outside closes it.
        PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the loaded listing object rather than the id to the modify screen.
                ModifyTransferActivity.show(TransferDetailActivity.this, mTransferCompany);
            }
        });
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the two buttons, the one labelled 确定 calls delte; the other only dismisses
                // the dialog.
                new AlertDialog.Builder(TransferDetailActivity.this)
                        .setMessage("您确定删除该条数据吗?")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delte();
                    }
                }).show();

            }
        });
        // Drops the popup down from the view that was tapped, the top-right title.
        popupWindow.showAsDropDown(v);
    }

    @Override
    @OnClick({R.id.tv_tell_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tell_phone:
                // Falls back to a fixed number when the listing has no link phone or has not
                // loaded yet, so the dial always gets a value.
                if (TextUtils.isEmpty(mPhone)){
                    mPhone="4000000000";
                }
                CompetenceUtils.callPhone(TransferDetailActivity.this, mPhone);
                break;
            default:
                break;
        }
    }

    /**
     * Banner taps are registered in initBanner but do nothing.
     */
    @Override
    public void onItemClick(int position) {

    }


    private void getDate() {
        // The login value from preferences goes with the request, as it does in delte.
        String isLogin = SPUtils.isLoginiMei(this);
        showWaitDlg("正在加载", true);
        HttpRequestTool.getInstance().getCompanyTransfe(mCompanyTransfeId, isLogin, new HttpRequestTool.HttpRequestCallBack<TransferCompany>() {
            @Override
            public void onSuccess(BaseResponse<TransferCompany> response) {
                showWaitDlg("", false);
                if (response.getAttributes() != null) {
                    mTransferCompany = response.getAttributes();
                    mTv_company_name.setText(mTransferCompany.getCompanyName());
                    // Deposit text gets a label prefix, while the later price only gets the 元
                    // suffix.
                    mTv_pricesFrot.setText("定金 : " + mTransferCompany.getPricesFrot() + "元");
                    mTv_registeredCapital.setText(mTransferCompany.getRegisteredCapital());
                    mTv_describeInfo.setText(mTransferCompany.getDescribeInfo());
                    mTv_companyAddress.setText(mTransferCompany.getCompanyAddress());
                    mTv_businessArea.setText(mTransferCompany.getBusinessArea());
                    mTv_pricesAfter.setText(mTransferCompany.getPricesAfter() + "元");
                    // getRegisteredTime must parse as a long, or Long.valueOf throws before the
                    // remaining fields are filled.
                    mTv_registeredTime.setText(EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(mTransferCompany.getRegisteredTime()), "yyyy-MM-dd"));
                    mTv_businessTerm.setText(mTransferCompany.getBusinessTerm());
                    mPhone=mTransferCompany.getLinkPhone();
                    for (ListImage listImage : mTransferCompany.getListImage()) {
                        networkImages.add(listImage.imageUrl);
                    }
                    // Needed because images are appended to the list the banner already holds
                    // rather than passed in again.
                    mCb_convenientBanner.notifyDataSetChanged();

                    setupTitle();
                    // Overrides setupTitle: if the viewer is the seller, buy is hidden and edit
                    // shows only when isCanEdit; otherwise buy shows and the edit title is
                    // cleared. E.g. seller viewing with isCanEdit false: no buy, no edit; another
                    // user with isCanEdit true: buy shown, no edit.
                    if (!TextUtils.isEmpty(mUserId) && mUserId.equals(mTransferCompany.getSellerId())) {
                        tv_buy.setVisibility(View.GONE);
                        if (isCanEdit) {
                            setCustomTopRightTitle(0, R.string.edit);
                        }
                    } else {
                        tv_buy.setVisibility(View.VISIBLE);
                        setCustomTopRightTitle(0, 0);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                // On failure the dialog is closed and the fields keep whatever they showed before.
                ViewUtil.showToastFailRetry("添加转让");
            }
        });
    }

    private void delte() {
        String isLogin = SPUtils.isLoginiMei(this);
        showWaitDlg("正在删除", true);
        HttpRequestTool.getInstance().delteCompanyTransfe(mCompanyTransfeId, isLogin, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                // A response with null attributes just closes the dialog and keeps the screen
                // open.
                if (response.getAttributes() != null) {//删除成功
                    ViewUtil.showToast("删除成功");
                    // Closing the screen after a successful delete returns to the previous screen.
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("添加转让");
            }
        });
    }

    /**
     * 购买操作
     */
    @OnClick({R.id.tv_buy})
    public void buy() {
        // Reachable only once loading has made tv_buy visible, so the listing passed here is set.
        CreateTransferOrderActivity.show(TransferDetailActivity.this, mTransferCompany);
    }
}
