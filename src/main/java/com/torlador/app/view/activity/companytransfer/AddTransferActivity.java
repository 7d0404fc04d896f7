/*
 * Form screen for publishing a company transfer. The user picks photos, two dates and a province,
 * city and county, and fills in text fields; one save button then validates the form, uploads the
 * photos and posts the listing. A save click passes the trimmed text of every EditText to
 * saveAdd(String...). That method checks the values in order, stops with a toast at the first
 * empty one, and copies each value into the shared mDateMap. It then calls updatePhone, which
 * uploads each picked bitmap separately. Each successful upload is appended to mPhotoResult, and
 * when that count equals the number of pictures, the no-argument saveAdd posts mDateMap with
 * mPhotoResult and closes the screen on success.
 */
package com.torlador.app.view.activity.companytransfer;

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

import com.torlador.app.R;
import com.torlador.app.adapter.PhotosAdapter;
import com.torlador.app.dialog.CountySelectDialog;
import com.torlador.app.dialog.DateDialog;
import com.torlador.app.dialog.ProvinceSelectDialog;
import com.torlador.app.manager.ImagePickManager;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.ListImage;
import com.torlador.app.utils.FileUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTransferActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.gv_photo)
    CustomGridView mGvPhotos;
    @Bind(R.id.tv_time)
    TextView mTv_Time;//期限
    @Bind(R.id.tv_registered_time)
    TextView mTv_registered_time;//注册时间
    //省市区
    @Bind(R.id.tv_province)
    TextView mTv_province;
    @Bind(R.id.tv_city)
    TextView mTv_city;
    @Bind(R.id.tv_county)
    TextView mTv_county;
    //公司名称
    @Bind(R.id.edt_companyName)
    EditText mEdt_companyName;
    //注册资本
    @Bind(R.id.edt_Registered_Capital)
    EditText mEdt_Registered_Capital;
    //注册实到
    @Bind(R.id.edt_registered_Real_to)
    EditText mEdt_registered_Real_to;
    //详细地址
    @Bind(R.id.edt_address_detail)
    EditText mEdt_address_detail;
    //定金
    @Bind(R.id.edt_Earnest)
    EditText mEdt_Earnest;
    //尾款
    @Bind(R.id.edt_Balance_due)
    EditText mEdt_Balance_due;
    //联系人
    @Bind(R.id.edt_Contacts)
    EditText mEdt_Contacts;
    //联系电话
    @Bind(R.id.edt_phone)
    EditText mEdt_phone;
    //营业范围
    @Bind(R.id.edt_Of_business)
    EditText mEdt_Of_business;
    //公司情况
    @Bind(R.id.edt_The_Company)
    EditText mEdt_The_Company;

    /**
     * Backs the photo grid. Index 0 holds null for the add button, and picked images are appended
     * after it, so both the upload loop and the completion count skip one entry.
     */
    private List<ListImage> mPhotos;
    private PhotosAdapter mPhotosAdapter;
    /**
     * The two date fields each have their own dialog and callback. Each dialog is built on its
     * field's first tap and reused after that.
     */
    private DateDialog mDateDialog;
    private DateDialog mDateRegisteredDialog;

    private ProvinceSelectDialog mProvinceDialog;
    private CountySelectDialog mCityDialog;
    private CountySelectDialog mCountyDialog;
    /**
     * The areas currently chosen, all three of which saveAdd requires. Picking a province clears
     * city and county, and picking a city clears county, so a stored lower level was chosen under
     * the current upper one.
     */
    private AreaList.Area mProvince;
    private AreaList.Area mCity;
    private AreaList.Area mCounty;
    private ImagePickManager imagePickManager;
    /**
     * mPhotoResult collects one ListImage per successful upload and is cleared at the start of
     * each upload round. The mDateMap below is a field too, so keys written by an earlier save
     * attempt stay in it until they are overwritten.
     */
    private List<ListImage> mPhotoResult = new ArrayList<>();
    //添加POST
    Map<String, String> mDateMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_transfer;
    }

    @Override
    protected int topBarId() {
        return R.id.commercial_top_bar;
    }

    @Override
    protected void initLayout() {
        // Must run before any bound field is used, because the lines below use mGvPhotos and the
        // EditTexts right away.
        ButterKnife.bind(this, this);
        mPhotos = new ArrayList<>();
        mPhotos.add(null);//首位加空，为了显示按钮
        imagePickManager = new ImagePickManager(this);
        // Each picked bitmap is wrapped in a ListImage, appended after the placeholder, and the
        // grid is refreshed. The listener reads mPhotosAdapter when it runs, so it sees the
        // adapter assigned a few lines below.
        imagePickManager.setOnBitmapPickListener(new ImagePickManager.OnBitmapPickListener() {
            @Override
            public void onPick(Bitmap bm) {
                ListImage image = new ListImage();
                image.setBitmap(bm);
                mPhotos.add(image);
                mPhotosAdapter.notifyDataSetChanged();
            }
        });
        mPhotosAdapter = new PhotosAdapter(mPhotos, imagePickManager);
        mGvPhotos.setAdapter(mPhotosAdapter);
        // Examples only: a field left as it is stays empty and is caught by the checks in saveAdd.
        mEdt_companyName.setHint("公司名称");
        mEdt_Registered_Capital.setHint("200");
        mEdt_registered_Real_to.setHint("20");
        mEdt_address_detail.setHint("详细地址");
        mEdt_Earnest.setHint("80");
        mEdt_Balance_due.setHint("20");
        mEdt_Contacts.setHint("联系人");
        mEdt_phone.setHint("13000000000");
        mEdt_Of_business.setHint("1231231321");
        mEdt_The_Company.setHint("45646");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to imagePickManager as well as to the base class; requestCode
        // is not filtered here.
        imagePickManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void addListense() {
        mTv_Time.setOnClickListener(this);
        mTv_registered_time.setOnClickListener(this);
        mTv_city.setOnClickListener(this);
        mTv_county.setOnClickListener(this);
        mTv_province.setOnClickListener(this);
        // The save button is looked up directly rather than bound, which is why it is not among
        // the ViewBinder's fields.
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registered_time:
                // requestWindowFeature is called once, right after construction and before the
                // first show, as Android dialogs require for window features.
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
                            // The term value is stored with every '-' removed. The registration
                            // date below keeps its text as the dialog returns it and later gets "
                            // 00:00:00" appended in saveAdd.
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
                        public void onContrySelect(int postion, AreaList.Area item) {
                            // Choosing a province clears both the text and the object for city and
                            // county, so a city or county from the previous province cannot be
                            // submitted.
                            mProvince = item;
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
                // A city can only be picked after a province. The one city dialog is re-pointed to
                // the current province's territoryId on every show, so changing the province
                // changes the list it offers.
                if (mProvince == null) {
                    ViewUtil.showToast("请先选择省");
                    return;
                }
                if (mCityDialog == null) {
                    mCityDialog = new CountySelectDialog(this);
                    mCityDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                        @Override
                        public void onContrySelect(int postion, AreaList.Area item) {
                            // A new city clears the county for the same reason the province
                            // handler clears both.
                            mCity = item;
                            mTv_city.setText(mCity.territoryName);
                            mTv_county.setText("");
                            mCounty = null;
                        }

                    });
                }
                mCityDialog.setCurrentCityId(mProvince.territoryId);
                mCityDialog.show();
                break;
            case R.id.tv_county:
                if (mCity == null) {
                    ViewUtil.showToast("请先选择市");
                    return;
                }
                if (mCountyDialog == null) {
                    mCountyDialog = new CountySelectDialog(this);
                    mCountyDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                        @Override
                        public void onContrySelect(int postion, AreaList.Area item) {
                            mCounty = item;
                            mTv_county.setText(mCounty.territoryName);
                        }
                    });
                }
                // The county list follows the chosen city's territoryId, which is set again before
                // every show.
                mCountyDialog.setCurrentCityId(mCity.territoryId);
                mCountyDialog.show();
                break;
            case R.id.btn_save:
                // Values are passed trimmed, so a field holding only spaces fails the emptiness
                // checks in saveAdd.
                saveAdd(
                        mEdt_companyName.getText().toString().trim(),

                        mEdt_Registered_Capital.getText().toString().trim(),
                        mEdt_registered_Real_to.getText().toString().trim(),

                        mEdt_address_detail.getText().toString().trim(),

                        mEdt_Earnest.getText().toString().trim(),
                        mEdt_Balance_due.getText().toString().trim(),

                        mEdt_Contacts.getText().toString().trim(),
                        mEdt_phone.getText().toString().trim(),

                        mEdt_Of_business.getText().toString().trim(),

                        mEdt_The_Company.getText().toString().trim()

                );
                break;
        }
    }

    public void updatePhone() {
        // With only the placeholder present, the toast is shown and the loop below has nothing to
        // upload.
        if (mPhotos.size() <= 1) {
            ViewUtil.showToast("至少需要一张图片");
        }
        // Clearing first makes the completion count in updateImg start from zero on each save
        // attempt.
        mPhotoResult.clear();
        // Starts at 1 to skip the null placeholder and sends one upload request per picture, each
        // under a fresh name from getFileName.
        for (int i = 1; i < mPhotos.size(); i++) {
            updateImg(mPhotos.get(i).getBitmap(), getFileName());
        }
    }

    private void updateImg(Bitmap bm, final String fileName) {
        // The wait dialog is shown for each upload and hidden when the last upload succeeds or any
        // upload fails.
        showWaitDlg("正在上传图片", true);
        String isLogin = SPUtils.isLoginiMei(this);
        // The bitmap is sent as a string produced by FileUtil.bitmaptoString, together with the
        // value from SPUtils.isLoginiMei and the file name.
        HttpRequestTool.getInstance().updateImg(isLogin, fileName, FileUtil.bitmaptoString(bm), new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                ListImage listImage = new ListImage();
                listImage.imageName = fileName;
                // The stored entry combines the local file name, the "url" attribute of the
                // response, and type "add".
                listImage.imageUrl = response.getAttributes().get("url");
                listImage.type = "add";
                mPhotoResult.add(listImage);
                Log.e("img", response.getAttributes().get("url"));
                //全部完成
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
     * Sends the fields gathered in mDateMap along with the uploaded image entries. Success closes
     * the activity; failure leaves the form as it is so the user can press save again.
     */
    private void saveAdd() {
        showWaitDlg("正在加载", true);
        HttpRequestTool.getInstance().doAddOrUpdate(mDateMap, mPhotoResult, null, new HttpRequestTool.HttpRequestCallBack<String>() {

            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                ViewUtil.showToast("添加转让成功");
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("添加转让");
            }
        });
    }

    /***
     * 添加POST
     *
     * @param companyName
     * @param registeredCapital
     * @param registeredRealTo
     * @param addressDetail
     * @param Earnest
     * @param BalanceDue
     * @param Contacts
     * @param phone
     * @param OfBusiness
     * @param TheCompany
     */
    private void saveAdd(String companyName, String registeredCapital, String registeredRealTo, String addressDetail,
                         String Earnest, String BalanceDue, String Contacts, String phone, String OfBusiness, String TheCompany) {
        // Checks values in screen order and returns at the first missing one. Values written
        // before that point are already in mDateMap. updatePhone is reached only when every check
        // passes.
        String isLogin = SPUtils.isLoginiMei(this);
        mDateMap.put("isLogin", isLogin);
        //用户ID
        String clientId = SPUtils.getStringPreference(this, "KEY_USER_ID", null);
        mDateMap.put("clientId", clientId);
        if (TextUtils.isEmpty(companyName)) {
            ViewUtil.showToast("请填写公司全称");
            return;
        }
        //公司名字
        mDateMap.put("companyName", companyName);
        if (TextUtils.isEmpty(registeredCapital)) {
            ViewUtil.showToast("请填写注册资本");
            return;
        }
        if (TextUtils.isEmpty(registeredRealTo)) {
            ViewUtil.showToast("请填写注册实到");
            return;
        }
        //注册资本
        mDateMap.put("registeredCapital", registeredCapital + "万/" + registeredRealTo + "万");
        String registerdTime = mTv_registered_time.getText().toString().trim();
        if (TextUtils.isEmpty(registerdTime)) {
            ViewUtil.showToast("请选择注册时间");
            return;
        }
        // The registration date text, as the dialog returned it, gets " 00:00:00" appended.
        mDateMap.put("registeredTime", registerdTime + " 00:00:00");
        String time = mTv_Time.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            ViewUtil.showToast("请选择期限");
            return;
        }
        //经营期限
        mDateMap.put("businessTerm", time);
        if (mProvince == null) {
            ViewUtil.showToast("请选择省");
            return;
        }
        // Areas are submitted by territoryId, not by the names shown on screen.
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
        //公司详细地址
        mDateMap.put("companyAddress", addressDetail);
        if (TextUtils.isEmpty(Earnest)) {
            ViewUtil.showToast("请填写定金");
            return;
        }
        //转让总价(定金)
        mDateMap.put("pricesFrot", Earnest);
        if (TextUtils.isEmpty(BalanceDue)) {
            ViewUtil.showToast("请填写尾款");
            return;
        }
        //转让总价(尾款)
        mDateMap.put("pricesAfter", BalanceDue);
        if (TextUtils.isEmpty(Contacts)) {
            ViewUtil.showToast("请填写联系人");
            return;
        }
        //联系人
        mDateMap.put("linkPerson", Contacts);
        if (TextUtils.isEmpty(phone)) {
            ViewUtil.showToast("请填写联系电话");
            return;
        }
        //联系电话
        mDateMap.put("linkPhone", phone);
        if (TextUtils.isEmpty(OfBusiness)) {
            ViewUtil.showToast("请填写营业范围");
            return;
        }
        //营业范围
        mDateMap.put("businessArea", OfBusiness);
        if (TextUtils.isEmpty(TheCompany)) {
            ViewUtil.showToast("请填写公司情况");
            return;
        }
        //公司情况
        mDateMap.put("describeInfo", TheCompany);
        //是否发布(立即发布)
        mDateMap.put("isRelease", "1");
        // Photo uploads start only now. The actual post happens later in updateImg, once every
        // upload has succeeded.
        updatePhone();
    }


    private String getFileName() {
        // Builds the name from "AddTransfer", the current time in milliseconds and ".jpg"; at
        // millisecond 1000 it would be "AddTransfer1000.jpg".
        return "AddTransfer" + System.currentTimeMillis() + ".jpg";
    }
}
