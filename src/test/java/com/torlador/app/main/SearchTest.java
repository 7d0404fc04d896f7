/*
 * Checks the two searches reachable from home: the merchant keyword search, limited to the current
 * city, and the login-gated registry lookup, limited to the city's province when one is saved.
 * Each search is a click on search_btn with the text in search_edit, then a wait for the result
 * list or a toast.
 */
package com.torlador.app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.view.activity.main.CompanyDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.main.SearchCompanyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends HomeHarness {

    /** Keyword search within the current city: empty input refused, a name found, another city's merchant not. */
    @Test
    public void keywordSearchFindsAMerchantByName() {
        MainActivity a = home();
        a.findViewById(R.id.to_search_btn).performClick();
        Activity s = next(a);
        TextView edit = s.findViewById(R.id.search_edit);
        ListView list = s.findViewById(R.id.search_result_list);
        s.findViewById(R.id.search_btn).performClick();
        // Checked right after the click: an empty keyword is refused on the spot.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("中关村");
        s.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> rows(list) > 0);
        assertTrue(texts(list), texts(list).contains(ZGC) && !texts(list).contains(QIHANG));
        tap(list, 0);
        Intent d = shadowOf(s).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), d.getComponent().getClassName());
        // Row 0 opens the detail with the Commercai of 中关村, id 102.
        assertEquals("102", ((Commercai) d.getSerializableExtra(CompanyDetailActivity.COMPANY_ID)).id);
        edit.setText("鼓楼"); // a Fuzhou merchant
        s.findViewById(R.id.search_btn).performClick();
        // The Fuzhou merchant is outside the current city, so the list empties.
        assertTrue(waitUntil(() -> rows(list) == 0));
    }

    /** Opened before any city is saved, the registry lookup is not limited to one province. */
    @Test
    public void companyLookupWithoutASavedCitySearchesEveryProvince() {
        // No home is opened, so no city is saved; logging in first passes the lookup's login gate.
        loginAs("13800000001");
        Activity s = open(new Intent(RuntimeEnvironment.getApplication(), SearchCompanyActivity.class));
        // The loading dialog closes once the city list has arrived.
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing())); // city list loaded
        ((TextView) s.findViewById(R.id.search_edit)).setText("鼓楼");
        s.findViewById(R.id.search_btn).performClick();
        ListView list = s.findViewById(R.id.search_result_list);
        assertTrue(waitUntil(() -> texts(list).contains("福州鼓楼财税服务有限公司")));
    }

    /** "企业查询" asks for login first; then searches the registry within the current city's province (BJ). */
    @Test
    public void companyLookupFindsACompanyByName() {
        MainActivity a = home();
        GridView types = a.findViewById(R.id.gridView_buss);
        // Position 6 of the service-type grid is 企业查询; logged out it only raises the login prompt.
        tap(types, 6);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未登录，是否现在登录?"));
        assertNull(shadowOf(a).getNextStartedActivity());
        loginAs("13800000001");
        // After login the same tap opens the lookup screen.
        tap(types, 6);
        Activity s = next(a);
        assertTrue(s instanceof SearchCompanyActivity);
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing())); // city list loaded
        TextView edit = s.findViewById(R.id.search_edit);
        ListView list = s.findViewById(R.id.search_result_list);
        edit.setText("启航");
        s.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> rows(list) > 0);
        // A registry row reads name, credit code, legal person, status and date.
        assertEquals(QIHANG + " | 91110105MA01A0101X | 李启航 | 存续 | 2016-04-12 | ", texts(list));
        edit.setText("鼓楼"); // in Fujian, not Beijing
        s.findViewById(R.id.search_btn).performClick();
        // 鼓楼 is only in Fujian, so within Beijing the lookup finds nothing and says so by a toast.
        assertTrue(waitUntil(() -> "查询无结果".equals(ShadowToast.getTextOfLatestToast())));
    }
}
