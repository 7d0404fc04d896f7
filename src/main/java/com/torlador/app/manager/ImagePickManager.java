/*
 * Lets the user take a photo or choose one from the gallery through a two-item dialog, and starts
 * the matching activity for a result. When the host forwards onActivityResult, it resolves the
 * file path and decodes the file on a worker thread with BitmapUtils, keeping each side at no more
 * than 1000 px. The bitmap then goes to the listener.
 */
package com.torlador.app.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.torlador.app.bitmap.BitmapUtils;
import com.torlador.app.dialog.ItemListDialog;
import com.torlador.app.utils.FileUtil;

import java.io.File;

/**
 * 拍照或从相册选图，缩放后的图片在主线程交给 OnBitmapPickListener。
 * 宿主 Activity 须把 onActivityResult 转给本类。
 */
public class ImagePickManager {
    /**
     * Separate request codes let onActivityResult tell camera results from gallery results and
     * ignore the host's other requests.
     */
    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_GALLERY = 0x7102;
    private static final int MAX_SIZE = 1000;
    private Activity mActivity;
    private OnBitmapPickListener mListener;
    /**
     * One fixed file in the cache dir, overwritten by each capture; the camera app writes the
     * photo here, and the camera result is read from this path.
     */
    private File cameraFile;

    public ImagePickManager(Activity activity) {
        mActivity = activity;
        cameraFile = new File(activity.getCacheDir(), "camera.jpg");
    }

    public void setOnBitmapPickListener(OnBitmapPickListener listener) {
        mListener = listener;
    }

    public void showImageDialog() {
        ItemListDialog dialog = new ItemListDialog(mActivity, new String[]{"拍照", "从相册选择"});
        dialog.setOnItemSelect(new ItemListDialog.OnItemSelect() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The authority is the package name plus ".fileprovider" and must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity,
                            mActivity.getPackageName() + ".fileprovider", cameraFile));
                    // The write grant lets the camera app write into this private cache file.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    mActivity.startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    mActivity.startActivityForResult(intent, REQUEST_GALLERY);
                }
            }
        });
        dialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return without calling the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        final String path;
        if (requestCode == REQUEST_CAMERA) {
            path = cameraFile.getPath();
        } else if (requestCode == REQUEST_GALLERY) {
            path = FileUtil.getImageAbsolutePath(mActivity, data.getData());
        } else {
            return;
        }
        // 解码放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.loadBitmapFile(path, MAX_SIZE, MAX_SIZE);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode gives null, and then no callback is made at all; the
                        // listener is read at this point, so one set after the pick still receives
                        // the bitmap.
                        if (bitmap != null && mListener != null) {
                            mListener.onPick(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnBitmapPickListener {
        void onPick(Bitmap bitmap);
    }
}
