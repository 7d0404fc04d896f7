/*
 * Shows one company transfer listing and lets a visitor call its contact number or go on to order
 * it, while the listing's seller can edit or delete it. initLayout binds the views and reads the
 * listing id from the launching intent and the saved user id. refreshData sends the request; its
 * success callback fills the text fields, appends image URLs to the list the banner already holds,
 * and shows the top-bar menu only to the seller. The popup menu opens ModifyTransferActivity or,
 * after confirmation, deletes the listing and finishes. mTransferCompany stays null until the
 * first successful load.
 */
package com.torlador.app.view.activity.comment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.companytransfer.ModifyTransferActivity;
import com.torlador.app.view.activity.comment.order.CreateTransferOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the phone row click itself and receives banner page clicks, which it ignores.
 */
public class TransferDetailActivity extends BaseActivity  implements View.OnClickListener, OnItemClickListener {

    @Bind(R.id.cb_convenientBanner)
    ConvenientBanner mCb_convenientBanner;

    @Bind(R.id.tv_company_name)
    TextView mTv_company_name;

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
     * Listing id for both the fetch and the delete request; it is empty until initLayout reads the
     * extra.
     */
    private String mCompanyTransfeId = "";
    /**
     * Intent extra key under which mTransferCompany is passed to the modify and order screens.
     */
    public static final String TRANSFERCOMPANY = "Transfercompany";
    /**
     * Contact number from the last successful load; it is null before then, so the phone handler
     * uses its fallback.
     */
    private String mPhone;
    /**
     * Saved user id, or null when none is stored; getDate compares it with the seller id to decide
     * who sees the menu.
     */
    private String mUserId = "";
    TransferCompany mTransferCompany;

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
        // Fills the annotated fields through the view binder; until this runs they are all null.
        ButterKnife.bind(this, this);
        mCompanyTransfeId = getIntent().getStringExtra(CommentTransferActivity.COMPANYTRANSFEID);
        mUserId = SPUtils.getStringPreference(TransferDetailActivity.this, "KEY_USER_ID", null);

    }


    @Override
    protected void refreshData() {
        super.refreshData();
        // getDate only sends the request; the fields and image list are filled later in its
        // success callback.
        getDate();
        // onSuccess only appends to this list, so earlier URLs must be removed for a reload to
        // show just the current images.
        networkImages.clear();
        initBanner();
    }



    /**
     * The banner gets the networkImages list itself, so URLs added later appear once
     * notifyDataSetChanged is called. Each page is drawn by a NetworkImageHolderView.
     */
    private void initBanner() {
        mCb_convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                //设置两个点图片作为切换指示器，不设置则没有指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        //设置点击监听事件
                .setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mCb_convenientBanner.startTurning(3000);
    }

    //停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        mCb_convenientBanner.stopTurning();
    }

    /**
     * The list is shared with the banner. It must be changed in place, not replaced, or the banner
     * keeps the old list.
     */
    List<String> networkImages = new ArrayList<>();


    @Override
    protected void addListense() {
        // The right top-bar text opens the seller menu; getDate hides it unless the current user
        // owns the listing.
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPopupWindow(v);
            }
        });
    }

    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(TransferDetailActivity.this).inflate(R.layout.pop_window, null);
        // The final true makes the popup focusable, so it takes focus while open.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // Passes mTransferCompany as it stands, so before a successful load the edit screen
        // receives null.
        contentView.findViewById(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改
                startActivity(new Intent(TransferDetailActivity.this, ModifyTransferActivity.class).putExtra(TRANSFERCOMPANY,mTransferCompany));

            }
        });
        // Deletion needs a second step: in the dialog, the positive button only dismisses and the
        // negative one calls delte.
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                new AlertDialog.Builder(TransferDetailActivity.this).setMessage("您确定删除该条数据吗?")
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
        // Anchors the popup just below the tapped top-bar view.
        popupWindow.showAsDropDown(v);
    }

    /**
     * The annotation wires the phone row through the view binder. Other ids fall through the
     * switch with no action.
     */
    @OnClick({R.id.tv_tell_phone})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tell_phone:
                if (TextUtils.isEmpty(mPhone)) {
                    // Falls back to a fixed number when the listing gave none or has not loaded
                    // yet.
                    mPhone = "4001234567";
                }
                Uri uri = Uri.parse("tel:" + mPhone);
                // ACTION_CALL places the call without showing a dialer, so it needs CALL_PHONE.
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                // If the permission is not granted, the tap does nothing; no permission request is
                // made here.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                break;
        }
    }

    private void getDate() {
        String isLogin = SPUtils.isLoginiMei(this);
        // The wait dialog is hidden first in both callbacks, so neither outcome leaves it on
        // screen.
        showWaitDlg("正在加载",true);
        HttpRequestTool.getInstance().getCompanyTransfe(mCompanyTransfeId,isLogin,
                new HttpRequestTool.HttpRequestCallBack<TransferCompany>() {
                    @Override
                    public void onSuccess(BaseResponse<TransferCompany> response) {
                        showWaitDlg("",false);
                        // A response with null attributes leaves the screen and mTransferCompany
                        // unchanged and shows no message.
                        if(response.getAttributes() != null) {
                            mTransferCompany = response.getAttributes();
                            mTv_company_name.setText(mTransferCompany.getCompanyName());
                            // The front price gets a deposit label and a yuan suffix; the
                            // remaining price below gets only the suffix.
                            mTv_pricesFrot.setText("定金 : " + mTransferCompany.getPricesFrot() + "元");
                            mTv_registeredCapital.setText(mTransferCompany.getRegisteredCapital());
                            mTv_describeInfo.setText(mTransferCompany.getDescribeInfo());
                            mTv_companyAddress.setText(mTransferCompany.getCompanyAddress());
                            mTv_businessArea.setText(mTransferCompany.getBusinessArea());
                            mTv_pricesAfter.setText(mTransferCompany.getPricesAfter()+"元");
                            // Registered time must arrive as a decimal string; Long.valueOf throws
                            // NumberFormatException for anything else, including null.
                            mTv_registeredTime.setText(EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(mTransferCompany.getRegisteredTime()), "yyyy-MM-dd"));
                            mTv_businessTerm.setText(mTransferCompany.getBusinessTerm());
                            mPhone = mTransferCompany.getLinkPhone();

                            // Appends the image URLs in list order; the banner redraws them after
                            // notifyDataSetChanged.
                            for (ListImage listImage : mTransferCompany.getListImage()) {
                                networkImages.add(listImage.imageUrl);
                            }
                            mCb_convenientBanner.notifyDataSetChanged();
                            // The menu is hidden first, then shown only when a saved user id
                            // exists and equals the seller id, so visitors and logged-out users
                            // never see it.
                            getCustomTopBar().getRightTv().setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(mUserId) && mUserId.equals(mTransferCompany.getSellerId())){
                                getCustomTopBar().getRightTv().setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFail(String error) {
                        showWaitDlg("",false);
                        ViewUtil.showToastFailRetry("添加转让");
                    }
                });
    }

    private void delte() {
        String isLogin = SPUtils.isLoginiMei(this);
        showWaitDlg("正在删除",true);
        HttpRequestTool.getInstance().delteCompanyTransfe(mCompanyTransfeId,isLogin,
                new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("",false);
                        // The screen closes only when the response carries attributes; otherwise
                        // the dialog is hidden and the screen stays, with no message.
                        if(response.getAttributes() != null) {
                            ViewUtil.showToast("删除成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        showWaitDlg("",false);
                        ViewUtil.showToastFailRetry("添加转让");
                    }
                });
    }

    /**
     * initBanner routes banner page taps here, but they have no effect.
     */
    @Override
    public void onItemClick(int position) {

    }

    @OnClick(R.id.tv_buy)
    public void buy(){
        // Passes the current listing to the order screen under TRANSFERCOMPANY; before the first
        // successful load that value is null.
        startActivity(new Intent(TransferDetailActivity.this,CreateTransferOrderActivity.class).putExtra(TRANSFERCOMPANY,mTransferCompany));
    }
}
