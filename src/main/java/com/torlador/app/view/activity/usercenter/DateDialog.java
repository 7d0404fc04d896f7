/*
 * Lets the user pick a start and an end month inside a custom dialog and reports the pair through
 * OnSelectedDate. The constructor reads the date format, inflates the layout and builds two
 * DateSelectorDialog pickers. The end starts at the current time and the start one year earlier.
 * Tapping either date label opens its picker, whose handler writes the chosen Calendar back and
 * refreshes the label. Confirm passes the dates on only when the start is not after the end. The
 * dialog appears only after showDialog is called.
 */
package com.torlador.app.view.activity.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torlador.app.R;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.widget.CustomDialog;

import java.util.Calendar;

public class DateDialog implements View.OnClickListener {

    private Context mContext;
    private CustomDialog dialog = null;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private Button mBtnCancel;
    private Button mBtnVerify;
    private DateSelectorDialog startDateDialog;
    private DateSelectorDialog endDateDialog;
    private Calendar startDate;
    private Calendar endDate;
    private String dateFormat;
    private OnSelectedDate mOnSelectedDate;

    public DateDialog(Context _context) {
        this.mContext = _context;
        dateFormat = mContext.getResources().getString(R.string.date_format);
        dialog = new CustomDialog(mContext);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_date, null);
        mTvStartDate = v.findViewById(R.id.dialog_date_tv_start);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate = v.findViewById(R.id.dialog_date_tv_end);
        mTvEndDate.setOnClickListener(this);
        mBtnCancel = v.findViewById(R.id.dialog_date_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnVerify = v.findViewById(R.id.dialog_date_btn_verify);
        mBtnVerify.setOnClickListener(this);
        dialog.setNoFullScreenCustomDialog(v, false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        endDate = Calendar.getInstance();
        int endYear = endDate.get(Calendar.YEAR);
        startDate = Calendar.getInstance();
        // Only the year moves back, so the start keeps the current month, day and time; a current
        // year Y gives a start in year Y - 1.
        startDate.set(Calendar.YEAR, endYear - 1);

        mTvStartDate.setText(EvideoTimeUtil.format(startDate.getTime(), dateFormat));
        mTvEndDate.setText(EvideoTimeUtil.format(endDate.getTime(), dateFormat));

        startDateDialog = new DateSelectorDialog(mContext, new DateSelectorDialog.ResultHandler() {
            @Override
            public void handle(Calendar calendar) {
                startDate = calendar;
                mTvStartDate.setText(EvideoTimeUtil.format(startDate.getTime(), dateFormat));
                // When the new start is at or after the end, the end is assigned the same Calendar
                // object. Both fields then share one instance until either picker replaces it.
                if (startDate.getTime().getTime() >= (endDate.getTime().getTime())) {
                    endDate = calendar;
                    mTvEndDate.setText(EvideoTimeUtil.format(endDate.getTime(), dateFormat));
                }
            }
        });
        // The start picker's range is fixed once here: 50 years either side of the year the dialog
        // was built in.
        startDateDialog.setDateInterval(endYear - 50, endYear + 50);
        startDateDialog.setScrollUnit(DateSelectorDialog.SCROLLTYPE.YEAR, DateSelectorDialog.SCROLLTYPE.MONTH);

        endDateDialog = new DateSelectorDialog(mContext, new DateSelectorDialog.ResultHandler() {
            @Override
            public void handle(Calendar calendar) {
                endDate = calendar;
                mTvEndDate.setText(EvideoTimeUtil.format(endDate.getTime(), dateFormat));
            }
        });
        // No interval is set for the end picker here, because onClick sets it every time that
        // picker opens.
        endDateDialog.setScrollUnit(DateSelectorDialog.SCROLLTYPE.YEAR, DateSelectorDialog.SCROLLTYPE.MONTH);

    }

    public void showDialog() {
        dialog.showDialog();
    }

    public void setmOnSelectedDate(OnSelectedDate _mOnSelectedDate) {
        this.mOnSelectedDate = _mOnSelectedDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_date_tv_start:
                int startYear = startDate.get(Calendar.YEAR);
                int startMonth = startDate.get(Calendar.MONTH);
                startDateDialog.show(startYear, startMonth);
                break;
            case R.id.dialog_date_tv_end:
                // The end picker's lower bound comes from the start year, so an end year before
                // the start year cannot be scrolled to.
                int endInitYear = startDate.get(Calendar.YEAR);
                int endInitMonth = startDate.get(Calendar.MONTH);

                int endYearMax = endDate.get(Calendar.YEAR);
                int endMonthMax = endDate.get(Calendar.MONTH);
                // The end picker range is reset on every open. It runs from the start year to 50
                // years after the current end year and opens on the current end month.
                endDateDialog.setDateInterval(endInitYear, endYearMax + 50);
                endDateDialog.show(endYearMax, endMonthMax);
                break;
            case R.id.dialog_date_btn_cancel:
                dialog.dismisDialog();
                break;
            case R.id.dialog_date_btn_verify:
                // Equal start and end pass. Only a start strictly later than the end shows the
                // prompt, and the dialog stays open.
                if (startDate.getTime().getTime() > endDate.getTime().getTime()) {
                    Toast.makeText(mContext, R.string.date_judgment_prompt, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Without a listener, confirm just closes the dialog.
                if (mOnSelectedDate != null) {
                    mOnSelectedDate.onDate(startDate, endDate);
                }
                dialog.dismisDialog();
                break;
        }

    }

    /**
     * Receives the confirmed pair; the Calendars passed are the dialog's own field objects.
     */
    public interface OnSelectedDate {
        void onDate(Calendar startDate, Calendar endDate);
    }

}
