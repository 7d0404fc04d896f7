/*
 * Tests the 收货地址 screens reached from the 我的 tab. Setup adds addresses straight through the
 * server, then opens the list from the user centre. Each test changes data through the screens and
 * checks both the rows shown and the server's addresses array.
 */
package com.torlador.app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.torlador.app.R;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;

/** "我的" tab, 收货地址: add, edit, delete and set the default. */
public class AddressTest extends UcHarness {
    /**
     * Path prefix of the address endpoints, joined with an action name.
     */
    static final String AD = "xunjieClientAddressInterfaceController.do?";

    /** Adds addresses for the user (as setup), then opens the list from the user centre. */
    private Activity list(String... people) {
        MainActivity m = tab(R.id.parent_main_people);
        // The addresses exist only on the server, so the list must fetch them when it opens.
        for (String p : people) call(AD + "doAdd", "linkPerson", p, "address", p + "的地址", "linkPhone", PHONE);
        click(m.findViewById(R.id.tv_connect));
        Activity l = next(m);
        // Waits for the last added person, or 暂无 when none were added, so the list is known to
        // have loaded.
        assertTrue(waitUntil(() -> shown(l).contains(people.length > 0 ? people[people.length - 1] : "暂无")));
        return l;
    }

    @Test
    public void addAddress() {
        Activity l = list();
        right(l);
        Activity a = next(l);
        // The contact phone starts filled in with the logged-in user's phone.
        assertEquals(PHONE, text(a, R.id.connect_phone_edit));
        type(a, R.id.connect_people_edit, "张三");
        type(a, R.id.connect_address_detail_edit, "北京市海淀区中关村1号");
        right(a);
        assertTrue(waitUntil(a::isFinishing));
        // The list is resumed by hand so it reloads, as when the user returns to it.
        resume(l);
        assertTrue(waitUntil(() -> shown(l).contains("张三 " + PHONE + " | 北京市海淀区中关村1号")));
        // A user's first address becomes the default.
        assertEquals("1", first("addresses", "linkPerson", "张三").get("isDefault").getAsString());
    }

    @Test
    public void editAddress() {
        Activity l = list("张三");
        ((ListView) l.findViewById(R.id.my_address_listview)).performItemClick(null, 0, 0);
        Activity a = next(l);
        assertEquals("张三的地址", text(a, R.id.connect_address_detail_edit));
        type(a, R.id.connect_people_edit, "李四");
        right(a);
        assertTrue(waitUntil(a::isFinishing));
        resume(l);
        assertTrue(waitUntil(() -> shown(l).contains("李四 " + PHONE + " | 张三的地址")));
        // Editing changes the existing address in place; no entry with the old name remains.
        assertNull(first("addresses", "linkPerson", "张三"));
    }

    @Test
    public void deleteAddress() {
        Activity l = list("张三");
        click(row(l, R.id.my_address_listview, 0).findViewById(R.id.my_company_del_btn));
        ok();
        assertTrue(waitUntil(() -> l.findViewById(R.id.empty_tv).isShown()));
        assertEquals(0, server.state().getAsJsonArray("addresses").size());
        assertFalse(shown(l).contains("张三"));
    }

    /** The last address, deleted on another device, is gone when the list shows again. */
    @Test
    public void addressDeletedElsewhereLeavesTheList() {
        Activity l = list("张三");
        // Deleting on the server behind the screen's back checks that resuming reloads the list
        // and shows it empty.
        call(AD + "doDel", "id", first("addresses", "linkPerson", "张三").get("id").getAsString());
        resume(l);
        assertTrue(waitUntil(() -> l.findViewById(R.id.empty_tv).isShown()));
        assertFalse(shown(l).contains("张三"));
    }

    @Test
    public void setDefaultAddress() {
        Activity l = list("张三", "李四");
        View second = row(l, R.id.my_address_listview, 1).findViewById(R.id.choose_company_checkbox);
        assertTrue(second.isEnabled());
        // Checking a row's box makes that address the default; the default's box is then disabled
        // and the other stays enabled.
        click(second);
        assertTrue(waitUntil(() -> !row(l, R.id.my_address_listview, 1).findViewById(R.id.choose_company_checkbox).isEnabled()));
        assertTrue(row(l, R.id.my_address_listview, 0).findViewById(R.id.choose_company_checkbox).isEnabled());
        assertEquals("1", first("addresses", "linkPerson", "李四").get("isDefault").getAsString());
        assertEquals("0", first("addresses", "linkPerson", "张三").get("isDefault").getAsString());
    }
}
