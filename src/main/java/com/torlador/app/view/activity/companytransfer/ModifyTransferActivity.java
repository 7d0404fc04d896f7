/*
 * Lets the user edit an existing company-transfer listing and submit the changes. show starts the
 * screen with a TransferCompany extra. initLayout copies that listing into the form and loads its
 * remote images asynchronously into the photo grid. onClick opens the date and area pickers, and
 * on save it passes the trimmed inputs to the ten-argument saveAdd. That method validates them
 * into mDateMap and then calls updatePhone, which uploads every grid image through updateImg. Once
 * the last upload succeeds, the no-argument saveAdd sends the form map together with the uploaded
 * and deleted image lists. The photo lists and mDateMap are fields shared by these asynchronous
 * steps.
 */
package com.torlador.app.view.activity.companytransfer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlador.app.R;
import com.torlador.app.adapter.PhotosAdapter;
import com.torlador.app.dialog.CountySelectDialog;
import com.torlador.app.dialog.DateDialog;
import com.torlador.app.dialog.ProvinceSelectDialog;
import com.torlador.app.manager.ImagePickManager;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.ListImage;
import com.torlador.app.module.bean.TransferCompany;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.FileUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyTransferActivity extends BaseActivity implements View.OnClickListener {
    /**
     * show stores the listing under this extra key and initLayout reads it back, so both sides
     * must use this constant.
     */
    private static final String KEY_TRANSFERCOMPANY = "Transfercompany";
    /**
     * Only the id of this listing goes into the request. Its other fields only prefill the form,
     * and the submitted values come from the form.
     */
    TransferCompany mTransferCompany;
    private ImagePickManager imagePickManager;
    /**
     * Grid content. Index 0 holds a null slot added in initLayout and real images follow from
     * index 1. This is why updatePhone starts its loop at 1 and updateImg compares against size
     * minus one.
     */
    private List<ListImage> mPhotos;
    private PhotosAdapter mPhotosAdapter;
    @Bind(R.id.gv_photo)
    CustomGridView mGvPhotos;
    /**
     * Holds the images the server accepted during the current save attempt. updateImg callbacks
     * fill it and updatePhone empties it before uploading.
     */
    private List<ListImage> mPhotoResult = new ArrayList<>();
    /**
     * Images to remove on the server. The adapter shares this list by reference, and updatePhone
     * appends each existing image it uploads again.
     */
    private List<ListImage> mPhotoDelete = new ArrayList<>();
    /**
     * The ten-argument saveAdd fills these request parameters and the no-argument saveAdd sends
     * them. The map is never cleared between attempts, so each key is simply overwritten.
     */
    Map<String, String> mDateMap = new HashMap<>();
    @Bind(R.id.tv_time)
    TextView mTv_Time;
    private CountySelectDialog mCityDialog;
    private CountySelectDialog mCountyDialog;
    private ProvinceSelectDialog mProvinceDialog;

    private DateDialog mDateDialog;
    private DateDialog mDateRegisteredDialog;

    /**
     * These start as null and only the picker callbacks set them, never the listing. The user must
     * therefore pick all three areas before validation in saveAdd can pass.
     */
    private AreaList.Area mProvince;
    private AreaList.Area mCity;
    private AreaList.Area mCounty;
    @Bind(R.id.tv_province)
    TextView mTv_province;
    @Bind(R.id.tv_city)
    TextView mTv_city;
    @Bind(R.id.tv_county)
    TextView mTv_county;
    @Bind(R.id.edt_companyName)
    EditText mEdt_companyName;
    @Bind(R.id.edt_Registered_Capital)
    EditText mEdt_Registered_Capital;
    @Bind(R.id.edt_registered_Real_to)
    EditText mEdt_registered_Real_to;
    @Bind(R.id.edt_address_detail)
    EditText mEdt_address_detail;
    @Bind(R.id.edt_Earnest)
    EditText mEdt_Earnest;
    @Bind(R.id.edt_Balance_due)
    EditText mEdt_Balance_due;
    @Bind(R.id.edt_Contacts)
    EditText mEdt_Contacts;
    @Bind(R.id.edt_phone)
    EditText mEdt_phone;
    @Bind(R.id.edt_Of_business)
    EditText mEdt_Of_business;
    @Bind(R.id.edt_The_Company)
    EditText mEdt_The_Company;
    @Bind(R.id.tv_registered_time)
    TextView mTv_registered_time;

    /**
     * The listing travels as a Serializable extra, which matches getSerializableExtra in
     * initLayout.
     */
    public static void show(Context context, TransferCompany transferCompany) {
        Intent intent = new Intent(context, ModifyTransferActivity.class);
        intent.putExtra(KEY_TRANSFERCOMPANY, transferCompany);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_transfer;
    }

    @Override
    protected int topBarId() {
        return R.id.commercial_top_bar;
    }

    @Override
    protected void initLayout() {
        // Binding must come first because every later line here reads bound views. ButterKnife
        // uses ModifyTransferActivity$$ViewBinder with the activity as both target and view
        // source.
        ButterKnife.bind(this, this);
        mPhotos = new ArrayList<ListImage>();
        // This is the reserved first slot of the grid list, described at mPhotos.
        mPhotos.add(null);
        imagePickManager = new ImagePickManager(this);
        imagePickManager.setOnBitmapPickListener(new ImagePickManager.OnBitmapPickListener() {
            @Override
            public void onPick(Bitmap bitmap) {
                // A newly picked bitmap is marked add, named with a timestamp and appended after
                // the slot and any images already loaded.
                ListImage img = new ListImage();
                img.setBitmap(bitmap);
                img.setType("add");
                img.setImageName(getFileName());
                mPhotos.add(img);
                mPhotosAdapter.notifyDataSetChanged();
            }
        });
        mPhotosAdapter = new PhotosAdapter(mPhotos, imagePickManager);
        mPhotosAdapter.setListDelete(mPhotoDelete);
        mGvPhotos.setAdapter(mPhotosAdapter);
        // The extra is read without a null check. If the activity is started without a listing,
        // the getter calls below throw NullPointerException.
        mTransferCompany = (TransferCompany) getIntent().getSerializableExtra(KEY_TRANSFERCOMPANY);
        mEdt_companyName.setText(mTransferCompany.getCompanyName());
        // The stored capital is split back into the two fields. For 100万/50万, removing 万 gives
        // 100/50, so capital[0] is 100 and the last part is 50. A value with no slash puts the
        // same number in both fields.
        String[] capital = mTransferCompany.getRegisteredCapital().replace("万", "").split("/");
        mEdt_Registered_Capital.setText(capital[0]);
        mEdt_registered_Real_to.setText(capital[capital.length - 1]);
        mEdt_The_Company.setText(mTransferCompany.getDescribeInfo());
        mEdt_address_detail.setText(mTransferCompany.getCompanyAddress());
        mEdt_Of_business.setText(mTransferCompany.getBusinessArea());
        // Long.valueOf throws NumberFormatException on a non-numeric registered time. The result
        // is shown as yyyy-MM-dd, and saveAdd later appends a time of day to it.
        mTv_registered_time.setText(EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(mTransferCompany.getRegisteredTime()), "yyyy-MM-dd"));
        mEdt_phone.setText(mTransferCompany.getLinkPhone());
        mTv_Time.setText(mTransferCompany.getBusinessTerm());
        mEdt_Earnest.setText(mTransferCompany.getPricesFrot());
        mEdt_Balance_due.setText(mTransferCompany.getPricesAfter());
        mEdt_Of_business.setText(mTransferCompany.getBusinessArea());
        mEdt_Contacts.setText(mTransferCompany.getLinkPerson());
        // Each existing image is copied into a new entry marked update that keeps its server id,
        // name and URL.
        for (final ListImage img : mTransferCompany.getListImage()) {
            final ListImage addimg = new ListImage();
            addimg.setType("update");
            addimg.setImageName(img.getImageName());
            addimg.setId(img.getId());
            addimg.setImageUrl(img.getImageUrl());
            // Loading is asynchronous, and an entry joins mPhotos only in onLoadingComplete.
            // Images whose load fails or is cancelled never appear in the grid, and images may
            // arrive in a different order from the listing.
            ImageLoader.getInstance().loadImage(XjStringUtils.getLogoUri(img.imageUrl), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    addimg.setBitmap(loadedImage);
                    mPhotos.add(addimg);
                    mPhotosAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pick results are forwarded to the manager so it can handle the result of a picker it
        // launched.
        imagePickManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void addListense() {
        mTv_Time.setOnClickListener(this);
        mTv_registered_time.setOnClickListener(this);
        mTv_city.setOnClickListener(this);
        mTv_county.setOnClickListener(this);
        mTv_province.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registered_time:
                // Each dialog is built on first use and then reused with the callback it was
                // given.
                if (mDateRegisteredDialog == null) {
                    mDateRegisteredDialog = new DateDialog(this, new DateDialog.InterfaceDateDialog() {
                        @Override
                        public void getTime(String time) {
                            mTv_registered_time.setText(time);
                        }
                    });
                    mDateRegisteredDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
                mDateRegisteredDialog.show();
                break;
            case R.id.tv_time:
                if (mDateDialog == null) {
                    mDateDialog = new DateDialog(this, new DateDialog.InterfaceDateDialog() {
                        @Override
                        public void getTime(String time) {
                            // Hyphens are removed from the chosen date before it is shown. The
                            // business term is therefore stored without separators, unlike the
                            // registered time.
                            mTv_Time.setText(time.replaceAll("-", ""));
                        }
                    });
                    mDateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
                mDateDialog.show();
                break;
            case R.id.tv_province:
                if (mProvinceDialog == null) {
                    mProvinceDialog = new ProvinceSelectDialog(this);
                    mProvinceDialog.setOnContrySelect(new ProvinceSelectDialog.OnContrySelect() {
                        @Override
                        public void onContrySelect(int position, AreaList.Area conty) {
                            // A new province clears city and county because the earlier choices
                            // may not belong to it.
                            mProvince = conty;
                            mTv_province.setText(mProvince.territoryName);
                            mTv_city.setText("");
                            mCity = null;
                            mTv_county.setText("");
                            mCounty = null;
                        }
                    });
                }
                mProvinceDialog.show();
                break;
            case R.id.tv_city:
                // A city needs a province first and a county needs a city first. Without one, only
                // a toast is shown and no dialog opens.
                if (mProvince == null) {
                    ViewUtil.showToast("请先选择省");
                    break;
                }
                if (mCityDialog == null) {
                    mCityDialog = new CountySelectDialog(this);
                    mCityDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                        @Override
                        public void onContrySelect(int position, AreaList.Area conty) {
                            mCity = conty;
                            mTv_city.setText(mCity.territoryName);
                            mTv_county.setText("");
                            mCounty = null;
                        }
                    });
                }
                // The reused dialog is given the current province id on every show, so a later
                // change of province is respected.
                mCityDialog.setCurrentCityId(mProvince.territoryId);
                mCityDialog.show();
                break;
            case R.id.tv_county:
                if (mCity == null) {
                    ViewUtil.showToast("请先选择市");
                    break;
                }
                if (mCountyDialog == null) {
                    mCountyDialog = new CountySelectDialog(this);
                    mCountyDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                        @Override
                        public void onContrySelect(int position, AreaList.Area conty) {
                            mCounty = conty;
                            mTv_county.setText(mCounty.territoryName);
                        }
                    });
                }
                mCountyDialog.setCurrentCityId(mCity.territoryId);
                mCountyDialog.show();
                break;
            case R.id.btn_save:
                // All inputs are trimmed, so a field holding only spaces fails the emptiness
                // checks in saveAdd.
                saveAdd(mEdt_companyName.getText().toString().trim(),
                        mEdt_Registered_Capital.getText().toString().trim(),
                        mEdt_registered_Real_to.getText().toString().trim(),
                        mEdt_address_detail.getText().toString().trim(),
                        mEdt_Earnest.getText().toString().trim(),
                        mEdt_Balance_due.getText().toString().trim(),
                        mEdt_Contacts.getText().toString().trim(),
                        mEdt_phone.getText().toString().trim(),
                        mEdt_Of_business.getText().toString().trim(),
                        mEdt_The_Company.getText().toString().trim());
                break;

        }
    }

    public void updatePhone() {
        // With only the placeholder slot, a toast is shown. The loop below then runs zero times,
        // so no upload starts and the final save is not reached.
        if (mPhotos.size() <= 1) {
            ViewUtil.showToast("至少需要一张图片");
        }
        // results of an earlier, failed attempt must not count towards this one
        mPhotoResult.clear();
        // Each real image from index 1 on is uploaded, new and existing alike, and each gets a
        // fresh timestamp name.
        for (int i = 1; i < mPhotos.size(); i++) {
            ListImage listImage = mPhotos.get(i);
            // 已有图片重新上传为新图，原图按id删除
            if ("update".equals(listImage.type)) {
                listImage.setType("del");
                mPhotoDelete.add(listImage);
            }
            // Uploads start one after another without waiting for each other. updateImg tracks
            // completion by counting results.
            updateImg(listImage.getBitmap(), getFileName());
        }
    }

    private void updateImg(Bitmap bitmap, final String imgName) {
        showWaitDlg("正在上传图片", true);
        // The bitmap is encoded as a string by FileUtil and sent with the login value and the
        // name. The result entry is built from the name passed in here and the URL the server
        // returns.
        HttpRequestTool.getInstance().updateImg(SPUtils.isLoginiMei(ModifyTransferActivity.this), imgName, FileUtil.bitmaptoString(bitmap), new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                ListImage listImage = new ListImage();
                listImage.setImageName(imgName);
                listImage.setImageUrl(response.getAttributes().get("url"));
                listImage.setType("add");
                mPhotoResult.add(listImage);
                Log.e("img", response.getAttributes().get("url"));
                // The form is submitted only when the result count equals the number of real
                // images. With three images mPhotos has size four, so the third successful
                // callback calls saveAdd. A failed upload leaves the count short and that attempt
                // never saves.
                if (mPhotoResult.size() == mPhotos.size() - 1) {
                    showWaitDlg("", false);
                    saveAdd();
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("图片上传失败");
            }
        });
    }

    /**
     * Sends mDateMap, the uploaded images and the delete list in one request, and closes the
     * screen on success.
     */
    private void saveAdd() {
        showWaitDlg("正在加载", true);
        HttpRequestTool.getInstance().doAddOrUpdate(mDateMap, mPhotoResult, mPhotoDelete, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                ViewUtil.showToast("修改成功");
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("添加转让");
            }
        });
    }

    /**
     * Validates the form in a fixed order and writes each value into mDateMap as it passes. The
     * first empty field shows a toast and returns. Only a form where every check passes reaches
     * updatePhone.
     */
    private void saveAdd(String companyName,
                         String registeredCapital,
                         String registeredRealTo,
                         String addressDetail,
                         String Earnest,
                         String BalanceDue,
                         String Contacts,
                         String Phone,
                         String Of_business,
                         String The_Company) {
        // These three entries are written before any check, so they are in the map even when
        // validation stops early.
        mDateMap.put("id", mTransferCompany.getId());
        String isLogin = SPUtils.isLoginiMei(this);
        mDateMap.put("isLogin", isLogin);
        String clientId = SPUtils.getStringPreference(this, "KEY_USER_ID", null);
        mDateMap.put("clientId", clientId);
        if (TextUtils.isEmpty(companyName)) {
            ViewUtil.showToast("请填写公司全称");
            return;
        }
        mDateMap.put("companyName", companyName);
        if (TextUtils.isEmpty(registeredCapital)) {
            ViewUtil.showToast("请填写注册资本");
            return;
        }

        if (TextUtils.isEmpty(registeredRealTo)) {
            ViewUtil.showToast("请填写注册实到");
            return;
        }
        // The two capital fields are joined back into the stored format. For example, 100 and 50
        // become 100万/50万, which reverses the split in initLayout.
        mDateMap.put("registeredCapital", registeredCapital + "万/" + registeredRealTo + "万");
        String registeredTime = mTv_registered_time.getText().toString().trim();
        if (TextUtils.isEmpty(registeredTime)) {
            ViewUtil.showToast("请选择注册时间");
            return;
        }
        // The date shown is sent with 00:00:00 appended as its time of day.
        mDateMap.put("registeredTime", registeredTime + " 00:00:00");

        String time = mTv_Time.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            ViewUtil.showToast("请选择期限");
            return;
        }
        mDateMap.put("businessTerm", time);
        if (mProvince == null) {
            ViewUtil.showToast("请选择省");
            return;
        }
        // Each area is sent by its territoryId, not by the name shown.
        mDateMap.put("province", mProvince.territoryId);
        if (mCity == null) {
            ViewUtil.showToast("请选择市");
            return;
        }
        mDateMap.put("city", mCity.territoryId);
        if (mCounty == null) {
            ViewUtil.showToast("请选择区");
            return;
        }
        mDateMap.put("area", mCounty.territoryId);
        if (TextUtils.isEmpty(addressDetail)) {
            ViewUtil.showToast("请填写详细地址");
            return;
        }
        mDateMap.put("companyAddress", addressDetail);
        if (TextUtils.isEmpty(Earnest)) {
            ViewUtil.showToast("请填写定金");
            return;
        }
        mDateMap.put("pricesFrot", Earnest);
        if (TextUtils.isEmpty(BalanceDue)) {
            ViewUtil.showToast("请填写尾款");
            return;
        }
        mDateMap.put("pricesAfter", BalanceDue);
        if (TextUtils.isEmpty(Contacts)) {
            ViewUtil.showToast("请填写联系人");
            return;
        }
        mDateMap.put("linkPerson", Contacts);
        if (TextUtils.isEmpty(Phone)) {
            ViewUtil.showToast("请填写联系电话");
            return;
        }
        mDateMap.put("linkPhone", Phone);
        if (TextUtils.isEmpty(Of_business)) {
            ViewUtil.showToast("请填写营业范围");
            return;
        }
        mDateMap.put("businessArea", Of_business);
        if (TextUtils.isEmpty(The_Company)) {
            ViewUtil.showToast("请填写公司情况");
            return;
        }
        mDateMap.put("describeInfo", The_Company);
        // isRelease is set to 1 on every save from this screen.
        mDateMap.put("isRelease", "1");
        // Uploads start last, only after every field has passed validation.
        updatePhone();
    }

    private String getFileName() {
        // Names are unique only to the millisecond, since they come from System.currentTimeMillis.
        return "AddTransfer" + System.currentTimeMillis() + ".jpg";
    }
}
