/*
 * Adds a company, or edits one, using a form, a business-license image picker and a zoomable
 * preview. The mode is set by whether a MyCompany arrives under MY_COMPANY_INFO. In add mode,
 * saving requires a newly picked image: it is uploaded first, and the returned URL is passed to
 * addCompany. In edit mode the upload happens only if a new image was picked; otherwise the stored
 * license URL is reused for modifyCompany. On success, the saved company is returned to the caller
 * as the activity result, and the activity finishes.
 */
package com.torlador.app.view.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlador.app.R;
import com.torlador.app.manager.ImagePickManager;
import com.torlador.app.module.bean.MyCompany;
import com.torlador.app.utils.DialogUtils;
import com.torlador.app.utils.FileUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as its own click listener for the three image controls and as ImagePickManager's callback
 * for picked bitmaps.
 */
public class AddCompanyActivity extends BaseActivity implements View.OnClickListener, ImagePickManager.OnBitmapPickListener {

    @Bind(R.id.update_img_btn)
    ImageView updateImageBtn;
    @Bind(R.id.company_address_edit)
    EditText companyAddressEdit;
    @Bind(R.id.company_name_edit)
    EditText companyNameEdit;
    @Bind(R.id.tax_account_edit)
    EditText taxAccountEdit;
    ImagePickManager manager;
    @Bind(R.id.branch_edit)
    EditText branchEdit;
    @Bind(R.id.business_name_edit)
    EditText busName;
    @Bind(R.id.business_phone_edit)
    EditText busPhone;
    @Bind(R.id.preview_iv)
    ImageView preViewIv;
    @Bind(R.id.parent_preview)
    View preViewParent;
    @Bind(R.id.changeTv)
    View changeTv;
    @Bind(R.id.quit_preview_btn)
    View quit_preview_btn;

    PhotoViewAttacher mAttacher;
    /**
     * Set to true only when a stored license image finishes loading into updateImageBtn. onPick
     * never changes it, so tapping the button shows a preview only for a stored license; otherwise
     * it opens the picker.
     */
    private boolean hasPhoto = false;
    /**
     * String form of the newly picked license, built by FileUtil.bitmaptoString. A non-empty value
     * means an image must be uploaded before saving; null means nothing was picked.
     */
    String bitmapString = null;
    /**
     * Null in add mode. In edit mode it supplies the id, the old license URL and the fields that
     * this form does not edit.
     */
    private MyCompany company;
    /**
     * Extra key written by showCompany and read back in initLayout.
     */
    public static String MY_COMPANY_INFO = "company_information";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_company;
    }

    @Override
    protected int topBarId() {
        return R.id.add_company_topbar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        company = (MyCompany) getIntent().getSerializableExtra(MY_COMPANY_INFO);
        // The title is chosen once here; the save path is chosen again at each tap, from the same
        // null check on company.
        setCustomTopTitle(company == null ? R.string.add_company : R.string.edit_company);
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (company == null) {
                    commitCompany();
                } else {
                    commitModifyCompany();
                }
            }
        });
        // Created once for the preview image; update() is called after each new drawable so that
        // zoom and fit are recomputed for the new image.
        mAttacher = new PhotoViewAttacher(preViewIv);
        fillData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every bound view field through the generated binder after the base class has torn
        // down.
        ButterKnife.unbind(this);
    }

    @Override
    protected void addListense() {
        // The picker is created here; both showPickDialog and onActivityResult depend on it
        // existing.
        manager = new ImagePickManager(this);
        manager.setOnBitmapPickListener(this);
        updateImageBtn.setOnClickListener(this);
        quit_preview_btn.setOnClickListener(this);
        changeTv.setOnClickListener(this);
    }

    public void fillData() {
        // In add mode nothing is filled, so the form starts empty.
        if (company != null) {
            companyNameEdit.setText(company.companyName);
            companyAddressEdit.setText(company.companyAddress);
            // With an empty license URL nothing is loaded, hasPhoto stays false, and the image
            // button opens the picker.
            if (!TextUtils.isEmpty(company.businessLicense)) {
                ImageLoader.getInstance().displayImage(company.businessLicense, updateImageBtn, SPUtils.getDefaultDisplayImageOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Only a completed load counts; a failed or cancelled load leaves
                                // the button opening the picker.
                                hasPhoto = true;

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                ImageLoader.getInstance().displayImage(company.businessLicense, preViewIv, SPUtils.getDefaultDisplayImageOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The attacher is refreshed only after the bitmap has actually
                                // arrived, because before that the view has no image to measure.
                                mAttacher.update();
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            }
            branchEdit.setText(company.subBranch);
            busName.setText(company.officerName);
            busPhone.setText(company.officerPhone);
            taxAccountEdit.setText(company.taxAccount);
        }
    }


    private void showPickDialog() {
        // Hides the soft keyboard so it does not cover the picker dialog.
        DialogUtils.hideEditTextInput(this);
        manager.showImageDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_img_btn:
                // Example: in edit mode a stored license that has loaded gives hasPhoto true, so a
                // tap opens the preview; in add mode the same tap opens the picker.
                if (hasPhoto) {
                    preViewParent.setVisibility(View.VISIBLE);
                } else {
                    showPickDialog();
                }
                break;
            case R.id.quit_preview_btn:
                preViewParent.setVisibility(View.GONE);
                break;
            case R.id.changeTv:
                // The preview is closed first, so the picker opens over the form rather than over
                // the preview.
                preViewParent.setVisibility(View.GONE);
                showPickDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the picker so that camera or gallery results reach onPick.
        manager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPick(Bitmap bitmap) {
        // The string kept here is what uploadBusinessLisence sends later; both the button and the
        // preview show the same new bitmap.
        bitmapString = FileUtil.bitmaptoString(bitmap);
        updateImageBtn.setImageBitmap(bitmap);
        preViewIv.setImageBitmap(bitmap);
        mAttacher.update();
    }


    private void uploadBusinessLisence(final boolean isAdd) {
        // Sends the picked image under a new file name. isAdd selects which save call receives the
        // returned URL.
        HttpRequestTool.getInstance().updateImg(SPUtils.isLoginiMei(this), getFileName(), bitmapString, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                // The "url" entry of the upload answer becomes the license path stored on the
                // company.
                String url = response.getAttributes().get("url");
                if (isAdd) {
                    submitAddCompanyData(url);
                } else {
                    modifyCompany(url);
                }

            }

            @Override
            public void onFail(String msg) {
                // A failed upload closes the wait dialog and saves nothing; the form and
                // bitmapString are kept, so the user can tap save again.
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("图片上传");
            }
        });
    }

    private String getFileName() {
        // Example: at 12345 ms the name is "businessLisence_12345.jpg". Millisecond time keeps
        // repeated uploads from reusing a name.
        return "businessLisence_" + System.currentTimeMillis() + ".jpg";
    }

    private void commitCompany() {

        // check
        String companyAddress = companyAddressEdit.getText().toString().trim();
        // Checks run in this order: address, then name, then image. Only the first failure shows
        // its message; with all three missing, only the address message appears.
        if (TextUtils.isEmpty(companyAddress)) {
            ViewUtil.showToast("公司地址不能为空");
            return;
        }
        String companyName = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ViewUtil.showToast("公司名称不能为空");
            return;
        }
        // Adding a company needs a newly picked license image; a stored URL does not exist in this
        // mode.
        if (TextUtils.isEmpty(bitmapString)) {
            ViewUtil.showToast("营业执照选择");
            return;
        }

        // The wait dialog opened here is closed by the upload failure or by either addCompany
        // callback.
        showWaitDlg("请稍等...", true);

        uploadBusinessLisence(true);
    }


    private void submitAddCompanyData(String businessLisencePath) {
        // The fields are read again when the upload answers, so the values sent are those in the
        // form at that moment, not at the tap.
        String companyAddress = companyAddressEdit.getText().toString().trim();
        String companyName = companyNameEdit.getText().toString().trim();
        String taxAccount = taxAccountEdit.getText().toString().trim();
        String subBranch = branchEdit.getText().toString().trim();
        String name = busName.getText().toString().trim();
        String phone = busPhone.getText().toString().trim();
        // The user id comes from preferences with a null default; empty strings fill the
        // parameters this form does not collect.
        HttpRequestTool.getInstance().addCompany(SPUtils.isLoginiMei(this), SPUtils
                .getStringPreference(this, SPUtils.KEY_USER_ID, null), companyAddress, companyName,
                businessLisencePath, name, phone, taxAccount, "", "",
                "", subBranch, "", new HttpRequestTool.HttpRequestCallBack<MyCompany>() {
                    @Override
                    public void onSuccess(BaseResponse<MyCompany> response) {
                        ViewUtil.showToast("添加成功");
                        // The result is the launching Intent plus the saved company under
                        // CHOOSE_COMPANY, so any extras the caller put in come back as well.
                        setResult(RESULT_OK, getIntent().putExtra(MyCompanyListActivity.CHOOSE_COMPANY,
                                response.getAttributes()));
                        showWaitDlg("", false);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("公司添加");
                    }
                });
    }


    private void commitModifyCompany() {

        // check
        String companyAddress = companyAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(companyAddress)) {
            ViewUtil.showToast("公司地址不能为空");
            return;
        }
        String companyName = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ViewUtil.showToast("公司名称不能为空");
            return;

        }
        showWaitDlg("请稍等...", true);
        // A license is optional when editing. Example: if bitmapString is null, no upload happens,
        // and modifyCompany receives company.businessLicense unchanged.
        if (!TextUtils.isEmpty(bitmapString)) {
            uploadBusinessLisence(false);
        } else {
            modifyCompany(company.businessLicense);

        }

    }

    private void modifyCompany(String businessLisencePath) {
        String companyAddress = companyAddressEdit.getText().toString().trim();
        String companyName = companyNameEdit.getText().toString().trim();
        String taxAccount = taxAccountEdit.getText().toString().trim();
        String subBranch = branchEdit.getText().toString().trim();
        String name = busName.getText().toString().trim();
        String phone = busPhone.getText().toString().trim();
        // The id and the fields this form does not show are taken from the original company
        // object, so they are sent back as they were.
        HttpRequestTool.getInstance().modifyCompany(SPUtils.isLoginiMei(this), company.companyId,
                companyAddress, companyName, businessLisencePath, name, phone, taxAccount,
                company.beixuanNameOne, company.beixuanNameTwo, company.registeredCapital, company.partner, subBranch,
                new HttpRequestTool.HttpRequestCallBack<MyCompany>() {
                    @Override
                    public void onSuccess(BaseResponse<MyCompany> response) {
                        showWaitDlg("", false);
                        ViewUtil.showToast("公司更改成功");
                        setResult(RESULT_OK, getIntent().putExtra(MyCompanyListActivity.CHOOSE_COMPANY,
                                response.getAttributes()));
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("公司更改");
                    }
                });
    }

    /**
     * Opens the form for a result under requestCode; passing a null company leaves out the extra
     * and opens add mode.
     */
    public static void showCompany(Activity context, MyCompany company, int requestCode) {
        Intent intent = new Intent(context, AddCompanyActivity.class);
        if (company != null) {
            intent.putExtra(MY_COMPANY_INFO, company);
        }
        context.startActivityForResult(intent, requestCode);
    }
}
