package com.torlador.app.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlador.app.AppHarness;
import com.torlador.app.R;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Service-order helpers: a logged-in buyer with an address and a company, orders made and moved on in the backend. */
abstract class OrderCase extends AppHarness {
    String token;

    /** Logs in as phone, who then has one (default) address and one company, as the user centre makes them. */
    void login(String phone) {
        loginAs(phone);
        token = SPUtils.isLoginiMei(RuntimeEnvironment.getApplication());
        call("xunjieClientAddressInterfaceController.do?doAdd", "linkPerson", "张三", "address", "北京市朝阳区建国路1号", "linkPhone", phone);
        call("xunjieClinetCompanyInterfaceController.do?doAdd", "companyName", "北京星辰科技有限公司", "companyAddress", "北京市海淀区");
    }

    /** Runs an action as the logged-in user; fails unless it succeeds. */
    JsonElement call(String action, String... kv) {
        JsonObject j = new JsonObject();
        j.addProperty("isLogin", token);
        for (int i = 0; i < kv.length; i += 2) j.addProperty(kv[i], kv[i + 1]);
        JsonObject r = server.call(action, j.toString());
        if (!r.get("success").getAsBoolean()) throw new AssertionError(action + ": " + r);
        return r.get("attributes");
    }

    /** An order of the menu as FillOrderActivity creates it, then the steps: "pay" (deposit, balance), "payEnd",
     *  or an admin step ("accept", "finish", "deliver"). */
    String order(String menuId, String... steps) {
        JsonObject s = server.state();
        String no = call("xunjieOrderInfoInterfaceController.do?createOrder", "merchantServiceId", menuId,
                "clinetCompanyId", s.getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString(),
                "clinetAddressId", s.getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsString(),
                "startTime", "2030-01").getAsJsonObject().get("orderNo").getAsString();
        for (String st : steps) {
            if (st.equals("pay")) call("xunjieOrderInfoInterfaceController.do?downDeposit", "orderNo", no, "paymentMethod", "3");
            else if (st.equals("payEnd")) call("xunjieOrderInfoInterfaceController.do?endClause", "orderNo", no, "paymentMethod", "3",
                    "backPrice", String.valueOf(state(no).get("totalprice").getAsDouble() - state(no).get("depositPrice").getAsDouble()));
            else admin("step", st, "orderNo", no);
        }
        return no;
    }

    /** The merchant's side, through the backend's admin action. */
    void admin(String... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.addProperty(kv[i], kv[i + 1]);
        JsonObject r = server.call("admin.do?merchant", j.toString());
        if (!r.get("success").getAsBoolean()) throw new AssertionError("admin: " + r);
    }

    /** The backend's copy of an order. */
    JsonObject state(String no) {
        for (JsonElement e : server.state().getAsJsonArray("orders"))
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(no)) return e.getAsJsonObject();
        throw new AssertionError("no order " + no);
    }

    String field(String no, String k) { return state(no).get(k).getAsString(); }

    /** MainActivity with the order tab open and its list loaded. */
    MainActivity orderTab(int n) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        m.findViewById(R.id.parent_main_order).performClick();
        if (!waitUntil(() -> list(m) != null && rows(m) >= n)) throw new AssertionError("order list not loaded");
        return m;
    }

    /** Opens the screen an intent names and closes it before the backend answers; then lets the answers come (1 s). */
    @SuppressWarnings("unchecked")
    void closeBeforeAnswer(Intent intent) throws ClassNotFoundException {
        synchronized (server) {
            ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            c.setup().pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    static ListView list(Activity a) { return a.findViewById(R.id.order_list); }

    /** The number of orders the list holds (without its load-more footer). */
    static int rows(Activity a) { return list(a).getAdapter().getCount() - list(a).getFooterViewsCount(); }

    /** The order tab's row as its list lays it out. */
    static View row(Activity a, int i) {
        ListView l = list(a);
        return l.getAdapter().getView(i, null, l);
    }

    /** The texts a row shows (its visible text views). */
    static String rowTexts(Activity a, int i) { return visible(row(a, i)); }

    static String visible(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + " | " : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += visible(((ViewGroup) v).getChildAt(i));
        return s;
    }

}
