/*
 * Drives the buyer and seller sides of a company-transfer order through the app's screens under
 * Robolectric. Most tests seed an order in a given state, log in as one party and press the
 * buttons a user would press. They then check both what the screen shows and what the test
 * server's state records. Screens started for a result are linked by hand: the test reads the
 * launched intent with peekNextStartedActivityForResult and delivers the child screen's result
 * code and intent through receiveResult. payFromBalance and text are also used by
 * TransferRulesTest.
 */
package com.torlador.app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlador.app.R;
import com.torlador.app.view.activity.companytransfer.TransferDetailActivity;
import com.torlador.app.view.activity.companytransfer.order.CreateTransferOrderActivity;
import com.torlador.app.view.activity.companytransfer.order.UploadProcessCredActivity;
import com.torlador.app.view.activity.companytransfer.order.buy.PayTransferOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The transfer-order jobs of buyer and seller, each from the screen where the user reaches it. */
public class TransferOrderTest extends TransferCase {

    /**
     * Reads the current text of a TextView found by id; the cast fails if the id names another
     * kind of view.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Pays what the pay screen shows from the balance. */
    static void payFromBalance(PayTransferOrderActivity p, String price) {
        // The price arrives after the screen opens, so waiting for the expected amount also checks
        // that the screen priced the right stage, e.g. 10000.0 for a deposit and 40000.0 for the
        // rest.
        assertTrue(waitUntil(() -> text(p, R.id.pay_price).equals(price)));
        // Ticking the balance box before pressing pay chooses the balance; without it the button
        // goes through Alipay, as depositByAlipay in TransferRulesTest shows.
        p.findViewById(R.id.yu_e_checkbox).performClick();
        p.findViewById(R.id.pay_btn).performClick();
    }

    @Test
    public void buyListingWithAddress_paysDepositFromBalance() {
        // The address screen below expects exactly one saved address, which this setup is relied
        // on to provide before the buyer logs in.
        address();
        login(BUYER);
        // Opens the first listing on the home screen; its company, phone and total of 50000.0 are
        // checked on the order screen.
        TransferDetailActivity d = tap(listings(home()).findViewById(R.id.commercial_list), 0);
        assertTrue(waitUntil(() -> d.findViewById(R.id.tv_buy).isShown()));
        d.findViewById(R.id.tv_buy).performClick();
        CreateTransferOrderActivity c = next(d);
        String t = texts(c.getWindow().getDecorView());
        assertTrue(t, t.contains("上海云帆贸易有限公司") && t.contains("13800000002") && t.contains("总计: 50000.0 元"));
        c.findViewById(R.id.tv_information).performClick();
        // Keeps the for-result intent so the address screen's answer can be handed back to the
        // order screen.
        Intent pick = shadowOf(c).peekNextStartedActivityForResult().intent;
        Activity addr = next(c);
        ListView al = addr.findViewById(R.id.my_address_listview);
        assertTrue(waitUntil(() -> rows(al) == 1));
        // Picking the row sets the address screen's result code and intent, which the next step
        // forwards.
        al.performItemClick(row(al, 0), 0, 0);
        // Robolectric does not pass results between activities by itself, so the result is
        // delivered to the order screen explicitly.
        shadowOf(c).receiveResult(pick, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
        assertEquals("联系人:张三: 13900000009", text(c, R.id.tv_information));
        c.findViewById(R.id.btn_pay).performClick();
        // Pressing pay creates the order and closes the order screen before the pay screen it
        // started is taken.
        assertTrue(waitUntil(c::isFinishing));
        PayTransferOrderActivity p = next(c);
        // The deposit is 10000.0 of the 50000.0 total.
        payFromBalance(p, "10000.0");
        assertTrue(waitUntil(p::isFinishing));
        assertEquals("定金支付成功", toast());
        // No other order was seeded, so the new one is the first in the server's transferOrders
        // array.
        String no = server.state().getAsJsonArray("transferOrders").get(0).getAsJsonObject().get("orderNo").getAsString();
        assertEquals("2", field(no, "paymentStatu"));
        // The buyer's 50000 less the 10000 deposit leaves 40000; the third argument is the
        // tolerance for the double compare.
        assertEquals(40000, balance("1"), 0.001);
    }

    @Test
    public void buyerPaysDepositFromOrderDetail_detailThenOffersOnlyCancel() {
        // An order seeded with no steps waits for its deposit, so the detail offers both pay and
        // cancel.
        order("5002");
        login(BUYER);
        Activity d = tap(myTransfers(false, 1), 0);
        View v = d.getWindow().getDecorView();
        // The expected string is the status, a colon, then each button label followed by a comma.
        assertTrue(waitUntil(() -> buttons(v, R.id.tv_order_detail_state).equals("待付款:付款,取消订单,")));
        press(v, "付款");
        PayTransferOrderActivity p = next(d);
        payFromBalance(p, "10000.0");
        assertTrue(waitUntil(p::isFinishing));
        // The same detail view is checked again after the pay screen closes, so the detail must
        // refresh itself: pay is gone and only cancel remains.
        assertTrue(waitUntil(() -> buttons(v, R.id.tv_order_detail_state).equals("待付款:取消订单,")));
    }

    @Test
    public void sellerAcceptsOnList_thenMarksDoneOnDetail() {
        // Seeded with the deposit paid, the order waits for the seller to accept it.
        String no = order("5002", "pay");
        login(SELLER);
        ListView l = myTransfers(true, 1);
        // Accepting from the list row must refresh that row in place, without reopening the list.
        press(row(l, 0), "接受订单");
        assertTrue(waitUntil(() -> status(l, 0).equals("办理中:上传进度,联系客户,完成,")));
        assertEquals("订单已接受", toast());
        Activity d = tap(l, 0);
        assertTrue(waitUntil(() -> buttons(d.getWindow().getDecorView(), R.id.tv_order_detail_state).equals("办理中:上传进度,联系客户,完成,")));
        press(d.getWindow().getDecorView(), "完成");
        // Completing asks for confirmation first; without answering it the order stays 办理中.
        ok();
        assertTrue(waitUntil(() -> buttons(d.getWindow().getDecorView(), R.id.tv_order_detail_state).equals("待结款:请求客服,提醒付款,")));
        // Status 3 is the 待结款 state, the same one an order seeded through taskOrder has in
        // TransferRulesTest.
        assertEquals("3", field(no, "orderStatus"));
    }

    @Test
    public void buyerPaysTheRestFromBalance() {
        // Seeded through taskOrder, the order waits for the rest of the price.
        String no = order("5002", "pay", "acceptOrder", "taskOrder");
        login(BUYER);
        ListView l = myTransfers(false, 1);
        press(row(l, 0), "付款");
        // The pay screen is started by the activity hosting the list, so the list's context is
        // cast to Activity to find it.
        PayTransferOrderActivity p = next((Activity) l.getContext());
        payFromBalance(p, "40000.0");
        // The top bar names the payment stage; 支付尾款 shows that the screen was opened for the rest,
        // not the deposit.
        assertEquals("支付尾款", p.getCustomTopBar().getCenterView().getText().toString());
        assertTrue(waitUntil(p::isFinishing));
        assertEquals("尾款支付成功", toast());
        assertEquals("4", field(no, "orderStatus"));
        // The 40000 left after the deposit less the 40000 rest leaves 0.
        assertEquals(0, balance("1"), 0.001);
        assertTrue(waitUntil(() -> status(l, 0).startsWith("待确认:")));
    }

    @Test
    public void sellerDeliversWithConsignmentNo_blankNoRefused() {
        // Seeded through payEnd, the order waits for the seller to deliver.
        String no = order("5002", "pay", "acceptOrder", "taskOrder", "payEnd");
        login(SELLER);
        ListView l = myTransfers(true, 1);
        press(row(l, 0), "交付");
        Activity s = next((Activity) l.getContext());
        ((CheckBox) s.findViewById(R.id.choose1)).setChecked(true);
        ((TextView) s.findViewById(R.id.edit)).setText("   ");
        // A number made only of spaces is refused as blank, and the screen stays open for a second
        // try.
        s.findViewById(R.id.commit).performClick();
        assertEquals("物流单号不能为空", toast());
        ((TextView) s.findViewById(R.id.edit)).setText("SF1234567890");
        s.findViewById(R.id.commit).performClick();
        assertTrue(waitUntil(s::isFinishing));
        assertEquals("5", field(no, "orderStatus"));
        // The typed number is stored in the consigneeNo field as entered.
        assertEquals("SF1234567890", field(no, "consigneeNo"));
        assertTrue(waitUntil(() -> status(l, 0).equals("待确认:提醒确认收件,")));
    }

    @Test
    public void buyerConfirmsReceipt_sellerGetsPaid() {
        // Seeded through sendOrder, the order waits for the buyer to confirm receipt.
        String no = order("5002", "pay", "acceptOrder", "taskOrder", "payEnd", "sendOrder");
        login(BUYER);
        ListView l = myTransfers(false, 1);
        press(row(l, 0), "确认收件");
        ok();
        assertTrue(waitUntil(() -> "收件成功".equals(toast())));
        assertEquals("6", field(no, "orderStatus"));
        // The seller's account "2" receives the full 50000 price once receipt is confirmed.
        assertEquals(50000, balance("2"), 0.001);
    }

    @Test
    public void buyerCancelsAfterPaying_refundRequested() {
        String no = order("5002", "pay", "acceptOrder");
        login(BUYER);
        ListView l = myTransfers(false, 1);
        press(row(l, 0), "申请退款");
        Activity c = next((Activity) l.getContext());
        // Clicking textview1 chooses that reason; its text is later expected as the stored
        // refundReason.
        c.findViewById(R.id.textview1).performClick();
        c.findViewById(R.id.commit).performClick();
        assertTrue(waitUntil(c::isFinishing));
        assertEquals("取消订单成功", toast());
        // Status 7 is the refund-requested state, which the seller then agrees to or refuses.
        assertEquals("7", field(no, "orderStatus"));
        assertEquals(text(c, R.id.textview1), field(no, "refundReason"));
        assertTrue(waitUntil(() -> status(l, 0).equals("申请退款中:请求客服,")));
    }

    @Test
    public void sellerCancelsPaidOrderNotYetAccepted_buyerRefunded() {
        // Paid but not yet accepted, so the seller's row still offers 取消订单.
        String no = order("5002", "pay");
        login(SELLER);
        ListView l = myTransfers(true, 1);
        press(row(l, 0), "取消订单");
        ok();
        Activity c = next((Activity) l.getContext());
        c.findViewById(R.id.textview1).performClick();
        c.findViewById(R.id.commit).performClick();
        assertTrue(waitUntil(c::isFinishing));
        assertEquals("取消订单成功", toast());
        // Status 10, with the buyer back at 50000, shows that the 10000 deposit was returned.
        assertEquals("10", field(no, "orderStatus"));
        assertEquals(50000, balance("1"), 0.001);
    }

    @Test
    public void sellerRefusesOneRefundAndAgreesToAnother() {
        // Lists show the newest order first, so the later-seeded refused order is row 0 and the
        // agreed order is row 1.
        String agreed = order("5002", "pay", "cancel"), refused = order("5001", "pay", "cancel");
        login(SELLER);
        ListView l = myTransfers(true, 2);
        press(row(l, 0), "拒绝退款");
        Activity r = next((Activity) l.getContext());
        ((TextView) r.findViewById(R.id.other_reason)).setText("资料已交接，不同意退款");
        r.findViewById(R.id.commit).performClick();
        assertTrue(waitUntil(r::isFinishing));
        assertEquals("9", field(refused, "orderStatus"));
        assertEquals("资料已交接，不同意退款", field(refused, "refuseReason"));

        // The list reloads after the refusal, so the other row is waited for before it is pressed.
        assertTrue(waitUntil(() -> status(l, 1).startsWith("退款中:")));
        press(row(l, 1), "同意退款");
        ok();
        assertTrue(waitUntil(() -> "退款已完成".equals(toast())));
        assertEquals("8", field(agreed, "orderStatus"));
        // Both deposits left the buyer's balance; only the 10000 of the agreed order comes back,
        // leaving 30000.
        assertEquals(30000, balance("1"), 0.001);
    }

    @Test
    public void sellerAddsDocumentOnProgressScreen_andReturnsIt() throws Exception {
        String no = order("5002", "pay", "acceptOrder");
        login(SELLER);
        ListView l = myTransfers(true, 1);
        press(row(l, 0), "上传进度");
        Activity h = next((Activity) l.getContext());
        // parent_empty shows while the order has no documents yet.
        assertTrue(waitUntil(() -> h.findViewById(R.id.parent_empty).isShown()));
        // The right side of the top bar opens the add-document screen for a result.
        h.findViewById(R.id.right_layout).performClick();
        Intent req = shadowOf(h).peekNextStartedActivityForResult().intent;
        Activity add = next(h);
        ((TextView) add.findViewById(R.id.et_data_name)).setText("营业执照正本");
        ImageView iv = add.findViewById(R.id.iv_add_data_img);
        // The placeholder drawable is kept so that a change of drawable proves the chosen picture
        // was loaded.
        Object plus = iv.getDrawable();
        iv.performClick();
        galleryPhoto(add);
        assertTrue(waitUntil(() -> iv.getDrawable() != plus));
        add.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(add::isFinishing));
        // Hands the add screen's result back, after which the progress screen lists the new
        // document.
        shadowOf(h).receiveResult(req, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The row shows the document's name followed by its 归还 button.
        assertTrue(waitUntil(() -> texts(h.getWindow().getDecorView()).contains("营业执照正本 | 归还 | ")));
        h.findViewById(R.id.btn_back_data).performClick();
        // Pressing 归还 turns the label to 归还中, and the server records the document with status 1.
        assertTrue(waitUntil(() -> text(h, R.id.btn_back_data).equals("归还中")));
        JsonObject info = server.state().getAsJsonArray("infos").get(0).getAsJsonObject();
        assertEquals(no, info.get("orderNo").getAsString());
        assertEquals("1", info.get("status").getAsString());
    }

    @Test
    public void buyerConfirmsReturnedDocumentFromOrderDetail() {
        String no = order("5002", "pay", "acceptOrder");
        // The seller's side is driven by direct server calls instead of screens: add a document,
        // then mark it returned.
        call(SELLER, "xunjieInfoTransInfaceController.do?doAdd", "orderNo", no, "infoName", "公章", "infoUrl", "", "infoDesc", "");
        String id = server.state().getAsJsonArray("infos").get(0).getAsJsonObject().get("id").getAsString();
        call(SELLER, "xunjieInfoTransInfaceController.do?returnInfo", "id", id);
        login(BUYER);
        Activity d = tap(myTransfers(false, 1), 0);
        assertTrue(waitUntil(() -> text(d, R.id.tv_order_detail_state).equals("办理中")));
        d.findViewById(R.id.parent_data_tranfer).performClick();
        Activity h = next(d);
        // Opening the documents screen as the buyer raises a confirmation for the returned
        // document, which is accepted here.
        ok();
        // Status 2 follows the status 1 that returnInfo set, once the buyer confirms.
        assertTrue(waitUntil(() -> server.state().getAsJsonArray("infos").get(0).getAsJsonObject().get("status").getAsString().equals("2")));
        assertTrue(waitUntil(() -> texts(h.getWindow().getDecorView()).contains("公章 | 已归还")));
    }

    @Test
    public void sellerOpensOrderPaidSinceListLoaded_detailOffersAccept() {
        String no = order("5002");
        login(SELLER);
        ListView l = myTransfers(true, 1);
        // The list loaded while the deposit was unpaid, so its row still shows the unpaid seller
        // offer.
        assertEquals("未开始:取消订单,", status(l, 0));
        // The deposit is paid behind the list's back; the detail must fetch the order afresh to
        // offer 接受订单.
        call(BUYER, TO + "downDeposit", "orderNo", no, "paymentMethod", "3");
        View v = tap(l, 0).getWindow().getDecorView();
        assertTrue(waitUntil(() -> buttons(v, R.id.tv_order_detail_state).equals("未开始:接受订单,取消订单,")));
    }

    /** Two result groups of one picture each on a transfer order, and the seller's screen that edits them, rows laid out. */
    ActivityController<UploadProcessCredActivity> resultGroups(String no) {
        // Each merchant call adds one result group holding one picture, in loop order, so group 0
        // gets the first picture and group 1 the second.
        for (String pic : new String[]{"r1-2d7dd2", "r2-7d2d2d"})
            server.call("admin.do?merchant", "{step:'result',orderNo:'" + no + "',images:['" + server.baseUrl() + "seed/" + pic + ".png']}");
        login(SELLER);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadProcessCredActivity.class).putExtra("orderNo", no);
        // setup().visible() runs create, start and resume and attaches the window, so the list and
        // grids lay out their children.
        ActivityController<UploadProcessCredActivity> c = Robolectric.buildActivity(UploadProcessCredActivity.class, i).setup().visible();
        // Each group lays out its pictures plus one trailing cell that adds a picture, so one
        // picture gives two cells; both rows must be laid out before group() can reach them.
        assertTrue(waitUntil(() -> ((ListView) c.get().findViewById(R.id.lv_upload_process)).getChildCount() == 2 && group(c.get(), 1).getChildCount() == 2));
        return c;
    }

    /**
     * getChildAt only reaches laid-out rows, so callers wait for the layout first.
     */
    static GridView group(Activity a, int i) { return ((ListView) a.findViewById(R.id.lv_upload_process)).getChildAt(i).findViewById(R.id.gv_image); }

    /**
     * Calls the grid's long-click listener directly, passing the cell index as both position and
     * id.
     */
    static void longPress(GridView g, int i) { g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(i), i, i); }

    /**
     * The picture list of one result group as the server stores it, indexed in group order.
     */
    JsonArray pictures(int group) { return server.state().getAsJsonArray("results").get(group).getAsJsonObject().getAsJsonArray("image"); }

    @Test
    public void sellerEditsResultPictures_eachInItsOwnGroup() throws Exception {
        UploadProcessCredActivity a = resultGroups(order("5002", "pay", "acceptOrder")).get();
        // Long-pressing the trailing add cell must not offer deletion.
        longPress(group(a, 0), 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Tapping the add cell opens a picture-source chooser, which is closed here without
        // choosing.
        group(a, 0).performItemClick(group(a, 0).getChildAt(1), 1, 1);
        a.findViewById(R.id.cancel).performClick();
        longPress(group(a, 1), 0);
        // Long-pressing the only picture of group 1 offers deletion as the dialog's first item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitUntil(() -> pictures(1).size() == 0));
        // Group 0 keeps its picture, so the deletion touched only its own group.
        assertEquals(1, pictures(0).size());

        // With its picture gone, group 1 holds only the add cell, now at index 0.
        assertTrue(waitUntil(() -> group(a, 1).getChildCount() == 1));
        group(a, 1).performItemClick(group(a, 1).getChildAt(0), 0, 0);
        a.findViewById(R.id.choose_load_Pic).performClick();
        File f = new File(a.getCacheDir(), "photo.png");
        // A real 40 by 30 PNG is written so that the picked uri points at a readable image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        Intent i = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The new picture must land in group 1, the group whose add cell was tapped, not group 0.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)).putExtra(Intent.EXTRA_LOCAL_ONLY, true));
        assertTrue(waitUntil(() -> pictures(1).size() == 1));
    }

    @Test
    public void cameraPictureKeptWhenScreenRecreatedMeanwhile() throws Exception {
        ActivityController<UploadProcessCredActivity> c = resultGroups(order("5002", "pay", "acceptOrder"));
        // External storage is marked mounted, because the capture file is kept under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        group(c.get(), 1).performItemClick(group(c.get(), 1).getChildAt(1), 1, 1);
        c.get().findViewById(R.id.choose_take_Pic).performClick();
        Intent cam = shadowOf(c.get()).peekNextStartedActivityForResult().intent;
        // The capture intent carries the output uri; the test writes the picture itself at the
        // file of that name in the bitmap folder.
        Uri shot = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png",
                new File(Environment.getExternalStorageDirectory(), "com.xj.commercial/bitmap/" + shot.getLastPathSegment()));
        // Recreating the screen before the result arrives checks that the chosen group and the
        // capture path survive the restart.
        UploadProcessCredActivity b = c.recreate().get();
        assertTrue(waitUntil(() -> ((ListView) b.findViewById(R.id.lv_upload_process)).getChildCount() == 2));
        // The camera result has no data intent, so the picture can only come from the remembered
        // output file.
        shadowOf(b).receiveResult(cam, Activity.RESULT_OK, null);
        assertTrue(waitUntil(() -> pictures(1).size() == 2));
        assertEquals(1, pictures(0).size());
    }
}
