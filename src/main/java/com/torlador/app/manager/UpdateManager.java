/*
 * Compares the server's version with the installed versionCode. When the server's is newer, it
 * lights the "MORE" red dot and offers an update dialog. Accepting downloads the APK into the
 * cache dir on a worker thread while a progress dialog shows, then launches the system installer
 * through a FileProvider URI. init must be called first so getAppVersion has an activity to use.
 */
package com.torlador.app.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.Version;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 版本更新：服务器版本号(versionNo)大于本机 versionCode 时亮"MORE"红点，提示下载安装
 */
public class UpdateManager {
    private static UpdateManager instance;
    private Activity mActivity;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public UpdateManager init(Activity activity) {
        mActivity = activity;
        // Returns itself so init and getAppVersion can be chained.
        return this;
    }

    public void getAppVersion() {
        // Captured now, so a later init with another activity does not change where this check's
        // dialogs appear.
        final Activity activity = mActivity;
        HttpRequestTool.getInstance().getVersion(new HttpRequestTool.HttpRequestCallBack<Version>() {
            @Override
            public void onSuccess(BaseResponse<Version> response) {
                final Version version = response.getAttributes();
                // versionNo is parsed as an integer and compared with the local versionCode:
                // server 12 against local 11 prompts, 11 or lower does nothing.
                if (version != null && Integer.parseInt(version.versionNo) > getVersionCode(activity)) {
                    MsgNotifyManager.getInstance().setNotify("MORE", true);
                    ViewUtil.CreatePromptDialog(activity, "发现新版本 " + version.versionName, version.updateDesc,
                            "立即更新", "以后再说", new ShowMsgDialog.OnEnsureListener() {
                                @Override
                                public void onEnsure() {
                                    download(activity, version.updateUrl);
                                }
                            });
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    private int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive server version count as newer.
            return 0;
        }
    }

    private void download(final Activity activity, final String url) {
        final ProgressBar progressBar = ViewUtil.showDownloadDialog(activity, null);
        // Read right after showDownloadDialog, so it is the download dialog just shown; whether it
        // is showing is the worker thread's cancel signal.
        final Dialog dialog = ViewUtil.downloadDialog;
        // Fixed file name, overwritten by each download.
        final File apk = new File(activity.getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    URLConnection conn = new URL(url).openConnection();
                    // The content length is -1 when the server sends none, and then the bar is
                    // never moved.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    long count = 0;
                    int len;
                    // 对话框取消即停止下载
                    while (dialog.isShowing() && (len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                        count += len;
                        if (total > 0) {
                            // Percent done: 4096 of 8192 bytes gives 4096 * 100 / 8192 = 50; count
                            // is a long, so the product does not overflow for large files.
                            progressBar.setProgress((int) (count * 100 / total));
                        }
                    }
                    out.close();
                    in.close();
                    // Also set when the loop ended because the dialog closed; the UI step below
                    // checks the dialog again and then skips installing.
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean done = success;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dialog closed by the user means the download was abandoned, so there
                        // is neither an install nor a toast.
                        if (!dialog.isShowing()) {
                            return;
                        }
                        dialog.dismiss();
                        if (done) {
                            install(activity, apk);
                        } else {
                            ViewUtil.showToast("下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the file behind the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
