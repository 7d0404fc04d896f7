/*
 * Lets the user attach one picked image, a name and a description to an order, then sends them in
 * two steps. initLayout reads the order number from the intent and registers this screen with an
 * image pick manager, and onActivityResult passes results on to that manager. A picked image
 * arrives in onPick, which stores the bitmap and shows it in the thumbnail and the preview dialog.
 * Submitting runs check, uploads the bitmap, and calls commitInfo only when the upload returns a
 * non-empty url. commitInfo sends the order number, name, url and description, and on success
 * finishes with RESULT_OK for the caller that opened the screen through show.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.dialog.ImagePreviewDialog;
import com.torlador.app.manager.ImagePickManager;
import com.torlador.app.utils.FileUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.Map;

public class DataTranferAddActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ImagePickManager.OnBitmapPickListener {
    /**
     * Null until onPick runs. check blocks submission while it is null, and onClick uses it to
     * choose between previewing and picking.
     */
    private Bitmap bitmap;
    @Bind(R.id.iv_add_data_img)
    ImageView iv_add_data_img;
    @Bind(R.id.et_data_name)
    EditText et_data_name;
    @Bind(R.id.et_data_desc)
    EditText et_data_desc;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    private ImagePickManager manager;
    private ImagePreviewDialog previewDialog;

    /**
     * show and initLayout must use the same key, or the order number is lost and the screen
     * closes.
     */
    private static String KEY = "orderNo";
    String orderNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_tranfer_add;
    }

    @Override
    protected int topBarId() {
        return R.id.data_tranfer_add_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra(KEY);
        // An empty or missing order number closes the screen, because both requests send it.
        if (TextUtils.isEmpty(orderNo)) {
            ViewUtil.showToast("订单号不能为空");
            finish();
        }
        previewDialog = new ImagePreviewDialog(this);
        manager = new ImagePickManager(this);
        manager.setOnBitmapPickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request code, goes to the manager, since it started the picker.
        if (manager != null)
            manager.onActivityResult(requestCode, resultCode, data);
    }


    private void commitData() {
        if (check()) {
            showWaitDlg("正在上传图片", true);
            // The image is sent as a string from FileUtil under a fixed file name. The response
            // map's "url" entry is the only value used.
            HttpRequestTool.getInstance().updateImg(SPUtils.isLoginiMei(this), "datainfo.jpg", FileUtil.bitmaptoString(bitmap), new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
                @Override
                public void onSuccess(BaseResponse<Map<String, String>> response) {
                    showWaitDlg("", false);
                    String url = response.getAttributes().get("url");
                    // With no url, the flow stops quietly after the dialog is hidden, and
                    // commitInfo is not called.
                    if (!TextUtils.isEmpty(url)) {
                        commitInfo(url);
                    }
                }

                @Override
                public void onFail(String msg) {
                    showWaitDlg("", false);
                }
            });
        }
    }


    private void commitInfo(String url) {
        showWaitDlg("正在提交资料", true);
        // Both fields are trimmed. check validates only the name, so the description may be empty.
        String infoName = et_data_name.getText().toString().trim();
        String desc = et_data_desc.getText().toString().trim();
        HttpRequestTool.getInstance().dataTranferAdd(SPUtils.isLoginiMei(this), orderNo, infoName, url, desc, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                // RESULT_OK is what lets the caller's onActivityResult reload its list.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("提交资料");
            }
        });
    }


    /**
     * Checks run in order, so only one message shows. With an empty name and no image, only the
     * name message appears.
     */
    private boolean check() {
        boolean passed = false;
        String infoName = et_data_name.getText().toString().trim();
        if (TextUtils.isEmpty(infoName)) {
            ViewUtil.showToast("资料名称不能为空");
        } else if (bitmap == null) {
            ViewUtil.showToast("请选择资料图片");
        } else {
            passed = true;
        }
        return passed;
    }


    @Override
    protected void addListense() {
        // A long press always picks again. A plain tap picks only while no image is set.
        iv_add_data_img.setOnLongClickListener(this);
        iv_add_data_img.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    public static void show(Activity context, String orderNo, int requestCode) {
        Intent intent = new Intent(context, DataTranferAddActivity.class);
        intent.putExtra(KEY, orderNo);
        // Starting for a result makes the RESULT_OK from commitInfo come back to the caller with
        // this requestCode.
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_data_img:
                if (bitmap != null) {
                    previewDialog.show();
                } else {
                    pickImage();
                }
                break;
            case R.id.btn_submit:
                commitData();
                break;
        }
    }

    private void pickImage() {
        manager.showImageDialog();
    }

    @Override
    public void onPick(Bitmap bitmap) {
        this.bitmap = bitmap;
        previewDialog.setImageBitmap(bitmap);
        // The CENTER scale type is applied only once a real image replaces the placeholder.
        iv_add_data_img.setScaleType(ImageView.ScaleType.CENTER);
        iv_add_data_img.setImageBitmap(bitmap);
    }

    @Override
    public boolean onLongClick(View v) {
        pickImage();
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }
}
