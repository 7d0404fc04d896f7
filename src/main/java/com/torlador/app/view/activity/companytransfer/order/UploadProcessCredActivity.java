/*
 * Shows one order's credential groups as the server returns them, each with a grid of its uploaded
 * images plus a trailing add cell, and lets the user add or delete images in a group.
 * getUploadList fetches the groups into mUploadResultList and an UploadProcessAdapter, whose rows
 * each hold an ImageAdapter over that group's image list. Tapping the add cell records the group
 * and opens a chooser. A camera shot or gallery pick comes back through onActivityResult,
 * uploadBitmap sends it as a string, and uploadImageResult then attaches the returned url to the
 * group. A long press offers deletion through deleteImage, and both paths edit the shared lists in
 * place and refresh the adapter.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.bitmap.BitmapUtils;
import com.torlador.app.dialog.ImagePreviewDialog;
import com.torlador.app.module.bean.RequestUploadImage;
import com.torlador.app.module.bean.UploadImage;
import com.torlador.app.module.bean.UploadResult;
import com.torlador.app.module.bean.UploadResultList;
import com.torlador.app.utils.BitmapUtil;
import com.torlador.app.utils.FileUtil;
import com.torlador.app.utils.ImageGetUtils;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.order.OpenImageActivity;
import com.torlador.app.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen state is held in fields that the callbacks share. mGroupPosition picks the group a
 * pending upload or delete applies to, and imgFile names the file the camera writes.
 */
public class UploadProcessCredActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult, to tell a
     * gallery pick (PHOTO) from a camera shot (CAMERA).
     */
    private final int PHOTO = 1;
    private final int CAMERA = 2;
    @Bind(R.id.lv_upload_process)
    ListView lvUploadProcess;
    private LayoutInflater mInflater;
    private String mOrderNo;
    private UploadResultList mUploadResultList;
    private ImagePreviewDialog previewDialog;
    private UploadProcessAdapter mUploadProcessAdapter;
    /**
     * Index into mUploadResultList.getList() for the group last tapped or long-pressed.
     * uploadImageResult and deleteImage read it when sending and again in their success callbacks.
     */
    private int mGroupPosition;
    private int mChildPosition;
    private int mHandleType;
    /**
     * Entries of the long-press dialog. showEditDialog's listener matches the chosen index, so
     * entry 0 must stay the delete action.
     */
    private String[] mEditItems = {"删除图片"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credential_order;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_upload_cred;
    }

    @Override
    protected void initLayout() {
        // Fills the @Bind fields through the generated ViewBinder. The order number is read before
        // getUploadList, which sends it.
        ButterKnife.bind(this, this);
        mInflater = LayoutInflater.from(this);
        mOrderNo = getIntent().getStringExtra("orderNo");
        getUploadList();

        previewDialog = new ImagePreviewDialog(this);
    }

    /**
     * The camera may outlive this screen: the file it writes and the group it is for come back here.
     */
    @Override
    public void initBundle(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            imgFile = (File) savedInstanceState.getSerializable("imgFile");
            mGroupPosition = savedInstanceState.getInt("groupPosition");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("imgFile", imgFile);
        outState.putInt("groupPosition", mGroupPosition);
    }

    /**
     * Starts this screen for one order. The orderNo extra is what initLayout reads and
     * getUploadList sends.
     */
    public static void show(Context context, String orderNo) {
        Intent intent = new Intent(context, UploadProcessCredActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void addListense() {
        takePic.setOnClickListener(this);
        loadPic.setOnClickListener(this);
        cancelbtn.setOnClickListener(this);
    }

    /**
     * Replaces the whole group list by building a new adapter over the response list, or over an
     * empty list when the response has none. A failed fetch leaves whatever is shown unchanged.
     */
    private void getUploadList() {
        HttpRequestToolExt.getInstance().getUploadResult(mOrderNo, null, SPUtils.isLoginiMei(this),
                new HttpRequestTool.HttpRequestCallBack<UploadResultList>() {
                    @Override
                    public void onSuccess(BaseResponse<UploadResultList> response) {
                        mUploadResultList = response.getAttributes();
                        List<UploadResult> list = mUploadResultList.getList();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        mUploadProcessAdapter = new UploadProcessAdapter(list);
                        lvUploadProcess.setAdapter(mUploadProcessAdapter);
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    @Bind(R.id.choose_take_Pic)
    TextView takePic;
    @Bind(R.id.choose_load_Pic)
    TextView loadPic;
    @Bind(R.id.cancel)
    TextView cancelbtn;
    private File imgFile;
    @Bind(R.id.bottom_layout)
    View bottomLayout;

    /**
     * Handles the three buttons of the bottom chooser, and each one hides the chooser first so it
     * closes whichever is picked. The gallery pick asks for any image type through
     * ACTION_GET_CONTENT and comes back under PHOTO.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_take_Pic://拍照
                bottomLayout.setVisibility(View.GONE);
                getImageFromCamera();
                break;
            case R.id.choose_load_Pic://从相册中选择
                bottomLayout.setVisibility(View.GONE);
                Intent getImage = new Intent();
                getImage.setType("image/*");
                getImage.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(getImage, PHOTO);
                break;
            case R.id.cancel://取消
                bottomLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * The request carries the selected image's url, name and id. The group it belongs to is taken
     * from mGroupPosition inside deleteImage.
     */
    private void showEditDialog(final UploadImage uploadImage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("编辑");

        DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {
            // which is the index into mEditItems.
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        RequestUploadImage requestUploadImage = new RequestUploadImage();
                        requestUploadImage.imageUrl = uploadImage.getImageUrl();
                        requestUploadImage.imageName = uploadImage.getImageName();
                        requestUploadImage.resultImageId = uploadImage.getId();
                        deleteImage(uploadImage, requestUploadImage);
                        break;
                }

            }
        };

        builder.setItems(mEditItems, onclicklistener);
        builder.create().show();
    }

    // 从相机获取
    protected void getImageFromCamera() {
        // The target file lies under external storage (see getCameraPath), so the camera is
        // started only when that storage is mounted. Otherwise a toast is shown instead.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            setupIntent(getImageByCamera);
            startActivityForResult(getImageByCamera, CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void setupIntent(Intent intent) {
        // getCameraPath also stores the new file in imgFile, which onActivityResult checks once
        // the camera returns. The parent folder is created here so that the path exists before the
        // camera writes to it.
        File file = getCameraPath();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A file:// Uri may not leave the app (Android 7 on), so the camera is given one of the
        // FileProvider, with the right to write it.
        Uri picUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }


    // 相机返回的图像路径：时间戳 + .png
    private File getCameraPath() {
        // The path is built and stored in imgFile on each call, so a second shot replaces the file
        // tracked for the first.
        imgFile = new File(Environment.getExternalStorageDirectory() + File.separator
                + "com.xj.commercial" + File.separator + "bitmap", System.currentTimeMillis() + ".png");
        return imgFile;
    }

    /**
     * Camera path: encodes the file named by imgFile into a string and uploads it. The wait dialog
     * opened here is closed in uploadBitmap's callbacks.
     */
    private void updateImg() {
        showWaitDlg("正在上传图片", true);
        String bitmapString = FileUtil.bitmapFileToString(imgFile);
        uploadBitmap(bitmapString);
    }

    /**
     * Gallery path: the same steps, but starting from an already loaded Bitmap.
     */
    private void updateImg(Bitmap bitmap) {
        showWaitDlg("正在上传图片", true);
        String bitmapString = FileUtil.bitmaptoString(bitmap);
        uploadBitmap(bitmapString);
    }

    /**
     * First of two requests: sends the encoded image and reads its stored url back from the "url"
     * key of the response attributes. The wait dialog is closed before uploadImageResult opens its
     * own, and the second request is made only after this one succeeds. On failure the message is
     * shown and nothing more happens.
     */
    private void uploadBitmap(String bitmapString) {
        HttpRequestTool.getInstance().updateImg(SPUtils.isLoginiMei(this), "header.jpg", bitmapString,
                new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
                    @Override
                    public void onSuccess(BaseResponse<Map<String, String>> response) {
                        String url = response.getAttributes().get("url");
                        showWaitDlg("", false);
                        ViewUtil.showToast("图片上传成功");
                        Log.i("=====", url);
                        RequestUploadImage requestUploadImage = new RequestUploadImage();
                        requestUploadImage.imageUrl = url;
                        requestUploadImage.imageName = "1111";
                        uploadImageResult(requestUploadImage);
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToast("图片上传失败：" + msg);
                    }
                });
    }

    /**
     * Second request: links one uploaded image to the group at mGroupPosition, using that group's
     * id and service type. On success that group's image list is updated in place instead of
     * refetched. A list created for a group that had none is set back on the group, because
     * getView reads images from the group and not from this local variable.
     */
    private void uploadImageResult(final RequestUploadImage requestUploadImage) {
        showWaitDlg("正在更新数据", true);
        UploadResult uploadResult = mUploadResultList.getList().get(mGroupPosition);
        List<RequestUploadImage> list = new ArrayList<>();
        list.add(requestUploadImage);
        HttpRequestToolExt.getInstance().uploadImageResult(SPUtils.isLoginiMei(this), uploadResult.getId(),
                uploadResult.getServiceTypeId(), "", list,
                new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("", false);
                        // The new UploadImage carries only the url. Its other fields stay unset
                        // until getUploadList fetches the groups again.
                        UploadImage image = new UploadImage();
                        image.setImageUrl(requestUploadImage.imageUrl);
                        List<UploadImage> lstImage = mUploadResultList.getList().get(mGroupPosition).getImage();
                        if (lstImage == null) {
                            lstImage = new ArrayList<>();
                            mUploadResultList.getList().get(mGroupPosition).setImage(lstImage);
                        }
                        lstImage.add(image);
                        // setUploadResult passes the same list the adapter already holds. It is
                        // notifyDataSetChanged that makes each row rebind its grid to the changed
                        // image list.
                        mUploadProcessAdapter.setUploadResult(mUploadResultList.getList());
                        mUploadProcessAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                    }
                });
    }

    /**
     * Sends the image to remove through the same request that uploadImageResult uses, this time
     * with the image's id set, for the group at mGroupPosition.
     */
    private void deleteImage(final UploadImage uploadImage, RequestUploadImage requestUploadImage) {
        showWaitDlg("正在删除图片", true);
        UploadResult uploadResult = mUploadResultList.getList().get(mGroupPosition);
        List<RequestUploadImage> list = new ArrayList<>();
        list.add(requestUploadImage);
        HttpRequestToolExt.getInstance().uploadImageResult(SPUtils.isLoginiMei(this), uploadResult.getId(),
                uploadResult.getServiceTypeId(), "", list,
                new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("", false);
                        List<UploadImage> lstImage = mUploadResultList.getList().get(mGroupPosition).getImage();
                        if (lstImage == null) {
                            lstImage = new ArrayList<>();
                            mUploadResultList.getList().get(mGroupPosition).setImage(lstImage);
                        }
                        // uploadImage came from the grid adapter's list, which is the group's own
                        // image list, so remove finds that very object.
                        lstImage.remove(uploadImage);
                        mUploadProcessAdapter.setUploadResult(mUploadResultList.getList());
                        mUploadProcessAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("删除图片");
                        // On failure the groups are fetched anew, so the screen again shows the
                        // server's state.
                        getUploadList();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick or shot, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTO) {
                Bundle extras = data.getExtras();
                // A gallery app may hand back a bitmap in the "data" extra, and that bitmap is
                // compressed and sent directly. Otherwise the content Uri is resolved to a file
                // path and decoded through loadBitmapFile with 1000 and 1000. A null at any step
                // drops the result without a message.
                if (extras != null && extras.getParcelable("data") != null) {
                    Bitmap photo = extras.getParcelable("data");
                    photo = BitmapUtil.compressImage(photo); //压缩图片
                    if (photo != null) {
                        updateImg(photo);
                    }
                } else {
                    // 图片的路径
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = ImageGetUtils.getImageAbsolutePath(this, uri);
                        if (path != null) {
                            Bitmap bitmap = BitmapUtils.loadBitmapFile(path, 1000, 1000);
                            if (bitmap != null) {
                                updateImg(bitmap);
                            }
                        }
                    }
                }
            } else if (requestCode == CAMERA) {
                // The camera returns no bitmap here because it wrote to imgFile, so the upload
                // goes ahead only if that file exists.
                if (imgFile.exists()) {
                    updateImg();
                }
            }
        }
    }

    /**
     * One row per group. The adapter keeps a reference to the list it is given, so edits to
     * mUploadResultList's list show after notifyDataSetChanged.
     */
    private class UploadProcessAdapter extends BaseAdapter {
        private List<UploadResult> mList;

        public UploadProcessAdapter(List<UploadResult> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public UploadResult getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // A recycled row keeps its holder and that holder's ImageAdapter. Each grid therefore
            // has one image adapter, which is pointed at the current group's list on every bind.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = mInflater.inflate(R.layout.upload_process_cert_item, parent, false);
                holder.tvServiceName = convertView.findViewById(R.id.tv_upload_service_name);
                holder.tvCtime = convertView.findViewById(R.id.tv_ctime);
                holder.gvImage = convertView.findViewById(R.id.gv_image);
                holder.imageAdapter = new ImageAdapter();
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            UploadResult uploadResult = getItem(position);
            // An empty or missing update date hides the time line instead of showing a blank.
            // VISIBLE is set back explicitly because the row may be recycled from one that hid it.
            if (TextUtils.isEmpty(uploadResult.getUpdateDate())) {
                holder.tvCtime.setVisibility(View.GONE);
            } else {
                holder.tvCtime.setVisibility(View.VISIBLE);
                holder.tvCtime.setText(uploadResult.getUpdateDate());
            }

            holder.tvServiceName.setText(uploadResult.getServicTypeName());

            // The grid adapter is re-pointed and re-set on every bind, and fresh listeners carry
            // this row's position. A recycled row therefore reports the group it now shows, not an
            // earlier one.
            holder.imageAdapter.setImageList(uploadResult.getImage());
            holder.gvImage.setAdapter(holder.imageAdapter);
            holder.imageAdapter.notifyDataSetChanged();
            holder.gvImage.setOnItemClickListener(new ImageItemOnClickListener(position));
            holder.gvImage.setOnItemLongClickListener(new ImageLongClickListener(position));
            return convertView;
        }

        public void setUploadResult(List<UploadResult> res) {
            mList = res;
        }
    }

    private class ImageAdapter extends BaseAdapter {
        private List<UploadImage> lstImage;

        /**
         * Counts the images plus one trailing add cell. With 3 images the count is 4: positions 0
         * to 2 are images (type 0) and position 3 is the add cell (type 1). With a null list the
         * count is 1 and position 0 is the add cell.
         */
        @Override
        public int getCount() {
            return (lstImage == null ? 0 : lstImage.size()) + 1;
        }

        public void setImageList(List<UploadImage> list) {
            lstImage = list;
        }

        @Override
        public UploadImage getItem(int position) {
            // Returns null for the add cell, which is how the long-press listener tells it apart
            // from an image.
            return getItemViewType(position) == 0 ? lstImage.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The add cell sits at index lstImage.size(), after the last image. A null list makes
            // the single position the add cell.
            return lstImage == null || position == lstImage.size() ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageVideHolder holder;
            if (convertView == null) {
                holder = new ImageVideHolder();
                convertView = mInflater.inflate(R.layout.upload_process_image_item, parent, false);
                holder.imageView = convertView.findViewById(R.id.imv_upload);
                convertView.setTag(holder);
            } else {
                holder = (ImageVideHolder) convertView.getTag();
            }
            // Both kinds share one layout and the adapter keeps the default single view type, so a
            // recycled view may come from either kind. Each branch sets the image, so no stale
            // picture stays.
            if (getItemViewType(position) == 0) {
                UploadImage uploadImage = getItem(position);
                ImageLoader.getInstance().displayImage(uploadImage.getImageUrl(), holder.imageView,
                        SPUtils.getDefaultDisplayImageOptions());
            } else {
                holder.imageView.setImageResource(R.mipmap.icon_plus);
            }
            return convertView;
        }
    }

    private class GroupViewHolder {
        TextView tvServiceName;
        TextView tvCtime;
        MyGridView gvImage;
        ImageAdapter imageAdapter;
    }

    private class ImageVideHolder {
        ImageView imageView;
        View delView;
    }

    private class ImageItemOnClickListener implements AdapterView.OnItemClickListener {
        private int mPosition;

        private ImageItemOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mPosition is the group of the row that built this listener. Storing it in
            // mGroupPosition before the chooser opens is what sends a later upload to this group.
            mGroupPosition = mPosition;
            mChildPosition = position;

            int imgSize = mUploadResultList.getList().get(mPosition).getImage() == null ? 0 :
                    mUploadResultList.getList().get(mPosition).getImage().size();
            // A position equal to the image count is the trailing add cell (2 images put it at
            // position 2), and it opens the chooser. Any other position opens OpenImageActivity
            // with that image's url.
            if(position == imgSize){
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
            UploadImage uploadImage = mUploadResultList.getList().get(mPosition).getImage().get(position);
                Intent intent = new Intent(UploadProcessCredActivity.this, OpenImageActivity.class);
                intent.putExtra("url", uploadImage.getImageUrl());
                startActivity(intent);
            }
        }
    }

    private class ImageLongClickListener implements AdapterView.OnItemLongClickListener {
        private int mPosition;

        private ImageLongClickListener(int position) {
            mPosition = position;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The add cell has no image (getItem gives null), so there is nothing to edit.
            final UploadImage uploadImage = (UploadImage) parent.getItemAtPosition(position);
            if (uploadImage == null) {
                return false;
            }
            // The group is recorded only for real images, so deleteImage and its callback act on
            // the group that was long-pressed. Returning true marks the long press as handled.
            mGroupPosition = mPosition;
            showEditDialog(uploadImage);
            return true;
        }
    }
}
