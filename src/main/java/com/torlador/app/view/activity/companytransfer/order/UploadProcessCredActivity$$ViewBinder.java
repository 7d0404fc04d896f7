/*
 * Fills and clears the view fields of UploadProcessCredActivity for ButterKnife. bind looks up
 * each view by its layout id in the source and stores it on the target, cast to the field's type.
 * unbind sets the same five fields back to null.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class UploadProcessCredActivity$$ViewBinder<T extends UploadProcessCredActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every id goes through findRequiredView, so a layout without any one of them makes bind fail.
     * The quoted field name is the text used to describe that failure.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_upload_process, "field 'lvUploadProcess'");
        target.lvUploadProcess = finder.castView(view, R.id.lv_upload_process, "field 'lvUploadProcess'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = view;
        view = finder.findRequiredView(source, R.id.choose_take_Pic, "field 'takePic'");
        target.takePic = finder.castView(view, R.id.choose_take_Pic, "field 'takePic'");
        view = finder.findRequiredView(source, R.id.choose_load_Pic, "field 'loadPic'");
        target.loadPic = finder.castView(view, R.id.choose_load_Pic, "field 'loadPic'");
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancelbtn'");
        target.cancelbtn = finder.castView(view, R.id.cancel, "field 'cancelbtn'");
    }

    @Override public void unbind(T target) {
        target.lvUploadProcess = null;
        target.bottomLayout = null;
        target.takePic = null;
        target.loadPic = null;
        target.cancelbtn = null;
    }
}
