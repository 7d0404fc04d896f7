/*
 * Checks the rules the transfer jobs depend on. One test seeds ten cheap orders, one per status,
 * and compares every row's status and buttons for buyer and seller. Others cover a rest payment
 * refused for a short balance, an Alipay deposit that is first cancelled and then paid, and the
 * sale tab of 我的转让 surviving recreation with one list shown. PayTask.resultStatus is static shared
 * state, so it is reset after each test.
 */
package com.torlador.app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.torlador.app.R;
import com.torlador.app.view.activity.companytransfer.order.MyTransferOderActivity;
import com.torlador.app.view.activity.companytransfer.order.buy.PayTransferOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Rules the transfer jobs rest on: the buttons per order status, refused and unfinished payments. */
public class TransferRulesTest extends TransferCase {

    /**
     * By these tests' assertions, "6001" yields the 用户中途取消 toast and "9000" a paid deposit;
     * resetting keeps one test's "9000" from leaking into the next.
     */
    @After
    public void unpaid() { PayTask.resultStatus = "6001"; }

    /**
     * Logs in as the buyer, waits for the given number of rows, presses 付款 on row 0 and returns
     * the pay screen it started.
     */
    PayTransferOrderActivity payScreen(int rows) {
        login(BUYER);
        ListView l = myTransfers(false, rows);
        press(row(l, 0), "付款");
        return next((Activity) l.getContext());
    }

    @Test
    public void buttonsPerStatus_buyerAndSeller() {
        call(SELLER, "xunjieCompanyTransfeInterfaceController.do?doAddOrUpdate", "companyName", "小额测试公司", "registeredTime", "2020-01-01",
                "pricesFrot", "1", "pricesAfter", "2", "isRelease", "1");
        // The new listing's id is looked up by company name in the server's listings; it stays
        // empty if no listing has that name.
        String cheap = "";
        for (JsonElement e : server.state().getAsJsonArray("listings"))
            if (e.getAsJsonObject().get("companyName").getAsString().equals("小额测试公司")) cheap = e.getAsJsonObject().get("id").getAsString();
        // Each case gives the steps to seed, then the buyer's expected row, then the seller's.
        String[][] cases = {
                {"", "待付款:付款,取消订单,", "未开始:取消订单,"},
                {"pay", "待付款:取消订单,", "未开始:接受订单,取消订单,"},
                {"pay acceptOrder", "办理中:申请退款,查看进度,", "办理中:上传进度,联系客户,完成,"},
                {"pay acceptOrder taskOrder", "待结款:申请退款,付款,查看成果,", "待结款:请求客服,提醒付款,"},
                {"pay acceptOrder taskOrder payEnd", "待确认:申请退款,提醒交付,查看成果,", "待交付:交付,"},
                {"pay acceptOrder taskOrder payEnd sendOrder", "已完成:延迟确认,查看成果,确认收件,", "待确认:提醒确认收件,"},
                {"pay cancel", "申请退款中:请求客服,", "退款中:同意退款,拒绝退款,"},
                {"pay cancel checkRefund", "退款完成:", "退款完成:"},
                {"pay cancel refuseRefund", "退款被拒:请求客服,", "拒绝退款:"},
                {"cancel", "已取消:", "已取消:"}};
        // "".split(" ") gives one empty step, not none, so an empty case seeds an order with no
        // steps.
        for (String[] c : cases) order(cheap, c[0].isEmpty() ? new String[0] : c[0].split(" "));
        login(BUYER);
        ListView b = myTransfers(false, 10);
        // Newest orders come first, so row i holds case 9 - i, e.g. row 0 is the "cancel" case.
        for (int i = 0; i < 10; i++) assertEquals(cases[9 - i][1], status(b, i));
        login(SELLER);
        ListView s = myTransfers(true, 10);
        for (int i = 0; i < 10; i++) assertEquals(cases[9 - i][2], status(s, i));
    }

    @Test
    public void payingTheRestWithShortBalanceIsRefused() {
        // The rest here is 80000, against the 30000 the buyer has left after this order's deposit.
        String no = order("5001", "pay", "acceptOrder", "taskOrder");
        PayTransferOrderActivity p = payScreen(1);
        TransferOrderTest.payFromBalance(p, "80000.0");
        assertTrue(waitUntil(() -> "余额不足...".equals(toast())));
        // A refused payment leaves the pay screen open, the order at status 3 and the balance
        // unchanged.
        assertFalse(p.isFinishing());
        assertEquals("3", field(no, "orderStatus"));
        assertEquals(30000, balance("1"), 0.001);
    }

    @Test
    public void depositByAlipay_unpaidLeavesOrderUnpaid_paidPaysIt() {
        String no = order("5002");
        PayTransferOrderActivity p = payScreen(1);
        // Waits for the pay button to become enabled before pressing it.
        assertTrue(waitUntil(() -> p.findViewById(R.id.pay_btn).isEnabled()));
        p.findViewById(R.id.pay_btn).performClick();
        // With no balance box ticked, the button pays by Alipay, and the reset status makes that
        // payment cancelled.
        assertTrue(waitUntil(() -> "用户中途取消".equals(toast())));
        assertEquals("1", field(no, "paymentStatu"));

        PayTask.resultStatus = "9000";
        p.findViewById(R.id.pay_btn).performClick();
        assertTrue(waitUntil(p::isFinishing));
        assertEquals("定金支付成功", toast());
        assertEquals("2", field(no, "paymentStatu"));
        // Paying by Alipay leaves the buyer's balance of 50000 untouched.
        assertEquals(50000, balance("1"), 0.001);
    }

    /** How many views with this id show, by their own and their parents' visibility. */
    static int showing(View v, int id) {
        // A view that is not VISIBLE hides its whole subtree, so counting stops there; e.g. a list
        // inside a hidden fragment counts 0.
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += showing(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    @Test
    public void myTransfersRecreatedOnSaleTab_showOneList() {
        order("5002");
        login(SELLER);
        ActivityController<MyTransferOderActivity> c = Robolectric.buildActivity(MyTransferOderActivity.class).setup().visible();
        c.get().findViewById(R.id.radiobtn_sale).performClick();
        // Before recreation the sale tab shows exactly one order list.
        assertTrue(waitUntil(() -> showing(c.get().findViewById(R.id.parent_content), R.id.order_item_fragment_list_view) == 1));
        // Recreating the screen must not leave the default tab's list showing next to the restored
        // sale list.
        View v = c.recreate().get().findViewById(R.id.parent_content);
        assertTrue(waitUntil(() -> rows(v.findViewById(R.id.order_item_fragment_list_view)) == 1));
        assertEquals(1, showing(v, R.id.order_item_fragment_list_view));
        assertEquals(0, showing(v, R.id.lv_my_transfer_listview));
    }
}
