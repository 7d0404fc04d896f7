/*
 * Application object that starts the app's SDKs in onCreate and exposes itself through the static
 * getInstance and mContext. The start order is: chat SDK, IM manager with its avatar loader, image
 * loader, vibrator, Baidu map SDK, location manager, then ShareSDK. It is also the default handler
 * for uncaught exceptions. On a crash it writes the stack trace and causes to a timestamped file
 * under the default storage path, then ends the process.
 */
package com.torlador.app.application;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chatuidemo.DemoApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torlador.app.R;
import com.torlador.app.manager.IMManager;
import com.torlador.app.manager.LocationManager;
import com.torlador.app.utils.DebugUtils;
import com.torlador.app.utils.FileUtil;
import com.torlador.app.utils.XjStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class MyApplication extends Application implements
        Thread.UncaughtExceptionHandler {

	public static final String TAG = "liveroom";
	public Vibrator mVibrator;
	/**
	 * Static context set in onCreate; it is null until onCreate runs.
	 */
	public static Context mContext;

	private static MyApplication sInstance;

	public MyApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);
		DebugUtils.initDebugParse();
		sInstance = this;
		mContext = this;
		// Registered before the SDKs start, so a crash during their setup is also written to a
		// file.
		Thread.setDefaultUncaughtExceptionHandler(this);
		// 初始化环信SDK
		DemoApplication.getInstance().onCreate(this);
		IMManager.getInstance().init(this);
		// 设置头像加载回调
		IMManager.getInstance().loadAvatarLoaderListener();

		// 初始化图片缓存
		initImageLoader(this);

		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		/***
		 * 初始化地图sdk
		 */
		SDKInitializer.initialize(getApplicationContext());
		// SDKInitializer.initialize must run before Baidu map classes are used.
		// TransferListAdapter later reads the current location through LocationManager.
		LocationManager.getInstance().init(this);
		ShareSDK.initSDK(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
		// secondary dex files load by the time onCreate uses them.
		MultiDex.install(this);
	}

	/**
	 * @功能说明:获取MyApplication的全局唯一实例.
	 */
	public static MyApplication getInstance() {
		return sInstance;
	}

	/**
	 * 崩溃时触发 停止程序
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		handleException(t, e);
		// Thread id 1 is treated as the UI thread, the same test that saveCrashInfoToFile uses for
		// its header line.
		if (t.getId() == 1) { // long 类型
			restart();
		}
		// Exiting here ends the process right after the log is written. The previous default
		// handler is not chained, so it never runs.
		System.exit(0);
	}

	/**
	 * 自定义错误处理
	 */
	private void handleException(final Thread thread, final Throwable ex) {
		if (ex != null) {
			saveCrashInfoToFile(thread.getId(), ex);
		}
	}

	/**
	 * 收集程序崩溃的异常日志
	 */
	public void saveCrashInfoToFile(long id, Throwable ex) {
		String msg;
		// 生成崩溃的log文件
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Walks the cause chain and prints each nested throwable in turn into the same writer.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		// The first line labels the crash as UIthread or Childthread, followed by the collected
		// traces.
		msg = (id == 1 ? "UIthread" : "Childthread") + "\r\n"
				+ info.toString();

		printWriter.close();
		// 写入崩溃日志文件
		FileOutputStream fos = null;
		File file = null;
		try {
			String path = FileUtil.getDefaultStoragePath(getApplicationContext())
					+ "throwable";
			// The name has minute precision, so two crashes in the same minute produce the same
			// file name.
			String currtime = XjStringUtils.GetStringFromLong(System.currentTimeMillis(), "yyyyMMddHHmm");
			String crashFilename = "crash-" + currtime + ".txt";
			file = FileUtil.createOrReplaceFile(path, crashFilename);
			fos = new FileOutputStream(file);
			fos.write(msg.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream even when the write or flush fails.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化图片缓存
	 */
	private void initImageLoader(Context context) {
		// Empty URIs show ic_default_adimage, and loaded images are cached both in memory and on
		// disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_adimage)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// Loader threads run at priority 2, below Java's normal priority of 5. Only one decoded
		// size per URI is kept in memory, and disk cache files are named by MD5. LIFO order loads
		// the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).threadPriority(2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public void restart() {
	}

}
