/*
 * Displays the image at the intent's "url" extra in a zoomable view and closes on a tap.
 * ImageLoader fetches the image asynchronously and reports back to this activity as its listener.
 * PhotoViewAttacher adds pinch zoom to the same ImageView, and onPhotoTap finishes the screen.
 */
package com.torlador.app.view.activity.order;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlador.app.R;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class OpenImageActivity extends BaseActivity implements
		ImageLoadingListener, PhotoViewAttacher.OnPhotoTapListener {
	private View detail_img_top;
	private PhotoViewAttacher mAttacher;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_open_image;
	}

	@Override
	protected int topBarId() {
		return R.id.detail_img_top;
	}

	@Override
	protected void initLayout() {
        detail_img_top = findViewById(R.id.detail_img_top);
		ImageView imageView = findViewById(R.id.detail_img);
		// The attacher must exist before the load starts, because the callbacks below refresh it
		// after the ImageView's drawable changes.
		mAttacher = new PhotoViewAttacher(imageView);
		mAttacher.setOnPhotoTapListener(this);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView,
				SPUtils.getDefaultDisplayImageOptions(), this);


	}

	@Override
	protected void addListense() {

	}

	@Override
	public void onLoadingStarted(String s, View view) {

	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
		// The refresh also runs after a failure, so the attacher matches whatever drawable the
		// view now holds.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void onLoadingCancelled(String s, View view) {

	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		finish();
	}

	public void onOutsidePhotoTap() {

	}
}
