package com.torlador.app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlador.app.AppHarness;
import com.torlador.app.R;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.companytransfer.CommentTransferActivity;
import com.torlador.app.view.activity.companytransfer.order.MyTransferOderActivity;
import com.torlador.app.view.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Company-transfer helpers: sessions of the seed buyer and seller, transfer orders moved on through the backend's own actions. */
abstract class TransferCase extends AppHarness {
    static final String BUYER = "13800000001", SELLER = "13800000002";
    static final String TO = "xunjieTransfeOrderInterfaceController.do?";
    final Map<String, String> tokens = new HashMap<>();

    /** Logs the app in as phone (ends an in-process session of that phone). */
    void login(String phone) {
        loginAs(phone);
        tokens.put(phone, SPUtils.isLoginiMei(RuntimeEnvironment.getApplication()));
    }

    /** Runs an action as phone (logged in in-process, password MD5 as the app sends it, unless the app is); fails unless it succeeds. */
    JsonElement call(String phone, String action, String... kv) {
        if (!tokens.containsKey(phone)) tokens.put(phone, server.call("xunjieClientManageInterfaceController.do?login",
                "{\"phone\":\"" + phone + "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}").getAsJsonObject("attributes").get("islogin").getAsString());
        JsonObject j = new JsonObject();
        j.addProperty("isLogin", tokens.get(phone));
        for (int i = 0; i < kv.length; i += 2) j.addProperty(kv[i], kv[i + 1]);
        JsonObject r = server.call(action, j.toString());
        if (!r.get("success").getAsBoolean()) throw new AssertionError(action + ": " + r);
        return r.get("attributes");
    }

    /** The buyer's address, as the user centre adds it. */
    String address() {
        return call(BUYER, "xunjieClientAddressInterfaceController.do?doAdd", "linkPerson", "张三", "address", "北京市朝阳区建国路1号",
                "linkPhone", "13900000009").getAsString();
    }

    /** A transfer order of the buyer for a listing, moved on by the steps as the two parties' screens send them. */
    String order(String listing, String... steps) {
        String no = call(BUYER, TO + "createOrder", "companyTransfeId", listing, "clinetAddressId", address()).getAsJsonObject().get("orderNo").getAsString();
        for (String st : steps) {
            JsonObject o = state(no);
            if (st.equals("pay")) call(BUYER, TO + "downDeposit", "orderNo", no, "paymentMethod", "3");
            else if (st.equals("payEnd")) call(BUYER, TO + "endClause", "orderNo", no, "paymentMethod", "3",
                    "backPrice", String.valueOf(o.get("totalprice").getAsDouble() - o.get("depositPrice").getAsDouble()));
            else if (st.equals("cancel")) call(BUYER, "xunjieOrderInfoInterfaceController.do?cancelOrder", "orderNo", no, "clientType", "2", "refundReason", "不想要了");
            else call(SELLER, TO + st, "orderNo", no, "sendType", "2", "refundReason", "资料已交接");
        }
        return no;
    }

    /** The backend's copy of a transfer order. */
    JsonObject state(String no) {
        for (JsonElement e : server.state().getAsJsonArray("transferOrders"))
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(no)) return e.getAsJsonObject();
        throw new AssertionError("no order " + no);
    }

    String field(String no, String k) { return state(no).get(k).getAsString(); }

    double balance(String userId) {
        for (JsonElement e : server.state().getAsJsonArray("users"))
            if (e.getAsJsonObject().get("id").getAsString().equals(userId)) return e.getAsJsonObject().get("balance").getAsDouble();
        throw new AssertionError("no user " + userId);
    }

    static MainActivity home() { return Robolectric.buildActivity(MainActivity.class).setup().visible().get(); }

    /** "公司转让" on the home tab, as a logged-in user taps it; its first page loaded. */
    static CommentTransferActivity listings(MainActivity m) {
        GridView g = m.findViewById(R.id.gridView_buss);
        assertTrue(waitUntil(() -> g.getAdapter() != null));
        int last = g.getAdapter().getCount() - 1;
        assertEquals("公司转让", shown(g.getAdapter().getView(last, null, g)).replace(" | ", ""));
        g.performItemClick(null, last, last);
        CommentTransferActivity a = next(m);
        assertTrue(waitUntil(() -> rows(a.findViewById(R.id.commercial_list)) > 0));
        return a;
    }

    /** Taps row i of a list and opens the screen that starts. */
    static <T extends Activity> T tap(ListView l, int i) {
        l.performItemClick(row(l, i), i, i);
        return next((Activity) l.getContext());
    }

    /** "我的转让" as the user tab opens it, on the buy or the sale tab, with rows loaded. */
    static ListView myTransfers(boolean sale, int rows) {
        MyTransferOderActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MyTransferOderActivity.class));
        if (sale) a.findViewById(R.id.radiobtn_sale).performClick();
        int id = sale ? R.id.order_item_fragment_list_view : R.id.lv_my_transfer_listview;
        assertTrue(waitUntil(() -> a.findViewById(id) != null && rows(a.findViewById(id)) == rows));
        return a.findViewById(id);
    }

    static View row(ListView l, int i) { return l.getAdapter().getView(i, null, l); }

    /** Rows of a list, without its load-more footer. */
    static int rows(ListView l) { return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount(); }

    /** The texts of the visible text views of a view that need not be on screen (a list row). */
    static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + " | " : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += shown(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** The status label and the visible buttons of an order row or detail screen: "待付款:付款,取消订单". */
    static String buttons(View v, int labelId) {
        StringBuilder s = new StringBuilder(((TextView) v.findViewById(labelId)).getText() + ":");
        for (int id : new int[]{R.id.order_button_btn1, R.id.order_button_btn2, R.id.order_button_btn3, R.id.order_button_btn4}) {
            TextView b = v.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) s.append(b.getText()).append(',');
        }
        return s.toString();
    }

    /** Label and buttons of row i of an order list; "" while the list (re)loads. */
    static String status(ListView l, int i) { return rows(l) > i ? buttons(row(l, i), R.id.item_order_status) : ""; }

    /** Picks the entry with this text in the list dialog that is showing, once loaded. */
    static void pick(String text) {
        ListView l = dialog().findViewById(R.id.list_conty);
        assertTrue(text, waitUntil(() -> index(l.getAdapter(), text) >= 0));
        int i = index(l.getAdapter(), text);
        l.performItemClick(null, i, i);
    }

    private static int index(Adapter a, String text) {
        for (int i = 0; i < a.getCount(); i++) if (text.equals(String.valueOf(a.getItem(i)))) return i;
        return -1;
    }

    /** Chooses "从相册选择" in the picker that is showing and hands a small picture back to a. */
    static void galleryPhoto(Activity a) throws Exception {
        pick("从相册选择");
        File f = new File(a.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        Intent i = shadowOf(a).peekNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }
}
