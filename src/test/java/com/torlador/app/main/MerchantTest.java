/*
 * Follows a merchant from its home row into the detail, service, comment, chat, intro and map
 * screens, checking each against the seed data of 北京启航. The detail helper taps list position 2 and
 * waits for parent_company to show before returning, so every test starts from a loaded detail.
 * Login-gated buttons are tried logged out, then after loginAs, whose login state is shared with
 * the screens already open.
 */
package com.torlador.app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.CompangServiceDetail;
import com.torlador.app.view.activity.main.CompanyDetailActivity;
import com.torlador.app.view.activity.main.CompanyServiceDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.order.FillOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MerchantTest extends HomeHarness {

    /** From home, the first row (default order: 北京启航) opened as a user taps it. */
    Activity detail(MainActivity a) {
        // The home list has two header views, so position 2 is the first merchant row.
        tap(a.findViewById(R.id.fragment_main_listview), 2);
        Activity d = next(a);
        // parent_company showing is the sign that the merchant's details have arrived.
        assertTrue(waitUntil(() -> d.findViewById(R.id.parent_company).isShown()));
        return d;
    }

    @Test
    public void rowOpensMerchantDetailWithItsServicesAndComments() {
        Activity d = detail(home());
        assertTrue(d instanceof CompanyDetailActivity);
        String screen = texts(d.getWindow().getDecorView());
        for (String s : new String[]{QIHANG, "经营年限:8年", "4.5", "2条评价", "公司注册、代理记账、商标注册", "北京市朝阳区建国路88号8层",
                "专注中小企业开办与财税服务八年"}) assertTrue(s + " in " + screen, screen.contains(s));
        // Each service row reads name then price, in the merchant's own order.
        assertEquals("注册公司 | 800.0 | 代理记账 | 300.0 | 商标注册 | 800.0 | ", texts(d.findViewById(R.id.service_listview)));
    }

    /** The first save stores the merchant and fills the star; a second save is refused; the star stays full on reopening. */
    @Test
    public void favouriteIsSavedOnce() {
        MainActivity a = home();
        Activity d = detail(a);
        ImageView star = d.findViewById(R.id.right_btn);
        // The star's drawable is identified by the resource it was created from.
        assertEquals(R.drawable.icon_rating_empty, shadowOf(star.getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.right_layout).performClick();
        // Checked with no wait, so the save and its toast take place during the click.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_rating_full, shadowOf(star.getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.right_layout).performClick();
        assertEquals("收藏列表中已经存在", ShadowToast.getTextOfLatestToast());
        // A fresh detail screen reads the stored favourite and shows the full star from the start.
        Activity again = detail(a);
        assertEquals(R.drawable.icon_rating_full, shadowOf(((ImageView) again.findViewById(R.id.right_btn)).getDrawable()).getCreatedFromResId());
    }

    /** Menus with the price rule (type A front+after, type B monthly); "buy" is login-gated and hands the chosen menu on. */
    @Test
    public void serviceDetailShowsMenusAndBuyLeadsToFillOrder() {
        Activity d = detail(home());
        ListView services = d.findViewById(R.id.service_listview);
        tap(services, 0); // 注册公司
        Activity s = next(d);
        ListView menus = s.findViewById(R.id.service_detail_list);
        // Two menus for 注册公司; the first is selected on opening, giving front 500 and tail 1000.
        waitUntil(() -> rows(menus) == 2);
        String screen = texts(s.getWindow().getDecorView());
        for (String t : new String[]{"内资公司注册", "个人独资企业注册", "满意度 5.0", "1人评价", "合计:首付500.0+尾款1000.0(后付)"})
            assertTrue(t + " in " + screen, screen.contains(t));
        assertEquals("含核名、执照、刻章、开户", ((TextView) s.findViewById(R.id.flowsheet_img)).getText().toString().trim());
        // Choosing the second menu updates both the total and the flowsheet text.
        tap(menus, 1);
        assertTrue(texts(s.getWindow().getDecorView()).contains("合计:首付300.0+尾款500.0(后付)"));
        assertEquals("含核名、执照", ((TextView) s.findViewById(R.id.flowsheet_img)).getText().toString().trim());
        s.findViewById(R.id.commit_order_btn).performClick();
        // Logged out, the button only shows the login prompt and starts nothing.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未登录，是否现在登录?"));
        assertNull(shadowOf(s).getNextStartedActivity());
        // loginAs runs its own LoginActivity; the open service screen sees the new login state on
        // the next click.
        loginAs("13800000001");
        s.findViewById(R.id.commit_order_btn).performClick();
        Intent buy = shadowOf(s).getNextStartedActivity();
        assertEquals(FillOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The extra carries the selected second menu, id 10104, with the merchant name and the
        // service type id 1 of 注册公司.
        assertEquals("10104", ((CompangServiceDetail.Menu) buy.getSerializableExtra(CompanyServiceDetailActivity.SERVICE_BEAN)).id);
        assertEquals(QIHANG, buy.getStringExtra(CompanyServiceDetailActivity.COMPANY_NAME));
        assertEquals("1", buy.getStringExtra(CompanyServiceDetailActivity.SERVICE_TYPE_ID));

        // The detail screen is still alive, so its service list can be tapped again.
        tap(services, 1); // 代理记账, a monthly (B) menu
        Activity b = next(d);
        assertTrue(waitUntil(() -> texts(b.getWindow().getDecorView()).contains("小规模记账")));
        assertTrue(texts(b.getWindow().getDecorView()).contains("合计:300.0/月"));
    }

    /** All the merchant's comments from the detail; one menu's comments from the service detail. */
    @Test
    public void commentListsShowTheComments() {
        Activity d = detail(home());
        d.findViewById(R.id.item_company_evaluate).performClick();
        Activity all = next(d);
        ListView list = all.findViewById(R.id.comment_list);
        waitUntil(() -> rows(list) == 2);
        String rows = texts(list);
        // Both of the merchant's comments show, with their dates.
        assertTrue(rows, rows.contains("记账及时，沟通顺畅。") && rows.contains("办事效率高，一周就拿到了执照。") && rows.contains("2024-03-02"));

        tap(d.findViewById(R.id.service_listview), 0);
        Activity s = next(d);
        waitUntil(() -> texts(s.getWindow().getDecorView()).contains("1人评价"));
        // Waiting for 1人评价 first matters: before the details arrive comment_num opens nothing.
        s.findViewById(R.id.comment_num).performClick();
        Activity one = next(s);
        ListView list1 = one.findViewById(R.id.comment_list);
        waitUntil(() -> rows(list1) > 0);
        // Only the comment on this menu shows, not the merchant's other one.
        assertTrue(texts(list1).contains("办事效率高") && !texts(list1).contains("记账及时"));
    }

    /** Before their details arrive: the service's comment count opens nothing; both screens may be left, and open again. */
    @Test
    public void screensLeftBeforeTheirDetailsArrive() {
        MainActivity a = home();
        Activity d = detail(a);
        synchronized (server) { // the backend answers nothing until the block ends
            tap(d.findViewById(R.id.service_listview), 0);
            // Built as a controller so the screen can be paused and destroyed while its request is
            // still unanswered.
            ActivityController<CompanyServiceDetailActivity> s = Robolectric.buildActivity(CompanyServiceDetailActivity.class,
                    shadowOf(d).getNextStartedActivity()).setup().visible();
            s.get().findViewById(R.id.comment_num).performClick();
            assertNull(shadowOf(s.get()).getNextStartedActivity());
            s.pause().stop().destroy();
            // Position 3 is the second merchant row, opened and destroyed before its details
            // arrive.
            tap(a.findViewById(R.id.fragment_main_listview), 3);
            Robolectric.buildActivity(CompanyDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible()
                    .pause().stop().destroy();
        }
        // Answers for the destroyed screens arrive after the lock ends; a fresh detail and service
        // screen must still load.
        Activity again = detail(a);
        tap(again.findViewById(R.id.service_listview), 0);
        Activity s2 = next(again);
        assertTrue(waitUntil(() -> texts(s2.getWindow().getDecorView()).contains("1人评价")));
    }

    /** The chat button (login-gated) opens the IM stand-in's chat screen, which names the merchant. */
    @Test
    public void chatButtonOpensChatNamingTheMerchant() {
        MainActivity a = home();
        // Logged in first, since chat is login-gated.
        loginAs("13800000001");
        Activity d = detail(a);
        d.findViewById(R.id.iv_chat).performClick();
        Activity c = next(d);
        assertTrue(waitUntil(() -> texts(c.getWindow().getDecorView()).contains(QIHANG)));
    }

    @Test
    public void introShowsTheMerchantIntroduction() {
        Activity d = detail(home());
        d.findViewById(R.id.intro_layout).performClick();
        Activity i = next(d);
        assertTrue(waitUntil(() -> texts(i.getWindow().getDecorView()).contains("专注中小企业开办与财税服务八年，服务企业逾千家。")));
    }

    /** A row's address block opens the map at the merchant's point. */
    @Test
    public void mapFromRowAddressShowsThePoint() {
        MainActivity a = home();
        ListView list = a.findViewById(R.id.fragment_main_listview);
        // getChildAt counts only attached rows, so the adapter position 2 is offset by the first
        // visible position.
        View row = list.getChildAt(2 - list.getFirstVisiblePosition());
        row.findViewById(R.id.item_company_address).performClick();
        Activity m = next(a);
        // The map screen prints 北京启航's latitude and longitude on two lines.
        assertTrue(texts(m.getWindow().getDecorView()).contains("纬度 39.9219\n经度 116.4436"));
    }
}
