/*
 * Loads the bundled city table on a new thread and hands the list back on the UI thread through a
 * listener. Each line of the table becomes one City, kept in file order, so any sorting in the
 * file carries through to the list.
 */
package com.torlador.app.utils.city;

import android.app.Activity;

import com.torlador.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取内置城市表 res/raw/city，每行 "名称,拼音首字母,省份代码"，已按首字母排序
 */
public class CityPickerUtils {

    public interface OnCityLoadCompletedListener {
        void onCompleted(List<City> dataList);
    }

    /**
     * 子线程读表，读完在主线程回调；读取出错时回调已读到的部分
     */
    public static void loadCity(final Activity activity, final OnCityLoadCompletedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is filled on the worker thread and read on the UI thread only after the
                // worker has finished adding to it.
                final List<City> list = new ArrayList<>();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            activity.getResources().openRawResource(R.raw.city), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] s = line.split(",");
                        list.add(new City(s[0], s[1], new City.Province(s[2])));
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // After a normal read, or after an IOException, the listener runs on the UI thread
                // with whatever lines were read, possibly none.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(list);
                    }
                });
            }
        }).start();
    }
}
