package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.torlador.app.R;

/**
 * Binds WithDrawsActivity's annotated fields; each view is required, so a missing id fails at bind
 * time.
 */
public class WithDrawsActivity$$ViewBinder<T extends WithDrawsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.snr_draw_type, "field 'snrDrawType'");
    target.snrDrawType = (Spinner) finder.castView(view, R.id.snr_draw_type, "field 'snrDrawType'");
    view = (View) finder.findRequiredView(source, R.id.et_card_no, "field 'etCardNo'");
    target.etCardNo = (EditText) finder.castView(view, R.id.et_card_no, "field 'etCardNo'");
    view = (View) finder.findRequiredView(source, R.id.et_draw_name, "field 'etDrawName'");
    target.etDrawName = (EditText) finder.castView(view, R.id.et_draw_name, "field 'etDrawName'");
    view = (View) finder.findRequiredView(source, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    target.etopenBankAddress = (EditText) finder.castView(view, R.id.et_open_bank_address, "field 'etopenBankAddress'");
    view = (View) finder.findRequiredView(source, R.id.llt_open_address, "field 'lltOpenAddress'");
    // The field is a plain View, so no cast check is made; any view type with this id is accepted.
    target.lltOpenAddress = view;
    view = (View) finder.findRequiredView(source, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) finder.castView(view, R.id.btn_with_draw_confirm, "field 'btnConfirm'");
    view = (View) finder.findRequiredView(source, R.id.et_blance, "field 'etBlance'");
    target.etBlance = (EditText) finder.castView(view, R.id.et_blance, "field 'etBlance'");
  }

  /**
   * Clears the bound fields; keep this list matching bind.
   */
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
