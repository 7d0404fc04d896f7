/*
 * Connects CancelOrderActivity's view fields to the views in its layout and clears them again.
 * bind looks up each id in source through the finder, which fails when a required view is absent.
 * It then casts the view to the field's type, and the quoted field name only feeds the error
 * message. unbind sets the same eight fields to null so the activity stops holding its views. Each
 * id must match the @Bind annotation on that field in the activity, or the field gets wired to
 * another view.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class CancelOrderActivity$$ViewBinder<T extends CancelOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Reused for every lookup; only the cast result is kept in the target.
        View view;
        view = finder.findRequiredView(source, R.id.reason1, "field 'checkBox1'");
        target.checkBox1 = finder.castView(view, R.id.reason1, "field 'checkBox1'");
        view = finder.findRequiredView(source, R.id.reason2, "field 'checkBox2'");
        target.checkBox2 = finder.castView(view, R.id.reason2, "field 'checkBox2'");
        view = finder.findRequiredView(source, R.id.reason3, "field 'checkBox3'");
        target.checkBox3 = finder.castView(view, R.id.reason3, "field 'checkBox3'");
        view = finder.findRequiredView(source, R.id.textview1, "field 'reasonText1'");
        target.reasonText1 = finder.castView(view, R.id.textview1, "field 'reasonText1'");
        view = finder.findRequiredView(source, R.id.textview2, "field 'reasonText2'");
        target.reasonText2 = finder.castView(view, R.id.textview2, "field 'reasonText2'");
        view = finder.findRequiredView(source, R.id.textview3, "field 'reasonText3'");
        target.reasonText3 = finder.castView(view, R.id.textview3, "field 'reasonText3'");
        view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
        target.commit = finder.castView(view, R.id.commit, "field 'commit'");
        view = finder.findRequiredView(source, R.id.other_reason, "field 'otherEdit'");
        target.otherEdit = finder.castView(view, R.id.other_reason, "field 'otherEdit'");
    }

    /**
     * Clears exactly the fields that bind assigned.
     */
    @Override
    public void unbind(T target) {
        target.checkBox1 = null;
        target.checkBox2 = null;
        target.checkBox3 = null;
        target.reasonText1 = null;
        target.reasonText2 = null;
        target.reasonText3 = null;
        target.commit = null;
        target.otherEdit = null;
    }
}
