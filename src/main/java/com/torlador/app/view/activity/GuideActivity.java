/*
 * First-launch guide screen. It builds one centred full-page TextView for each entry of a string
 * array and pages them in a ViewPager. The start button stores the first-start flag and then moves
 * on to the main screen.
 */
package com.torlador.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.adapter.BannelAdatper;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动的引导页
 */
public class GuideActivity extends BaseActivity {
    /**
     * Page backgrounds cycle through these three ARGB colours; with five texts, pages 3 and 4
     * reuse the first two colours.
     */
    private static final int[] PAGE_COLORS = {0xFF2D8CF0, 0xFF27AE60, 0xFFFF8A00};

    public static void show(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        String[] texts = getResources().getStringArray(R.array.guide_pages);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            // The size is in scaled pixels, the default unit of setTextSize(float).
            page.setTextSize(22);
            page.setTextColor(Color.WHITE);
            page.setBackgroundColor(PAGE_COLORS[i % PAGE_COLORS.length]);
            page.setText(texts[i]);
            pages.add(page);
        }
        ((ViewPager) findViewById(R.id.guide_pager)).setAdapter(new BannelAdatper(pages));
    }

    @Override
    protected void addListense() {
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录已看过引导页,以后启动直接进入首页
                SPUtils.setEntryPreference(GuideActivity.this, SPUtils.KEY_FRIST_START, true);
                // The flag is written before this call, so it is stored before this activity
                // finishes and the next launch sees it.
                finishAndToActivity(MainActivity.class);
            }
        });
    }
}
