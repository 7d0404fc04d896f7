/*
 * Tests 我的余额 from the 我的 tab. It checks the balance shown, a withdrawal above the balance that is
 * refused, a smaller one taken off the balance, and that a user with no balance is stopped before
 * the withdrawal screen opens.
 */
package com.torlador.app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.torlador.app.R;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** "我的" tab, 我的余额: the balance and a withdrawal. */
public class CashTest extends UcHarness {

    /**
     * Opens the balance screen as the given user and waits until the shown balance equals the
     * given text exactly, format included.
     */
    private Activity cash(String phone, String balance) {
        MainActivity m = tab(phone, R.id.parent_main_people);
        click(m.findViewById(R.id.tv_my_cash));
        Activity c = next(m);
        assertTrue(waitUntil(() -> text(c, R.id.tv_merchant_balance).equals(balance)));
        return c;
    }

    /** More than the balance is refused; a withdrawal within it is taken off the balance. */
    @Test
    public void withdraw() {
        Activity c = cash(PHONE, "50000");
        click(c.findViewById(R.id.rlt_with_draws));
        Activity w = next(c);
        ((Spinner) w.findViewById(R.id.snr_draw_type)).setSelection(1);
        click(w.findViewById(R.id.snr_draw_type));
        // The account-name field follows the chosen type.
        assertEquals("微信", text(w, R.id.et_draw_name));
        type(w, R.id.et_card_no, "wx-alice");
        type(w, R.id.et_blance, "60000");
        click(w.findViewById(R.id.btn_with_draw_confirm));
        assertTrue(waitUntil(() -> ShadowToast.showedToast("提现失败:提现金额超过余额")));
        // A refused withdrawal leaves the stored balance at 50000.
        assertEquals("50000", user("balance"));
        type(w, R.id.et_blance, "1000");
        click(w.findViewById(R.id.btn_with_draw_confirm));
        assertTrue(waitUntil(() -> prompt().contains("提交成功")));
        ok();
        assertTrue(w.isFinishing());
        back(c, w);
        // After the 1000 withdrawal the balance shows as 49000.0, though it showed 50000 before.
        assertTrue(waitUntil(() -> text(c, R.id.tv_merchant_balance).equals("49000.0")));
        JsonObject d = server.state().getAsJsonArray("withdrawals").get(0).getAsJsonObject();
        assertEquals("wx-alice", d.get("cardNo").getAsString());
        // Spinner position 1 is stored as drawType 2.
        assertEquals("2", d.get("drawType").getAsString());
        assertEquals(1000, d.get("drawMoney").getAsInt());
    }

    @Test
    public void noWithdrawWithoutBalance() {
        Activity c = cash("13800000002", "0");
        click(c.findViewById(R.id.rlt_with_draws));
        // With a zero balance the tap only shows a toast and starts no screen.
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
    }
}
