/*
 * Drives the home tab as a user would and checks it against the backend's seed data: two Beijing
 * merchants, 北京启航 in 朝阳区 and 中关村 in 海淀区, plus one in Fuzhou. Each test gets home through
 * HomeHarness, finds dialogs by the newest ShadowDialog, and waits on waitUntil for each answer.
 * Holding the server's lock keeps the backend from answering, which lets a test act on a screen
 * before its data arrives.
 */
package com.torlador.app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.view.activity.chuangeCity.CityListActivity;
import com.torlador.app.view.activity.main.CommercialListActivity;
import com.torlador.app.view.activity.main.CompanyDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.module.bean.Commercai;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends HomeHarness {

    @Test
    public void homeShowsBannersServiceTypesAndMerchantsOfTheCity() {
        MainActivity a = home();
        ListView list = a.findViewById(R.id.fragment_main_listview);
        // The first child of the list is its first header view, and that header's first child is
        // the banner pager.
        ViewPager banner = (ViewPager) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        String screen = texts(a.getWindow().getDecorView());
        // The located city 北京市 is shown as 北京, and it is the first text on screen.
        assertTrue(screen, screen.startsWith("北京 |"));
        for (String s : new String[]{"注册公司", "代理记账", "社保代理", "企业查询", QIHANG, ZGC}) assertTrue(s, screen.contains(s));
        // The Fuzhou merchant is left out because the list holds only the current city.
        assertFalse(screen.contains("福州鼓楼"));
    }

    /** County dialog: one county, then "全部"; sort spinner: codes 1..5 by position, nearest by the device's distance. */
    @Test
    public void areaFilterAndSortChangeTheList() {
        MainActivity a = home();
        ListView list = a.findViewById(R.id.fragment_main_listview);
        a.findViewById(R.id.choose_area_parent).performClick();
        ListView counties = ShadowDialog.getLatestDialog().findViewById(R.id.list_conty);
        // Five rows are 全部 plus the four counties, so this waits for the county list to load.
        waitUntil(() -> rows(counties) == 5);
        assertEquals("全部 | 东城区 | 西城区 | 朝阳区 | 海淀区 | ", texts(counties));
        // Position 4 is 海淀区 in the order just asserted; only 中关村 is there, so one row is left.
        tap(counties, 4);
        waitUntil(() -> rows(list) == 1);
        String rows = texts(list);
        assertTrue(rows, rows.contains(ZGC) && !rows.contains(QIHANG));
        assertEquals("海淀区", ((TextView) a.findViewById(R.id.choose_area)).getText().toString());
        a.findViewById(R.id.choose_area_parent).performClick();
        // The same dialog list is reused; position 0, 全部, brings back both merchants in default
        // order.
        tap(counties, 0);
        waitUntil(() -> rows(list) == 2);
        assertTrue(before(list, QIHANG, ZGC));

        Spinner sort = a.findViewById(R.id.choose_order);
        // Distances come from the device's Haidian location, 0.0 km for 中关村 and 13.0 km for 启航, so
        // their order flips.
        sort.setSelection(1); // 离我最近
        assertTrue(waitUntil(() -> before(list, ZGC, QIHANG)));
        assertTrue(texts(list), texts(list).contains("海淀区 | 0.0 km") && texts(list).contains("朝阳区 | 13.0 km"));
        // Position 4 maps to sort code 5 under the rule of position plus one.
        sort.setSelection(4); // 价格最低: 300 before 800
        assertTrue(waitUntil(() -> before(list, QIHANG, ZGC)));
    }

    /** The county picker tapped before the city has resolved does nothing; once the city is known it lists its counties. */
    @Test
    public void countyPickerBeforeTheCityResolves() {
        MainActivity a;
        // start() and the tap both run before any answer, so the tap comes while the city is still
        // unknown and opens no county dialog.
        synchronized (server) { // the backend answers nothing until the block ends
            a = start();
            a.findViewById(R.id.choose_area_parent).performClick();
        }
        ListView list = a.findViewById(R.id.fragment_main_listview);
        assertTrue(waitUntil(() -> rows(list) == 2));
        // Once both merchants have loaded the city is known, and a second tap lists its five rows.
        a.findViewById(R.id.choose_area_parent).performClick();
        ListView counties = ShadowDialog.getLatestDialog().findViewById(R.id.list_conty);
        assertTrue(waitUntil(() -> rows(counties) == 5));
    }

    /** A county without merchants empties the list that another county filled. */
    @Test
    public void emptyCountyEmptiesTheList() {
        MainActivity a = home();
        ListView list = a.findViewById(R.id.fragment_main_listview);
        a.findViewById(R.id.choose_area_parent).performClick();
        ListView counties = ShadowDialog.getLatestDialog().findViewById(R.id.list_conty);
        waitUntil(() -> rows(counties) == 5);
        tap(counties, 4); // 海淀区
        assertTrue(waitUntil(() -> rows(list) == 1));
        a.findViewById(R.id.choose_area_parent).performClick();
        tap(counties, 1); // 东城区: none
        // The empty county is reported by a toast, and the Haidian row that was showing is removed
        // rather than kept.
        assertTrue(waitUntil(() -> "当前区域暂时没有商户".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows(list));
    }

    /** A type lists only the merchants offering it; that list has its own sort and area filters; a row opens the merchant. */
    @Test
    public void serviceTypeOpensItsMerchantList() {
        MainActivity a = home();
        GridView types = a.findViewById(R.id.gridView_buss);
        tap(types, 2); // 工商变更: only the Haidian merchant offers it
        // next() takes the started intent and opens CommercialListActivity, which is titled after
        // the tapped type.
        Activity l = next(a);
        assertTrue(l instanceof CommercialListActivity);
        ListView list = l.findViewById(R.id.commercial_list);
        waitUntil(() -> rows(list) > 0);
        assertEquals("工商变更", ((TextView) l.findViewById(R.id.center_btn)).getText().toString());
        assertTrue(texts(list), texts(list).contains(ZGC) && !texts(list).contains(QIHANG));

        // Home stays alive, so its grid can be tapped again to open a second list.
        tap(types, 0); // 注册公司: both
        Activity l2 = next(a);
        ListView list2 = l2.findViewById(R.id.commercial_list);
        waitUntil(() -> rows(list2) == 2);
        assertTrue(before(list2, QIHANG, ZGC));
        // On this screen the sort choices come as a dialog using the list_conty list, not a
        // spinner.
        l2.findViewById(R.id.choose_order).performClick();
        synchronized (server) { // while the new order loads, no old row is left to tap
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.list_conty), 1); // 离我最近
            // Asserted inside the lock: the old rows are cleared before the reordered answer can
            // arrive.
            assertEquals(0, rows(list2));
        }
        assertTrue(waitUntil(() -> before(list2, ZGC, QIHANG)));
        l2.findViewById(R.id.choose_area).performClick();
        ListView counties = ShadowDialog.getLatestDialog().findViewById(R.id.list_conty);
        waitUntil(() -> rows(counties) == 5);
        tap(counties, 3); // 朝阳区
        waitUntil(() -> rows(list2) == 1);
        assertTrue(texts(list2), texts(list2).contains(QIHANG) && !texts(list2).contains(ZGC));
        // This list has no header views, so position 0 is its first merchant; the Commercai passed
        // to the detail carries id 101.
        tap(list2, 0);
        Intent detail = shadowOf(l2).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Commercai) detail.getSerializableExtra(CompanyDetailActivity.COMPANY_ID)).id);
    }

    /** Hot-city pick: a city without service is refused; a served one is saved, and home reloads its merchants and counties. */
    @Test
    public void cityPickerChangesTheCityAndHomeFollows() {
        MainActivity a = home();
        a.findViewById(R.id.current_city_btn).performClick();
        // The for-result intent is peeked and kept, because next() then consumes it and
        // receiveResult needs it later.
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity c = next(a);
        assertTrue(c instanceof CityListActivity);
        waitUntil(() -> c.findViewById(R.id.gridView_hotCity) != null);
        GridView hot = c.findViewById(R.id.gridView_hotCity);
        tap(hot, 2); // 天津
        assertTrue(waitUntil(() -> "请选择其他城市,该城市正在开发中...".equals(ShadowToast.getTextOfLatestToast())));
        // Position 20 of the hot-city grid is 福州, a city that has service.
        tap(hot, 20); // 福州
        assertTrue(waitUntil(c::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Robolectric does not hand the picker's result back by itself, so it is delivered to home
        // here.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        ListView list = a.findViewById(R.id.fragment_main_listview);
        assertTrue(waitUntil(() -> texts(list).contains("福州鼓楼财税服务有限公司")));
        String screen = texts(a.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("福州 |") && !screen.contains(QIHANG));
        a.findViewById(R.id.choose_area_parent).performClick();
        ListView counties = ShadowDialog.getLatestDialog().findViewById(R.id.list_conty);
        // More than one row means counties beyond 全部 have loaded.
        waitUntil(() -> rows(counties) > 1);
        assertEquals("全部 | 鼓楼区 | 台江区 | ", texts(counties)); // 闽侯县: counties ("县") are left out
    }
}
