/*
 * Tests 我的公司 from the 我的 tab: adding a company with a licence picture from the gallery, editing,
 * deleting and choosing the default. It also covers the registration form reached by ordering
 * service type 1, which saves a company with partners and reopens it for editing. Setup adds
 * companies through the server for the logged-in user. Results are checked on screen and in the
 * server's companies array.
 */
package com.torlador.app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torlador.app.R;
import com.torlador.app.view.activity.main.CompanyServiceDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** "我的" tab, 我的公司: add with a licence picture, edit, delete, default; and the company-registration form. */
public class CompanyTest extends UcHarness {
    /**
     * Path prefix of the company endpoints, joined with an action name.
     */
    static final String CC = "xunjieClinetCompanyInterfaceController.do?";

    /** Adds companies for the user (as setup), then opens 我的公司 from the user centre. */
    private Activity list(String... names) {
        MainActivity m = tab(R.id.parent_main_people);
        // clientManageId ties each company to the logged-in user's id.
        for (String n : names) call(CC + "doAdd", "clientManageId", user("id"), "companyName", n, "companyAddress", n + "路1号");
        click(m.findViewById(R.id.tv_my_company));
        Activity l = next(m);
        // With no names the list is returned without waiting, since there is no row to wait for.
        if (names.length > 0) assertTrue(waitUntil(() -> shown(l).contains(names[names.length - 1])));
        return l;
    }

    @Test
    public void addCompanyWithLicencePicture() throws Exception {
        Activity l = list();
        right(l);
        Activity a = next(l);
        type(a, R.id.company_name_edit, "福州闽江贸易有限公司");
        type(a, R.id.company_address_edit, "福州市鼓楼区五四路1号");
        right(a);
        // Saving without a licence picture is refused with this toast.
        assertEquals("营业执照选择", ShadowToast.getTextOfLatestToast());
        // the licence from the gallery
        click(a.findViewById(R.id.update_img_btn));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_conty)).performItemClick(null, 1, 1);
        File png = new File(a.getCacheDir(), "licence.png");
        // A real PNG is written before the pick result is delivered, so the uri points at a
        // readable image.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // getNextStartedActivityForResult also removes the pick intent from the started queue.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView iv = a.findViewById(R.id.update_img_btn);
        assertTrue(waitUntil(() -> iv.getDrawable() != null));
        right(a);
        assertTrue(waitUntil(a::isFinishing));
        back(l, a);
        assertTrue(waitUntil(() -> shown(l).contains("福州闽江贸易有限公司 | 福州市鼓楼区五四路1号")));
        JsonObject c = first("companies", "companyName", "福州闽江贸易有限公司");
        // The uploaded licence is stored as a URL under the server's images path.
        assertTrue(c.get("businessLicense").getAsString().startsWith(server.baseUrl() + "images/"));
        // Companies added here are stored with isRegister 0, unlike those saved by the
        // registration form.
        assertEquals("0", c.get("isRegister").getAsString());
    }

    @Test
    public void editCompany() {
        Activity l = list("甲公司");
        ((ListView) l.findViewById(R.id.my_company_listview)).performItemClick(null, 0, 0);
        Activity a = next(l);
        assertEquals("甲公司路1号", text(a, R.id.company_address_edit));
        type(a, R.id.company_name_edit, "乙公司");
        type(a, R.id.tax_account_edit, "91350100TAX");
        right(a);
        assertTrue(waitUntil(a::isFinishing));
        back(l, a);
        assertTrue(waitUntil(() -> shown(l).contains("乙公司 | 甲公司路1号")));
        // Fields not changed in the form, such as the address, keep their values.
        assertEquals("91350100TAX", first("companies", "companyName", "乙公司").get("taxAccount").getAsString());
    }

    @Test
    public void deleteCompany() {
        Activity l = list("甲公司");
        click(row(l, R.id.my_company_listview, 0).findViewById(R.id.my_company_del_btn));
        ok();
        assertTrue(waitUntil(() -> l.findViewById(R.id.empty_tv).isShown()));
        assertEquals(0, server.state().getAsJsonArray("companies").size());
    }

    @Test
    public void setDefaultCompany() {
        Activity l = list("甲公司", "乙公司");
        // Checking the second row's box makes it the default; its box is then disabled and the
        // first row's is enabled again.
        click(row(l, R.id.my_company_listview, 1).findViewById(R.id.choose_company_checkbox));
        assertTrue(waitUntil(() -> !row(l, R.id.my_company_listview, 1).findViewById(R.id.choose_company_checkbox).isEnabled()));
        assertTrue(row(l, R.id.my_company_listview, 0).findViewById(R.id.choose_company_checkbox).isEnabled());
        assertEquals("1", first("companies", "companyName", "乙公司").get("isDefault").getAsString());
        assertEquals("0", first("companies", "companyName", "甲公司").get("isDefault").getAsString());
    }

    /** Ordering the first service type ("注册公司") asks for the company to register, partners in rows. */
    @Test
    public void registerCompanyForm() {
        MainActivity m = tab(R.id.parent_main_home);
        // The service screen is opened with an explicit intent naming merchant id 107, its name
        // and service type 1.
        Intent i = new Intent(m, CompanyServiceDetailActivity.class).putExtra(CompanyServiceDetailActivity.ID, "107")
                .putExtra(CompanyServiceDetailActivity.COMPANY_NAME, "福州鼓楼财税服务有限公司").putExtra(CompanyServiceDetailActivity.SERVICE_TYPE_ID, "1");
        Activity s = open(i);
        // The price is loaded before ordering.
        assertTrue(waitUntil(() -> text(s, R.id.all_price).length() > 0));
        click(s.findViewById(R.id.commit_order_btn));
        Activity fill = next(s);
        click(fill.findViewById(R.id.choose_company));
        Activity r = next(fill);
        type(r, R.id.company_name_edit, "福州新创科技有限公司");
        type(r, R.id.company_name_edit2, "福州新创信息有限公司");
        type(r, R.id.register_address, "福州市台江区1号");
        type(r, R.id.register_money_edit, "100");
        LinearLayout rows = r.findViewById(R.id.layout_partner);
        View add = r.findViewById(R.id.iv_add_partner), del = r.findViewById(R.id.iv_del);
        // The form starts with one partner row, whose delete icon is invisible.
        assertEquals(View.INVISIBLE, del.getVisibility());
        click(add);
        click(add);
        // Two adds give three rows; one delete brings it back to two.
        assertEquals(3, rows.getChildCount());
        click(del);
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0)).setText("张三");
        ((EditText) rows.getChildAt(1)).setText("李四");
        click(r.findViewById(R.id.tv_submit));
        assertTrue(waitUntil(r::isFinishing));
        back(fill, r);
        assertEquals("办理公司 :福州新创科技有限公司", text(fill, R.id.choose_company));
        JsonObject c = first("companies", "companyName", "福州新创科技有限公司");
        // Partner rows are saved joined with commas, in row order.
        assertEquals("张三,李四", c.get("partner").getAsString());
        assertEquals("福州新创信息有限公司", c.get("beixuanNameOne").getAsString());
        assertEquals("100", c.get("registeredCapital").getAsString());
        // isRegister 1 marks a company saved through the registration form.
        assertEquals("1", c.get("isRegister").getAsString());
        // the chosen company opens again in the form, to be edited
        click(fill.findViewById(R.id.choose_company));
        Activity e = next(fill);
        assertEquals("福州新创科技有限公司", text(e, R.id.company_name_edit));
        // The saved partners come back as two rows, with the delete icon showing.
        assertEquals(2, ((LinearLayout) e.findViewById(R.id.layout_partner)).getChildCount());
        assertEquals(View.VISIBLE, e.findViewById(R.id.iv_del).getVisibility());
        type(e, R.id.register_money_edit, "200");
        click(e.findViewById(R.id.tv_submit));
        assertTrue(waitUntil(e::isFinishing));
        // Saving the edit updates the same company instead of adding a second.
        assertEquals(1, server.state().getAsJsonArray("companies").size());
        assertEquals("200", first("companies", "companyName", "福州新创科技有限公司").get("registeredCapital").getAsString());
    }
}
