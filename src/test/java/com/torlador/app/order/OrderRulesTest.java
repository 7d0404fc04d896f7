/*
 * Checks the refusals and state-dependent offers of the order screens. Each test logs in through
 * OrderCase, builds orders with order() steps and admin() calls, then opens the order tab or a
 * form. It compares toasts, row labels and buttons with the fields the backend stored. Orders are
 * made before orderTab(n), because that call only waits until the first fetch holds n rows.
 */
package com.torlador.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.order.FillOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the order jobs rest on: refusals, and what the order list offers in each state. */
public class OrderRulesTest extends OrderCase {

    @Test
    public void payingWithShortBalanceIsRefused() {
        login("13800000002"); // balance 0
        String no = order(OrderTest.MENU_A);
        MainActivity m = orderTab(1);
        press(row(m, 0), "付款");
        Activity pay = next(m);
        waitUntil(() -> ((TextView) pay.findViewById(R.id.pay_price)).length() > 0);
        pay.findViewById(R.id.yu_e_checkbox).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        // toast() waits for this exact text. paymentStatu staying at "1", the unpaid value, shows
        // the refused payment charged nothing.
        OrderTest.toast("余额不足...");
        assertEquals("1", field(no, "paymentStatu"));
    }

    @Test
    public void zeroDepositOrderIsPaidOnSubmit() {
        login("13800000001");
        MainActivity m = orderTab(0);
        waitUntil(() -> DataCache.getIntence().bussTypeList != null);
        // The zero deposit means submitting the form has nothing to take to the payment screen.
        FillOrderActivity f = OrderTest.fill("101", "北京启航财税咨询有限公司", "4"); // 商标注册套餐: 0 first, 800 after
        f.findViewById(R.id.pay).performClick();
        assertTrue(waitUntil(f::isFinishing));
        // No payment screen was started, yet the new row already reads 待接单 (awaiting acceptance)
        // as if its deposit were paid.
        assertEquals(null, shadowOf(f).peekNextStartedActivity());
        assertTrue(waitUntil(() -> rows(m) == 1 && rowTexts(m, 0).contains("待接单 | ")));
        // "3" is the same paymentMethod value order() sends with its deposit and balance calls.
        assertEquals("3", server.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("paymentMethod").getAsString());
    }

    @Test
    public void orderListLabelsAndButtonsByStatus() {
        login("13800000001");
        String a = OrderTest.MENU_A;
        order(a);
        order(a, "pay");
        // Menu 10102 gives an unpaid row that, per the expected text, offers only 取消订单 (cancel
        // order) and no 付款 (pay).
        order("10102");
        order(a, "pay", "accept");
        order(a, "pay", "accept", "finish");
        order(a, "pay", "accept", "finish", "payEnd");
        order(a, "pay", "accept", "finish", "payEnd", "deliver");
        String refund = order(a, "pay", "accept"), refused = order(a, "pay", "accept"), cancelled = order(a);
        // A cancelOrder call with a refundReason on an accepted order is a refund request. Both
        // orders become 申请退款中 (refund requested) until the admin refund step below.
        for (String no : new String[]{refund, refused}) call("xunjieOrderInfoInterfaceController.do?cancelOrder", "orderNo", no, "refundReason", "不办了");
        admin("step", "refund", "orderNo", refused);
        // Without a refundReason, cancelOrder ends the unpaid order outright, which shows as 已取消
        // (cancelled) with no buttons.
        call("xunjieOrderInfoInterfaceController.do?cancelOrder", "orderNo", cancelled);
        MainActivity m = orderTab(10);
        StringBuilder seen = new StringBuilder();
        // The list shows newest first, so walking from row 9 down to 0 prints the rows in the
        // order they were created above.
        for (int i = 9; i >= 0; i--) {
            View r = row(m, i);
            seen.append(((TextView) r.findViewById(R.id.order_list_company_state)).getText()).append(":");
            for (int id : new int[]{R.id.order_button_btn1, R.id.order_button_btn2, R.id.order_button_btn3, R.id.order_button_btn4})
                if (r.findViewById(id).getVisibility() == View.VISIBLE) seen.append(' ').append(((TextView) r.findViewById(id)).getText());
            seen.append('\n');
        }
        assertEquals("待付款: 付款 取消订单\n待接单: 取消订单\n待付款: 取消订单\n办理中: 申请退款 查看进度\n待结款: 申请退款 付款 查看成果\n"
                + "待确认: 申请退款 提醒交付 查看成果\n待确认: 申请退款 延迟确认 确认收件 查看成果\n申请退款中: 请求客服\n退款被拒: 请求客服\n已取消:\n", seen.toString());
    }

    @Test
    public void reviewAndRefundFormsRefuseMissingOrOverlongText() {
        login("13800000001");
        String done = order(OrderTest.MENU_A, "pay", "accept", "finish", "payEnd", "deliver");
        call("xunjieOrderInfoInterfaceController.do?checkAccept", "orderNo", done);
        String paid = order(OrderTest.MENU_A, "pay", "accept");
        MainActivity m = orderTab(2);
        press(row(m, 1), "评价");
        Activity c = next(m);
        c.findViewById(R.id.comment_commit).performClick();
        assertEquals("评价内容为空,麻烦您填写", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(R.id.comment_edit)).setText(new String(new char[401]).replace('\0', '好'));
        // The 401-character text is one past the limit the toast names.
        c.findViewById(R.id.comment_commit).performClick();
        assertEquals("请不要超过400字", ShadowToast.getTextOfLatestToast());
        press(row(m, 0), "申请退款");
        Activity r = next(m);
        r.findViewById(R.id.commit).performClick();
        // ok() confirms the submit dialog, so the empty reason is refused only after confirmation.
        ok();
        assertEquals("请选择或者填写理由", ShadowToast.getTextOfLatestToast());
        // Neither form reached the backend: isReview and orderStatus keep their values from before
        // the screens opened.
        assertEquals("1", field(done, "isReview"));
        assertEquals("1", field(paid, "orderStatus"));
    }
}
