/*
 * Wires MoreFragment's view fields to views found by id in the given source, and clears them
 * again. bind looks up each of the seven ids with findRequiredView, which fails with an exception
 * naming the field if a view is missing, then casts the view to the field's declared type through
 * castView. The two fields typed as plain View are assigned without a cast. unbind sets every
 * field back to null, so the fragment must not touch them afterwards.
 */
package com.torlador.app.view.fragment.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only labels the field in error messages.
        view = finder.findRequiredView(source, R.id.cancel_login, "field 'cancelLogin'");
        target.cancelLogin = finder.castView(view, R.id.cancel_login, "field 'cancelLogin'");
        view = finder.findRequiredView(source, R.id.about_we, "field 'aboutWe'");
        target.aboutWe = finder.castView(view, R.id.about_we, "field 'aboutWe'");
        view = finder.findRequiredView(source, R.id.add_we, "field 'addWe'");
        target.addWe = finder.castView(view, R.id.add_we, "field 'addWe'");
        view = finder.findRequiredView(source, R.id.version_code, "field 'versionCode'");
        target.versionCode = finder.castView(view, R.id.version_code, "field 'versionCode'");
        view = finder.findRequiredView(source, R.id.check_ver, "field 'checkVerSion'");
        target.checkVerSion = view;
        view = finder.findRequiredView(source, R.id.view_have_new_version, "field 'view_have_new_version'");
        target.view_have_new_version = view;
        view = finder.findRequiredView(source, R.id.check_kf, "field 'checkKF'");
        target.checkKF = finder.castView(view, R.id.check_kf, "field 'checkKF'");
    }

    @Override
    public void unbind(T target) {
        target.cancelLogin = null;
        target.aboutWe = null;
        target.addWe = null;
        target.versionCode = null;
        target.checkVerSion = null;
        target.view_have_new_version = null;
        target.checkKF = null;
    }
}
