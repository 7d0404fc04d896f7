/*
 * Shows the signed-in user's phone, merchant name and avatar, and lets them change the avatar,
 * phone, password or merchant name. initLayout fills the views from the cached UserInformation.
 * Clicks either open other screens or toggle a bottom panel offering camera, album or cancel. A
 * picture from the camera or album is shrunk and turned into a string, which updateImg uploads;
 * modifyInfo then saves the returned url to the profile, redraws the avatar and broadcasts the
 * change. Request codes 1, 2 and 3 link each started screen to its branch in onActivityResult.
 */
package com.torlador.app.view.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.UserInformation;
import com.torlador.app.utils.BitmapUtil;
import com.torlador.app.utils.FileUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.fragment.usercenter.UserCenterFragment;

import java.util.Map;

/**
 * 修改和显示用户个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 电话
     */
    @Bind(R.id.tv_user_phone)
    TextView tvUserPhone;
    /**
     * 商户名称
     */
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    /**
     * 头像展示
     */
    @Bind(R.id.head_img)
    ImageView headImg;
    /**
     * 修改头像
     */
    @Bind(R.id.Modify_head_img)
    RelativeLayout modifyHead;
    /**
     * 修改电话号码
     */
    @Bind(R.id.Modify_phone)
    RelativeLayout modifyPhone;
    /**
     * 修改密码
     */
    @Bind(R.id.Modify_pass_word)
    RelativeLayout modifyPassWord;
    /**
     * 修改商户名
     */
    @Bind(R.id.Modify_nick_name)
    RelativeLayout modifyNickName;
    /**
     * 底部打开相机的选择布局
     */
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * 打开相机按钮
     */
    @Bind(R.id.choose_take_Pic)
    TextView takePic;
    /**
     * 打开相册按钮
     */
    @Bind(R.id.choose_load_Pic)
    TextView loadPic;
    /**
     * 取消按钮
     */
    @Bind(R.id.cancel)
    TextView cancelbtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_user_info;
    }

    /**
     * Taken from DataCache when the layout is set up and may be null. When it is null, the views
     * keep their layout defaults and null is passed on to the nickname screen.
     */
    UserInformation userInformation;

    @Override
    protected void initLayout() {
        // Every @Bind field stays null until this call, so it must come before the reads below.
        ButterKnife.bind(this, this);
        userInformation = DataCache.getIntence().userInfo;
        if (userInformation != null) {
            tvUserPhone.setText(userInformation.phone);
            tvMerchantName.setText(userInformation.nickname);
            ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(userInformation.headImage), headImg, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
        }
    }

    @Override
    protected void addListense() {
        // One listener serves every clickable view; onClick tells them apart by view id.
        modifyHead.setOnClickListener(this);
        modifyPhone.setOnClickListener(this);
        modifyPassWord.setOnClickListener(this);
        modifyNickName.setOnClickListener(this);
        takePic.setOnClickListener(this);
        loadPic.setOnClickListener(this);
        cancelbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three branches that open other screens use this intent; the panel branches
        // ignore it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.choose_load_Pic:// 选择本地图片
                bottomLayout.setVisibility(View.GONE);
                Intent openAlbumIntent = new Intent();
                openAlbumIntent.setType("image/*");
                openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(openAlbumIntent, 2);
                break;
            case R.id.choose_take_Pic:// 拍照
                bottomLayout.setVisibility(View.GONE);
                getImageFromCamera();
                break;
            case R.id.cancel:// 取消
                bottomLayout.setVisibility(View.GONE);
                break;
            // This branch only opens the choice panel. Each of the panel's three buttons hides the
            // panel again before it acts.
            case R.id.Modify_head_img: // 修改头像
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.Modify_phone: // 修改电话号码
                intent.setClass(this, ModifyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.Modify_nick_name: // 修改商户名称
                intent.setClass(this, ModifyNickNameActivity.class);
                intent.putExtra("userInformation", userInformation);
                // Started for a result under code 3 so the new name can be shown here. The phone
                // and password screens are started without a result.
                startActivityForResult(intent, 3);
                break;
            case R.id.Modify_pass_word: // 修改密码
                intent.setClass(this, ModifyPassWordActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) { // 调用相机拍摄
                // No output uri is given to the camera, so it returns a small Bitmap in the "data"
                // extra, which is what is read here.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                photo = BitmapUtil.compressImage(photo);
                // The null check comes after compression, so nothing is uploaded if compressImage
                // returns null.
                if (photo != null) {
                    // Kept in a field because updateImg reads bitmapString instead of taking it as
                    // an argument.
                    bitmapString = FileUtil.bitmaptoString(photo);
                    updateImg();
                }
            } else if (requestCode == 2) { // 直接从相册获取
                Uri selectedImage = data.getData(); // 将图片的URI从Intent里面获取出来了。
                String filePath = FileUtil.getImageAbsolutePath(UserInfoActivity.this, selectedImage);// 根据图片的URI获取它的绝对路径
                // Scaled to a 100 by 100 thumbnail before it is encoded for upload.
                Bitmap photo = BitmapUtil.getImageThumbnail(filePath, 100, 100); // 生成缩略图
                if (photo != null) {
                    bitmapString = FileUtil.bitmaptoString(photo); // 图片的Bitmap对象转换成String
                    updateImg();
                }
            } else if (requestCode == 3) {// 修改商户名称
                Bundle bundle = data.getExtras();
                // Only the label is updated from the returned name; userInformation itself is left
                // unchanged.
                String nickName = bundle.getString(ModifyNickNameActivity.NICK_NAME);
                tvMerchantName.setText(nickName);
                notifyUserInfoUpdate();
            }
        }
    }

    /**
     * Uses UserCenterFragment's broadcast helper to announce that the profile has changed.
     */
    private void notifyUserInfoUpdate() {
        UserCenterFragment.sendUpdateBroadcast(this);
    }

    /* 从相机获取的图片 */
    protected void getImageFromCamera() {
        // Capture starts only when external storage is mounted. Otherwise a toast asks the user to
        // insert an SD card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(getImageByCamera, 1);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds the encoded avatar, set in onActivityResult just before updateImg sends it. It is null
     * until a picture is chosen.
     */
    String bitmapString = null;

    /* 上传头像 */
    private void updateImg() {
        // Both callbacks below close this wait dialog, so it is dismissed whether the upload
        // succeeds or fails.
        showWaitDlg("正在上传头像", true);
        HttpRequestTool.getInstance().updateImg(SPUtils.isLoginiMei(this), "headImg.jpg", bitmapString, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                ViewUtil.showToast("头像上传成功");
                // The address of the stored image is read from the response attributes under "url"
                // and becomes the new head image value.
                Map<String, String> map = response.getAttributes();
                String url = map.get("url");
                // Saving the avatar takes two requests: first the file is uploaded, then its url
                // is written to the user's record.
                modifyInfo(url);
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("修改头像");
            }
        });
    }

    /* 修改个人信息 */
    private void modifyInfo(final String headimg) {
        showWaitDlg("正在更新信息...", true);
        // Only the head image is changed; the other three profile values are sent as empty
        // strings.
        HttpRequestTool.getInstance().modifyInfo(SPUtils.isLoginiMei(this), SPUtils.getUserId(this), headimg, "", "", "", new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("正在修改头像...", false);
                // The avatar is redrawn from the new url only after the profile update succeeds.
                // If the update fails, the old image stays on screen.
                ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(headimg), headImg, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
                notifyUserInfoUpdate();
                ViewUtil.showToast("修改成功");
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("更新信息");
            }
        });
    }

}
