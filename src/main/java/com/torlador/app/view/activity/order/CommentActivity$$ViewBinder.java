/*
 * Butter Knife binder for CommentActivity. bind looks up the edit box, the commit button and the
 * rating bar by id in the source and casts each one into the target's field, and unbind sets the
 * same three fields back to null so the activity holds no view references.
 */
package com.torlador.app.view.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

// Generated code from Butter Knife. Do not modify!
public class CommentActivity$$ViewBinder<T extends com.torlador.app.view.activity.order.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids makes bind fail instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.comment_edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.comment_commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.comment_commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.customRatingBar, "field 'customRatingBar'");
    target.customRatingBar = finder.castView(view, R.id.customRatingBar, "field 'customRatingBar'");
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.commit = null;
    target.customRatingBar = null;
  }
}
