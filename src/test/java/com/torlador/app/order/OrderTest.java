/*
 * Drives the buyer's order jobs end to end against the harness backend. Orders are placed either
 * through the real screens (serviceDetail and fill lead into FillOrderActivity) or directly with
 * OrderCase.order() and admin steps. Then the order tab, order detail, payment, refund, progress,
 * review and hand-over screens are used. Each test checks both what the screen shows and the
 * backend's copy of the order. Some tests are helped by shared switches: the server URL system
 * property, the static PayTask.resultStatus and Robolectric's latest toast or dialog. Tests that
 * change the URL or resultStatus put them back before they end.
 */
package com.torlador.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.view.activity.main.CompanyServiceDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.order.FillOrderActivity;
import com.torlador.app.view.activity.order.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The service-order jobs as a buyer reaches them. */
public class OrderTest extends OrderCase {
    /**
     * A 300 deposit plus a 500 balance makes the 800 total the detail screen shows. It also makes
     * the 500 that payEnd sends as backPrice (800 − 300).
     */
    static final String MENU_A = "10202"; // 北京中关村企服 工商变更 "地址变更": 300 first, 500 after

    /**
     * Opens the detail with the same extras the merchant page passes. It returns only once the
     * total price has loaded, so commit_order_btn has data behind it.
     */
    static Activity serviceDetail(String merchantId, String name, String serviceTypeId) {
        Activity d = open(new Intent(RuntimeEnvironment.getApplication(), CompanyServiceDetailActivity.class)
                .putExtra(CompanyServiceDetailActivity.ID, merchantId).putExtra(CompanyServiceDetailActivity.COMPANY_NAME, name)
                .putExtra(CompanyServiceDetailActivity.SERVICE_TYPE_ID, serviceTypeId));
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.all_price)).length() > 0));
        return d;
    }

    /** From a merchant's service detail (as CompanyDetailActivity opens it) to the order form, the company picked from the user's list. */
    static FillOrderActivity fill(String merchantId, String name, String serviceTypeId) {
        Activity detail = serviceDetail(merchantId, name, serviceTypeId);
        detail.findViewById(R.id.commit_order_btn).performClick();
        FillOrderActivity f = next(detail);
        assertTrue(waitUntil(() -> ((TextView) f.findViewById(R.id.user_information)).getText().toString().equals("联系人:张三")));
        f.findViewById(R.id.choose_company).performClick();
        // The request intent is read before next(f) takes the started activity off the queue.
        // receiveResult needs it to match the result to the request.
        Intent pick = shadowOf(f).peekNextStartedActivityForResult().intent;
        Activity list = next(f);
        ListView lv = list.findViewById(R.id.my_company_listview);
        assertTrue(waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Robolectric does not carry the company list's result back by itself. The list's result
        // code and intent are handed to the form by hand.
        shadowOf(f).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("办理公司 :北京星辰科技有限公司", ((TextView) f.findViewById(R.id.choose_company)).getText().toString());
        return f;
    }

    static void toast(String text) {
        // The failure message includes the last toast actually seen, which helps when a different
        // message came up.
        assertTrue("toast " + text + ", saw " + ShadowToast.getTextOfLatestToast(), waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void fillOrderTypeA_opensPayment_andShowsOnOrderTab() {
        login("13800000001");
        MainActivity main = orderTab(0);
        assertTrue(waitUntil(() -> DataCache.getIntence().bussTypeList != null));
        FillOrderActivity f = fill("102", "北京中关村企服有限公司", "3");
        f.findViewById(R.id.pay).performClick();
        assertTrue(waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null));
        Activity pay = next(f);
        // 300.0 is MENU_A's deposit, which is the first amount due.
        assertTrue(waitUntil(() -> ((TextView) pay.findViewById(R.id.pay_price)).getText().toString().equals("300.0")));
        assertTrue(waitUntil(() -> rows(main) == 1));
        String row = rowTexts(main, 0);
        assertTrue(row, row.contains("待付款 | ") && row.contains("套餐:地址变更") && row.contains("北京星辰科技有限公司") && row.contains("付款 | 取消订单"));
    }

    @Test
    public void fillOrderTypeB_takesStartMonthFromDatePicker() {
        login("13800000001");
        MainActivity main = orderTab(0);
        assertTrue(waitUntil(() -> DataCache.getIntence().bussTypeList != null));
        FillOrderActivity f = fill("101", "北京启航财税咨询有限公司", "2");
        f.findViewById(R.id.pay).performClick();
        // The first press, before any date is picked, is refused with a toast and creates nothing.
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.order_date).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picker's positive button keeps its preset date, so the expected start month is the
        // current one.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertTrue(waitUntil(() -> ((TextView) f.findViewById(R.id.order_date)).getText().toString().equals("开始日期:" + month)));
        f.findViewById(R.id.pay).performClick();
        toast("创建订单成功");
        assertTrue(waitUntil(() -> rows(main) == 1));
        JsonObject o = server.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(month, o.get("startTime").getAsString());
        assertEquals(12, o.getAsJsonArray("orderInfoNones").size());
        assertTrue(rowTexts(main, 0).contains("待付款 | "));
    }

    /** The list hands a reviewed order's row (已评价 greyed out) to a new unpaid type-B order: its 取消订单 can be pressed. */
    @Test
    public void newOrderOverReviewedRow_canBeCancelled() {
        login("13800000001");
        String done = order(MENU_A, "pay", "accept", "finish", "payEnd", "deliver");
        call("xunjieOrderInfoInterfaceController.do?checkAccept", "orderNo", done);
        call("xunjieReviewInfoInterfaceController.do?evaluate", "orderNo", done, "score", "5", "content", "好");
        MainActivity main = orderTab(1);
        View reviewed = row(main, 0);
        // The reviewed row's first button is disabled. The test then checks that reusing that view
        // for a new order enables the button again.
        assertFalse(reviewed.findViewById(R.id.order_button_btn1).isEnabled());
        FillOrderActivity f = fill("101", "北京启航财税咨询有限公司", "2");
        f.findViewById(R.id.order_date).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> ((TextView) f.findViewById(R.id.order_date)).length() > 0));
        f.findViewById(R.id.pay).performClick();
        assertTrue(waitUntil(() -> rows(main) == 2));
        // Passing the old view as convertView makes the adapter rebind it the way a scrolling list
        // would, so leftover state from the reviewed row would show here.
        TextView cancel = list(main).getAdapter().getView(0, reviewed, list(main)).findViewById(R.id.order_button_btn1);
        assertEquals("取消订单", cancel.getText().toString());
        assertTrue(cancel.isEnabled());
    }

    @Test
    public void payDepositWithBalance_fromOrderTab() {
        login("13800000001");
        String no = order(MENU_A);
        MainActivity m = orderTab(1);
        press(row(m, 0), "付款");
        Activity pay = next(m);
        assertTrue(waitUntil(() -> ((TextView) pay.findViewById(R.id.pay_price)).getText().toString().equals("300.0")));
        pay.findViewById(R.id.yu_e_checkbox).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        toast("定金支付成功");
        assertEquals("2", field(no, "paymentStatu"));
        // The seeded balance of 50000 less the 300 deposit leaves 49700.
        assertEquals(49700, server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        assertTrue(waitUntil(() -> rowTexts(m, 0).contains("待接单 | ")));
    }

    @Test
    public void payScreenByOrderNumber_showsFinalPayment() {
        login("13800000001");
        String no = order(MENU_A, "pay", "accept", "finish");
        MainActivity m = orderTab(1);
        PayActivity.show(m, no);
        Activity pay = next(m);
        // After the finish step the amount due is the 500 balance, not the deposit.
        assertTrue(waitUntil(() -> ((TextView) pay.findViewById(R.id.pay_price)).getText().toString().equals("500.0")));
        assertTrue(pay.findViewById(R.id.pay_btn).isEnabled());
    }

    @Test
    public void orderTab_failedNextPageIsOfferedAgain() throws InterruptedException {
        login("13800000001");
        // Eleven orders is one more than the first page of ten, so the eleventh needs a next-page
        // load.
        for (int i = 0; i < 11; i++) order(MENU_A);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        m.findViewById(R.id.parent_main_order).performClick();
        // task by task until the first page shows, so the network goes down before the list asks for the next
        long end = System.currentTimeMillis() + 10000;
        while ((list(m) == null || rows(m) < 10) && System.currentTimeMillis() < end) {
            // When the looper is idle, the sleep lets background responses arrive and post their
            // tasks.
            if (shadowOf(m.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(m.getMainLooper()).runOneTask();
        }
        // Port 1 on localhost refuses connections, so the next-page request fails.
        System.setProperty("torlador.server.url", "http://127.0.0.1:1/"); // the network is down
        ListView l = list(m);
        // Scrolling to position 10, the load-more footer, makes the list ask for the next page.
        l.setSelection(10);
        toast("订单列表获取失败，请稍后重试");
        System.setProperty("torlador.server.url", server.baseUrl());
        // Position 10 is the footer view. After the failure it offers a retry instead of loading.
        TextView footer = (TextView) l.getAdapter().getView(10, null, l);
        assertEquals("加载失败，点击重试", footer.getText().toString());
        footer.performClick();
        // The retry runs after the URL is restored, so it fetches the eleventh order.
        assertTrue(waitUntil(() -> rows(m) == 11));
    }

    @Test
    public void screensClosedBeforeTheirAnswer() throws Exception {
        login("13800000001");
        order(MENU_A);
        MainActivity m = orderTab(1);
        row(m, 0).performClick();
        // getNextStartedActivity takes the detail intent off the queue, so the later intent from
        // the service detail is the next one read. The test passes as long as nothing throws while
        // the late answers arrive.
        closeBeforeAnswer(shadowOf(m).getNextStartedActivity());
        Activity d = serviceDetail("102", "北京中关村企服有限公司", "3");
        d.findViewById(R.id.commit_order_btn).performClick();
        closeBeforeAnswer(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void alipayUnpaidLeavesOrderUnpaid_paidAnswerPaysIt() {
        login("13800000001");
        String no = order(MENU_A);
        MainActivity m = orderTab(1);
        press(row(m, 0), "付款");
        Activity pay = next(m);
        assertTrue(waitUntil(() -> ((TextView) pay.findViewById(R.id.pay_price)).length() > 0));
        pay.findViewById(R.id.pay_btn).performClick();
        toast("用户中途取消");
        assertEquals("1", field(no, "paymentStatu"));
        // 9000 makes the stubbed PayTask report a payment. The finally block restores 6001, which
        // produced the cancel toast above, so later tests start from that value.
        PayTask.resultStatus = "9000";
        try {
            pay.findViewById(R.id.pay_btn).performClick();
            toast("定金支付成功");
        } finally {
            PayTask.resultStatus = "6001";
        }
        assertEquals("2", field(no, "paymentStatu"));
        // A payment made through PayTask is recorded as method "1".
        assertEquals("1", field(no, "paymentMethod"));
    }

    @Test
    public void orderDetailShowsOrder_andCancelsUnpaidOrder() {
        login("13800000001");
        String no = order(MENU_A);
        MainActivity m = orderTab(1);
        row(m, 0).performClick();
        Activity d = next(m);
        assertTrue(waitUntil(() -> texts(d.getWindow().getDecorView()).contains("待付款")));
        String t = texts(d.getWindow().getDecorView());
        for (String s : new String[]{"订单号:" + no, "北京中关村企服有限公司", "地址变更", "总计 ：800.0", "联系人:张三", "公司名称:北京星辰科技有限公司"})
            assertTrue(s + " in " + t, t.contains(s));
        press(d.getWindow().getDecorView(), "取消订单");
        ok();
        toast("订单已成功取消");
        // The backend stores "10" for a cancelled order.
        assertEquals("10", field(no, "orderStatus"));
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.order_detail_state)).getText().toString().equals("已取消")));
        assertTrue(waitUntil(() -> rowTexts(m, 0).startsWith("已取消") || rowTexts(m, 0).contains("| 已取消 |")));
    }

    @Test
    public void refundRequest_thenMerchantAgrees() {
        login("13800000001");
        String no = order(MENU_A, "pay", "accept");
        MainActivity m = orderTab(1);
        press(row(m, 0), "申请退款");
        Activity r = next(m);
        r.findViewById(R.id.RadioButton1).performClick();
        String reason = ((TextView) r.findViewById(R.id.RadioButton1)).getText().toString();
        r.findViewById(R.id.commit).performClick();
        ok();
        toast("退款提交成功");
        assertEquals("7", field(no, "orderStatus"));
        assertEquals(reason, field(no, "refundReason"));
        assertTrue(waitUntil(() -> rowTexts(m, 0).contains("申请退款中 | ") && rowTexts(m, 0).contains("请求客服")));
        // With agree set, the merchant returns the 300 deposit, taking the balance back from 49700
        // to 50000.
        admin("step", "refund", "orderNo", no, "agree", "1");
        assertEquals(50000, server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        row(m, 0).performClick();
        Activity d = next(m);
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.order_detail_state)).getText().toString().equals("退款完成")));
    }

    @Test
    public void refusedRefund_asksCustomerService() {
        login("13800000001");
        String no = order(MENU_A, "pay", "accept");
        call("xunjieOrderInfoInterfaceController.do?cancelOrder", "orderNo", no, "refundReason", "不想要了");
        // Without agree, the admin refund step refuses the request, which the detail shows as 退款被拒
        // (refund refused).
        admin("step", "refund", "orderNo", no, "reason", "已开始办理");
        MainActivity m = orderTab(1);
        row(m, 0).performClick();
        Activity d = next(m);
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.order_detail_state)).getText().toString().equals("退款被拒")));
        press(d.getWindow().getDecorView(), "请求客服");
        ok();
        toast("请求成功,客服将在3个工作日后介入");
        // The request for customer service is stored as isKefu "0".
        assertEquals("0", field(no, "isKefu"));
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.order_detail_state)).getText().toString().equals("等待客服处理")));
    }

    @Test
    public void progressShowsMerchantResults() {
        login("13800000001");
        String no = order(MENU_A, "pay", "accept");
        // The raw admin call sends the result's turnover, tax and codt values. The progress row
        // shows them as 营业额, 税金 and 成本.
        server.call("admin.do?merchant", "{step:'result',orderNo:'" + no + "',desc:{turnover:'12000',tax:'360',codt:'800'},images:['"
                + server.baseUrl() + "seed/r1-2d7dd2.png']}");
        MainActivity m = orderTab(1);
        press(row(m, 0), "查看进度");
        Activity p = next(m);
        ListView l = p.findViewById(R.id.progress_list);
        assertTrue(waitUntil(() -> l.getAdapter().getCount() == 1));
        String t = visible(l.getAdapter().getView(0, null, l));
        assertTrue(t, t.contains("工商变更") && t.contains("营业额:12000") && t.contains("税金:360") && t.contains("成本:800"));
    }

    @Test
    public void finalPaymentWithBalance() {
        login("13800000001");
        String no = order(MENU_A, "pay", "accept", "finish");
        MainActivity m = orderTab(1);
        assertTrue(rowTexts(m, 0).contains("待结款 | "));
        press(row(m, 0), "付款");
        Activity pay = next(m);
        assertTrue(waitUntil(() -> ((TextView) pay.findViewById(R.id.pay_price)).getText().toString().equals("500.0")));
        pay.findViewById(R.id.yu_e_checkbox).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        toast("尾款支付成功");
        assertEquals("3", field(no, "paymentStatu"));
        // Paying the balance moves paymentStatu to "3" and clientlistStatus to "4". The row then
        // shows 待确认 (awaiting confirmation) with 提醒交付 (remind to deliver).
        assertEquals("4", field(no, "clientlistStatus"));
        assertTrue(waitUntil(() -> rowTexts(m, 0).contains("待确认 | ") && rowTexts(m, 0).contains("提醒交付")));
    }

    @Test
    public void remindDelivery_andDelayConfirmation() {
        login("13800000001");
        String waiting = order(MENU_A, "pay", "accept", "finish", "payEnd");
        String delivered = order(MENU_A, "pay", "accept", "finish", "payEnd", "deliver");
        MainActivity m = orderTab(2);
        // Row 1 is the older order, the one still waiting for delivery.
        press(row(m, 1), "提醒交付");
        ok();
        toast("操作成功");
        assertTrue(state(waiting).has("remind1"));
        // A second reminder on the same order is refused, so the backend has no new remind1 to
        // show for it.
        press(row(m, 1), "提醒交付"); // once a day
        ok();
        toast("操作失败，请稍后重试");
        press(row(m, 0), "延迟确认");
        // 延迟确认 (delay confirmation) opens no confirm dialog. The press alone records remind3 on
        // the delivered order.
        assertTrue(waitUntil(() -> state(delivered).has("remind3")));
    }

    @Test
    public void confirmReceipt_thenReviewUpdatesMerchantScore() {
        login("13800000001");
        String no = order(MENU_A, "pay", "accept", "finish", "payEnd", "deliver");
        MainActivity m = orderTab(1);
        row(m, 0).performClick();
        Activity d = next(m);
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.sure_time)).getText().toString().equals("商家已交付成果，请核对后确认收件")));
        press(d.getWindow().getDecorView(), "确认收件");
        ok();
        toast("收件已成功");
        // With installWechat in place, confirming receipt offers a share. ok() accepts it, and the
        // share intent carries the text checked next.
        installWechat();
        ok(); // 确认分享
        assertEquals("恭喜您成功开办新公司", shadowOf(d).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("5", field(no, "clientlistStatus"));
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.order_detail_state)).getText().toString().equals("已完成")));
        press(d.getWindow().getDecorView(), "评价");
        Activity c = next(d);
        ViewGroup stars = (ViewGroup) ((ViewGroup) c.findViewById(R.id.customRatingBar)).getChildAt(0);
        ((ViewGroup) stars.getChildAt(3)).getChildAt(0).performClick();
        ((TextView) c.findViewById(R.id.comment_edit)).setText("办理很快，沟通顺畅");
        // The star at index 3 is the fourth one, so the review scores 4. That is the 4.0 the
        // service detail shows afterwards.
        c.findViewById(R.id.comment_commit).performClick();
        toast("提交成功");
        assertEquals("0", field(no, "isReview"));
        assertTrue(waitUntil(() -> rowTexts(m, 0).contains("已评价")));
        assertTrue(waitUntil(() -> visible(d.findViewById(R.id.order_button_btn1)).contains("已评价")));
        Activity s = serviceDetail("102", "北京中关村企服有限公司", "3");
        assertTrue(waitUntil(() -> ((TextView) s.findViewById(R.id.socre)).getText().toString().equals("满意度 4.0")));
    }

    /** Reviews 4, 5 and 5 average 4.7: the merchant's home row and its detail show 4.7. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void merchantScoreShowsAsSent() {
        login("13800000001");
        for (int i = 0; i < 2; i++) {
            // Each pass takes a menu 10701 order through every step, confirms it and reviews it
            // with 5.
            String no = order("10701", "pay", "accept", "finish", "payEnd", "deliver");
            call("xunjieOrderInfoInterfaceController.do?checkAccept", "orderNo", no);
            call("xunjieReviewInfoInterfaceController.do?evaluate", "orderNo", no, "score", "5", "content", "好");
        }
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView home = m.findViewById(R.id.fragment_main_listview);
        // The tall screen qualifier lets the home list lay out enough rows for this merchant's row
        // to be a child view.
        assertTrue(visible(home), waitUntil(() -> visible(home).contains("福州鼓楼财税服务有限公司")));
        assertTrue(visible(home), visible(home).contains("4.7分"));
        // Child 2 and position 2 match because the list has not scrolled, so child index equals
        // adapter position.
        home.performItemClick(home.getChildAt(2), 2, 0);
        Activity d = next(m);
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.item_company_score)).getText().toString().equals("4.7")));
    }

    @Test
    public void dataHandOverFromOrderDetail() {
        login("13800000001");
        String no = order(MENU_A, "pay", "accept");
        // Records a document handed from the merchant. Until it is returned, the hand-over screen
        // lists it as 未归还 (not returned).
        call("xunjieInfoTransInfaceController.do?doAdd", "orderNo", no, "infoName", "营业执照正本", "infoUrl", server.baseUrl() + "seed/i1-2d7dd2.png");
        MainActivity m = orderTab(1);
        row(m, 0).performClick();
        Activity d = next(m);
        assertTrue(waitUntil(() -> ((TextView) d.findViewById(R.id.order_detail_state)).length() > 0));
        d.findViewById(R.id.parent_data_tranfer).performClick();
        Activity h = next(d);
        assertTrue(waitUntil(() -> texts(h.getWindow().getDecorView()).contains("营业执照正本 | 未归还")));
        assertTrue(texts(h.getWindow().getDecorView()).contains("资料已交接：营业执照正本"));

        // the merchant hands it back: reopened, the screen asks and the user confirms receipt
        String id = server.state().getAsJsonArray("infos").get(0).getAsJsonObject().get("id").getAsString();
        // After the merchant's return step, opening the hand-over screen raises a dialog.
        // Confirming it sets the item's status to "2".
        admin("step", "return", "id", id);
        d.findViewById(R.id.parent_data_tranfer).performClick();
        next(d);
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ok();
        assertTrue(waitUntil(() -> server.state().getAsJsonArray("infos").get(0).getAsJsonObject().get("status").getAsString().equals("2")));
    }
}
