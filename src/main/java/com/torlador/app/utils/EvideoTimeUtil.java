/*
 * Formats dates and timestamps with SimpleDateFormat and runs a 60-second countdown on a TextView.
 * The format helpers build a new SimpleDateFormat on each call. getSimpleDate and
 * TimestampToSimpleDate fall back to yyyy-MM-dd HH:mm:ss for an empty pattern and return an error
 * text for an invalid one. TimeTextView counts down on a background thread and posts each UI
 * change to the main looper.
 */
package com.torlador.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.torlador.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EvideoTimeUtil {
    /**
     * YY, MM and DD are read once when the class loads and do not advance afterwards. MM adds 1
     * because Calendar months start at 0.
     */
    static Calendar now = Calendar.getInstance();
    public static int YY = now.get(Calendar.YEAR);
    public static int MM = now.get(Calendar.MONTH) + 1;
    public static int DD = now.get(Calendar.DAY_OF_MONTH);

    /**
     * 获取时间戳-----long类型
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 传入日期获取前后几天的日期
     *
     * @param dd
     * @return
     */
    public static String getDateFrontOrOfter(String format, int dd) {
        SimpleDateFormat Dataformat = new SimpleDateFormat(format);//设置日期格式
        Calendar nowData = Calendar.getInstance();
        // dd may be negative: -1 gives yesterday and 7 gives a week ahead, both in the given
        // pattern.
        nowData.add(Calendar.DATE, dd);
        return Dataformat.format(nowData.getTime());
    }

    /**
     * 获取时间戳-----String类型
     */
    public static String getTimestampToString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 获取系统时间 format:时间格式:例如yyyy-MM-dd   当format为空的时候，返回时间格式默认为yyyy-MM-dd HH:mm:ss。
     */
    public static String getSimpleDate(String format) {
        SimpleDateFormat df;
        if (!TextUtils.isEmpty(format)) {
            try {
                df = new SimpleDateFormat(format);
            } catch (Exception e) {
                e.printStackTrace();
                // The caller gets this text in place of a date, so the result is a string either
                // way.
                return "时间格式不对";
            }
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return df.format(new Date());
    }

    /**
     * @param Timestamp
     * @param format
     * @return 将Timestamp转换为制定的时间格式
     */
    public static String TimestampToSimpleDate(long Timestamp, String format) {
        SimpleDateFormat df;
        if (!TextUtils.isEmpty(format)) {
            try {
                df = new SimpleDateFormat(format);
            } catch (Exception e) {
                e.printStackTrace();
                return "时间格式不对";
            }
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return df.format(new Date(Timestamp));
    }

    //时间格式修改 mDate:时间 out：传入时间格式 in：需要转换时间
    public static String chuageFormat(String mDate,String outFormat,String inFormat){
        SimpleDateFormat df = new SimpleDateFormat(inFormat);
        SimpleDateFormat df1 = new SimpleDateFormat(outFormat);
        String date =null ;
        try {
            // mDate is read with outFormat and written with inFormat. A parse failure returns
            // null.
            Date d = df1.parse(mDate);
            date = df.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Holds only the most recently started countdown thread.
     */
    private static Thread mCountdownThread;

    /**
     * 修改textView显示倒计时
     */
    public static void TimeTextView(final TextView view) {
        // The view stays disabled until the countdown reaches 0.
        view.setEnabled(false);
        mCountdownThread = new Thread() {
            private int count = 60;

            public void run() {
                while (count > 0) {
                    // The posted runnable reads count when it runs, so the first text shown is 59秒
                    // and the last is 0秒.
                    count--;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setText(count + "秒");
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the loop with count above 0. The view then stays
                        // disabled and keeps its last number.
                        break;
                    }
                }
                if (count <= 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setText(R.string.again_get_verify);
                            view.setEnabled(true);
                        }
                    });
                }
            }
        };
        mCountdownThread.start();
    }

    public static String format(Date date, String pattern)
    {
        // A null date gives an empty string rather than an exception.
        String returnValue = "";
        if (date != null)
        {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            returnValue = df.format(date);
        }
        return (returnValue);
    }
}
