/*
 * Exercises the company-transfer listing screens against the in-process backend from TransferCase.
 * It covers paging, the detail screen, publishing with a photo, a seller's edit and delete,
 * sorting and area filtering, retrying a failed page, and the older pay screen. Listings are
 * seeded through call, which sends each phone's token. Results are checked both on screen, via
 * shown, rows and row, and in the backend state, via listing. The date, area and list pickers are
 * all reached through the latest dialog, so each helper needs its own dialog to be the newest one.
 */
package com.torlador.app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlador.app.R;
import com.torlador.app.view.activity.comment.order.CreateTransferOrderActivity;
import com.torlador.app.view.activity.comment.order.PayTransferOrderActivity;
import com.torlador.app.view.activity.companytransfer.AddTransferActivity;
import com.torlador.app.view.activity.companytransfer.CommentTransferActivity;
import com.torlador.app.view.activity.companytransfer.ModifyTransferActivity;
import com.torlador.app.view.activity.companytransfer.TransferDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.fragment.main.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The listing jobs: list, detail, publish, modify, delete. */
public class ListingTest extends TransferCase {

    /**
     * Finds a listing in the backend state by exact company name. It returns null when none
     * matches, which the delete test relies on.
     */
    JsonObject listing(String name) {
        for (JsonElement e : server.state().getAsJsonArray("listings"))
            if (e.getAsJsonObject().get("companyName").getAsString().equals(name)) return e.getAsJsonObject();
        return null;
    }

    static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    /** Picks a date in the date dialog that a tap on the view opens. */
    static void date(Activity a, int id, int y, int m, int d) {
        a.findViewById(id).performClick();
        ((DatePicker) dialog().findViewById(R.id.dialog_date_picker)).updateDate(y, m - 1, d);
        dialog().findViewById(R.id.dialog_date_ok).performClick();
    }

    /** Province, city and county as the user picks them: 北京市 / 北京市 / 海淀区. */
    static void area(Activity a) {
        // Province, city and county are chosen in that order, and pick waits each time until the
        // opened list holds the entry.
        a.findViewById(R.id.tv_province).performClick();
        pick("北京市");
        a.findViewById(R.id.tv_city).performClick();
        pick("北京市");
        a.findViewById(R.id.tv_county).performClick();
        pick("海淀区");
    }

    @Test
    public void listShowsSeededListingsPageByPage_rowOpensDetailWithBuy() {
        // Nine added listings plus the two seeded ones make eleven. That is a full first page of
        // ten and a single row on page 2, so the test exercises paging.
        for (int i = 1; i <= 9; i++)
            call(SELLER, "xunjieCompanyTransfeInterfaceController.do?doAddOrUpdate", "companyName", "测试公司" + i, "registeredTime", "2020-01-01 00:00:00",
                    "pricesFrot", "1", "pricesAfter", "2", "isRelease", "1");
        login(BUYER);
        CommentTransferActivity list = listings(home());
        ListView l = list.findViewById(R.id.commercial_list);
        // page 1 holds 10; the list's end, on screen, asks for page 2
        assertTrue(waitUntil(() -> rows(l) == 11));
        // 测试公司9 was added last and shows at row 0, while the two seeded listings end up at rows 9
        // and 10.
        assertTrue(shown(row(l, 0)).contains("测试公司9"));
        // Rows 9 and 10 are joined so one string covers both seeded listings. shown ends each text
        // view's text with " | ".
        String seed = shown(row(l, 9)) + shown(row(l, 10));
        assertTrue(seed, seed.contains("上海云帆贸易有限公司 | 注册资本: | 500万/50万 | 注册时间: | 2018-08-01 | 定金: | 10000元 | 尾款: | 40000") && seed.contains("北京星河科技有限公司"));

        TransferDetailActivity d = tap(l, 9);
        assertTrue(waitUntil(() -> texts(d.getWindow().getDecorView()).contains("上海云帆贸易有限公司")));
        String t = texts(d.getWindow().getDecorView());
        assertTrue(t, t.contains("定金 : 10000元") && t.contains("40000元") && t.contains("一般纳税人，已开通进出口权。"));
        // The buyer sees the buy button and no top-bar action. sellerModifiesThenDeletesListing
        // checks the reverse for the seller.
        assertTrue(d.findViewById(R.id.tv_buy).isShown());
        assertFalse(d.getCustomTopBar().getRightTv().isShown());
    }

    @Test
    public void publishWithPhoto_thenListed() throws Exception {
        login(BUYER);
        MainActivity m = home();
        CommentTransferActivity list = listings(m);
        list.findViewById(R.id.right_layout).performClick();
        AddTransferActivity a = next(list);
        type(a, R.id.edt_companyName, "杭州新叶网络有限公司");
        type(a, R.id.edt_Earnest, "3000");
        type(a, R.id.edt_Balance_due, "7000");
        date(a, R.id.tv_registered_time, 2015, 6, 1);
        date(a, R.id.tv_time, 2045, 5, 31);
        area(a);
        GridView g = a.findViewById(R.id.gv_photo);
        // Cell 0 of the photo grid holds the camera button. After one photo is picked, the grid
        // count becomes 2.
        g.getAdapter().getView(0, null, g).findViewById(R.id.img_publish_camera).performClick();
        galleryPhoto(a);
        assertTrue(waitUntil(() -> g.getAdapter().getCount() == 2));
        // fields left as the screen opens are empty, not sample data
        a.findViewById(R.id.btn_save).performClick();
        // The first save stops at the registered-capital check, so the screen stays open.
        assertEquals("请填写注册资本", toast());
        assertFalse(a.isFinishing());
        type(a, R.id.edt_Registered_Capital, "200");
        type(a, R.id.edt_registered_Real_to, "20");
        type(a, R.id.edt_address_detail, "杭州市西湖区文三路1号");
        type(a, R.id.edt_Contacts, "王五");
        type(a, R.id.edt_phone, "13900000008");
        type(a, R.id.edt_Of_business, "网络技术服务");
        type(a, R.id.edt_The_Company, "小规模纳税人");
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(waitUntil(a::isFinishing));
        assertEquals("添加转让成功", toast());
        JsonObject x = listing("杭州新叶网络有限公司");
        assertEquals("1", x.get("sellerId").getAsString());
        // The picked dates and area reach the backend in compact form: the 2045-05-31 pick is
        // stored as 20450531, and the county pick as 110108.
        assertEquals("20450531", x.get("businessTerm").getAsString());
        assertEquals("110108", x.get("area").getAsString());
        assertEquals("13900000008", x.get("linkPhone").getAsString());
        assertEquals(1, x.getAsJsonArray("listImage").size());

        // Opening the list again from the same home screen puts the new listing on top. Its
        // capital shows as 200万/20万, taken from the two capital fields.
        ListView l = listings(m).findViewById(R.id.commercial_list);
        assertTrue(shown(row(l, 0)).contains("杭州新叶网络有限公司 | 注册资本: | 200万/20万 | 注册时间: | 2015-06-01 | 定金: | 3000元 | 尾款: | 7000"));
    }

    @Test
    public void sellerModifiesThenDeletesListing() {
        login(SELLER);
        ListView l = listings(home()).findViewById(R.id.commercial_list);
        TransferDetailActivity d = tap(l, 1);
        // The seller's own listing at row 1 shows the top-bar menu and hides buy.
        assertTrue(waitUntil(() -> d.getCustomTopBar().getRightTv().isShown()));
        assertFalse(d.findViewById(R.id.tv_buy).isShown());

        d.findViewById(R.id.right_layout).performClick();
        // The menu opens as a popup window, so it is reached through Robolectric's latest popup
        // and not the activity's view tree.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_modify).performClick();
        ModifyTransferActivity mo = next(d);
        assertEquals("100", ((TextView) mo.findViewById(R.id.edt_Registered_Capital)).getText().toString());
        GridView g = mo.findViewById(R.id.gv_photo);
        // A count of 2 here is the listing's one stored photo plus the camera cell, which matches
        // the single listImage entry checked after saving.
        assertTrue(waitUntil(() -> g.getAdapter().getCount() == 2));
        type(mo, R.id.edt_companyName, "北京星河智能科技有限公司");
        type(mo, R.id.edt_Earnest, "25000");
        area(mo);
        mo.findViewById(R.id.btn_save).performClick();
        assertTrue(waitUntil(mo::isFinishing));
        assertEquals("修改成功", toast());
        JsonObject x = listing("北京星河智能科技有限公司");
        // The id stays 5001 after the rename, so the save updated the listing in place.
        // registeredCapital keeps its stored value because only the name, deposit and area were
        // edited.
        assertEquals("5001", x.get("id").getAsString());
        assertEquals("25000", x.get("pricesFrot").getAsString());
        assertEquals("100万/100万", x.get("registeredCapital").getAsString());
        assertEquals(1, x.getAsJsonArray("listImage").size());

        d.findViewById(R.id.right_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        // Delete is confirmed through the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitUntil(d::isFinishing));
        assertEquals("删除成功", toast());
        assertEquals(null, listing("北京星河智能科技有限公司"));
    }

    /** Sorts a list screen by 价格最低, then keeps 鼓楼区 of the current city (福州市). */
    static void sortAndFilter(Activity a) {
        ListView l = a.findViewById(R.id.commercial_list);
        // In the starting order the Fuzhou listing is first. Sorting by lowest price moves it to
        // row 2, because its 300000 deposit is the highest of the three.
        assertTrue(waitUntil(() -> rows(l) == 3 && shown(row(l, 0)).contains("福州榕城贸易有限公司")));
        a.findViewById(R.id.choose_order).performClick();
        pick("价格最低");
        assertTrue(waitUntil(() -> rows(l) == 3 && shown(row(l, 0)).contains("上海云帆贸易有限公司")));
        assertTrue(shown(row(l, 2)).contains("福州榕城贸易有限公司"));
        a.findViewById(R.id.choose_area).performClick();
        pick("鼓楼区");
        // The district filter leaves only the listing seeded with area 350102.
        assertTrue(waitUntil(() -> rows(l) == 1 && shown(row(l, 0)).contains("福州榕城贸易有限公司")));
    }

    @Test
    public void orderAndAreaChoicesReloadTheList() {
        call(SELLER, "xunjieCompanyTransfeInterfaceController.do?doAddOrUpdate", "companyName", "福州榕城贸易有限公司", "registeredTime", "2019-03-01 00:00:00",
                "province", "350000", "city", "350100", "area", "350102", "pricesFrot", "300000", "pricesAfter", "600000", "isRelease", "1");
        login(BUYER);
        CommentTransferActivity list = listings(home());
        // The same checks run on both list screens, the newer one here and the older class of the
        // same name below.
        sortAndFilter(list);
        // the older list screen, opened with the same city
        sortAndFilter(open(new Intent(list, com.torlador.app.view.activity.comment.CommentTransferActivity.class)
                .putExtra(MainFragment.CURRENT_CITY, list.getIntent().getSerializableExtra("currentCity"))));
    }

    /** A list screen whose page 2 failed: the footer's retry brings that page. */
    void retryNextPage(Activity a) {
        ListView l = a.findViewById(R.id.commercial_list);
        // The ten page-1 rows have loaded and row 10 is the footer showing the failure text. rows
        // leaves the footer out, but row can still read it.
        assertTrue(waitUntil(() -> rows(l) == 10 && "加载失败 | ".equals(shown(row(l, 10)))));
        // The client is pointed back at the test backend before the tap, so the retried page 2 can
        // succeed.
        System.setProperty("torlador.server.url", server.baseUrl());
        row(l, 10).performClick();
        assertTrue(waitUntil(() -> rows(l) == 11));
        // Row 10 now holds a seeded listing, which shows page 2 arrived rather than page 1 being
        // loaded again.
        assertTrue(shown(row(l, 10)).contains("北京星河科技有限公司"));
    }

    @Test
    public void failedNextPageIsAskedForAgain() {
        for (int i = 1; i <= 9; i++)
            call(SELLER, "xunjieCompanyTransfeInterfaceController.do?doAddOrUpdate", "companyName", "测试公司" + i, "registeredTime", "2020-01-01 00:00:00",
                    "pricesFrot", "1", "pricesAfter", "2", "isRelease", "1");
        login(BUYER);
        MainActivity m = home();
        GridView g = m.findViewById(R.id.gridView_buss);
        assertTrue(waitUntil(() -> g.getAdapter() != null));
        Activity list;
        // the backend answers page 1 only once the network is down, so the page 2 that follows fails
        synchronized (server) {
            g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
            list = next(m);
            // The URL is switched while the lock is still held, so the page-2 request that follows
            // page 1 goes to an address that does not answer.
            System.setProperty("torlador.server.url", "http://127.0.0.1:1/");
        }
        retryNextPage(list);
        Intent older = new Intent(list, com.torlador.app.view.activity.comment.CommentTransferActivity.class)
                .putExtra(MainFragment.CURRENT_CITY, list.getIntent().getSerializableExtra("currentCity"));
        synchronized (server) {
            // The older screen goes through the same failure setup, opened by intent with the
            // current city passed on.
            list = open(older);
            System.setProperty("torlador.server.url", "http://127.0.0.1:1/");
        }
        retryNextPage(list);
    }

    @Test
    public void olderPayScreenStaysUntilAlipayAnswers() {
        login(BUYER);
        // order creates a fresh buyer order for listing 5002 through the backend. Its number is
        // handed to the pay screen together with the price and pay type.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayTransferOrderActivity.class).putExtra(CreateTransferOrderActivity.ORDER_NO, order("5002"))
                .putExtra(PayTransferOrderActivity.KEY_PRICE, "10000").putExtra(PayTransferOrderActivity.KEY_PAY_TYPE, "1");
        PayTransferOrderActivity p = open(i);
        p.findViewById(R.id.zhif_check_box).performClick();
        p.findViewById(R.id.pay_btn).performClick();
        // The screen does not finish on the tap itself; it waits for the payment result.
        assertFalse(p.isFinishing());
        // With the result status at the value the finally block restores, the payment ends in the
        // cancel toast and the screen stays open.
        assertTrue(waitUntil(() -> "用户中途取消".equals(toast())));
        assertFalse(p.isFinishing());
        // Setting the static status makes the next attempt succeed and close the screen. The
        // finally block restores the status so later tests get the cancel result again.
        PayTask.resultStatus = "9000";
        try {
            p.findViewById(R.id.pay_btn).performClick();
            assertTrue(waitUntil(p::isFinishing));
        } finally {
            PayTask.resultStatus = "6001";
        }
    }
}
