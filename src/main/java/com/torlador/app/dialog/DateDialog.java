/*
 * Shows a DatePicker with OK and cancel buttons. Both buttons dismiss the dialog; only OK passes
 * the picked date as text to the InterfaceDateDialog given at construction.
 */
package com.torlador.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.torlador.app.R;

import java.util.Locale;

/**
 * 单个日期选择，确定后以 yyyy-MM-dd 回调
 */
public class DateDialog extends Dialog implements View.OnClickListener {

    private InterfaceDateDialog mInterfaceDateDialog;
    private DatePicker mDatePicker;

    public DateDialog(Context context, InterfaceDateDialog interfaceDateDialog) {
        super(context);
        mInterfaceDateDialog = interfaceDateDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_date);
        // The views are looked up in onCreate, so onClick can only work after the dialog has been
        // shown.
        mDatePicker = findViewById(R.id.dialog_date_picker);
        findViewById(R.id.dialog_date_ok).setOnClickListener(this);
        findViewById(R.id.dialog_date_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_date_ok) {
            // DatePicker months are zero-based, hence the + 1. %04d and %02d pad the values so
            // single-digit months and days still take two digits.
            mInterfaceDateDialog.getTime(String.format(Locale.CHINA, "%04d-%02d-%02d",
                    mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
        }
        dismiss();
    }

    public interface InterfaceDateDialog {
        void getTime(String time);
    }
}
