/*
 * Full-screen dialog showing one bitmap in an ImageView with PhotoView zoom support; tapping the
 * photo dismisses it. The bitmap may be set before or after inflation. It is kept in a field and
 * applied when the view is created, or applied at once and the attacher refreshed.
 */
package com.torlador.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewDialog extends BaseDialog implements PhotoViewAttacher.OnPhotoTapListener{

    private ImageView imageView;

    private PhotoViewAttacher mAttacher;

    private Bitmap bitmap;

    public ImagePreviewDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        imageView = new ImageView(getContext());
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setOnPhotoTapListener(this);
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if(imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        // The attacher has to recompute its display matrix after the drawable changes, or the zoom
        // state would still match the old image.
        if(mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void show() {
        super.show();
        setFullContent();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        dismiss();
    }

    public void onOutsidePhotoTap() {

    }
}
