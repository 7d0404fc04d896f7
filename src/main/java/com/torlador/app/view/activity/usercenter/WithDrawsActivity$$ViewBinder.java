/*
 * Connects WithDrawsActivity's seven view fields to views in its layout, and clears them again.
 * bind finds each view by id and casts it to the field's type; unbind sets the same seven fields
 * to null.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class WithDrawsActivity$$ViewBinder<T extends WithDrawsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails, naming the quoted field, when this id is not found in the source.
    view = finder.findRequiredView(source, R.id.snr_draw_type, "field 'snrDrawType'");
    target.snrDrawType = finder.castView(view, R.id.snr_draw_type, "field 'snrDrawType'");
    view = finder.findRequiredView(source, R.id.et_card_no, "field 'etCardNo'");
    target.etCardNo = finder.castView(view, R.id.et_card_no, "field 'etCardNo'");
    view = finder.findRequiredView(source, R.id.et_draw_name, "field 'etDrawName'");
    target.etDrawName = finder.castView(view, R.id.et_draw_name, "field 'etDrawName'");
    view = finder.findRequiredView(source, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    target.etopenBankAddress = finder.castView(view, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    view = finder.findRequiredView(source, R.id.llt_open_address, "field 'lltOpenAddress'");
    // There is no cast here because the field is declared as a plain View, so any view type under
    // this id is accepted.
    target.lltOpenAddress = view;
    view = finder.findRequiredView(source, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.et_blance, "field 'etBlance'");
    target.etBlance = finder.castView(view, R.id.et_blance, "field 'etBlance'");
  }

  @Override public void unbind(T target) {
    target.snrDrawType = null;
    target.etCardNo = null;
    target.etDrawName = null;
    target.etopenBankAddress = null;
    target.lltOpenAddress = null;
    target.btnConfirm = null;
    target.etBlance = null;
  }
}
