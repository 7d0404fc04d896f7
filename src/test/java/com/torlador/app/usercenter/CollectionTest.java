/*
 * Tests 我的关注. A merchant from the home list is starred on its detail screen, and a duplicate star
 * is refused. It is removed by a long press and starred again, then the whole list is cleared. The
 * detail screen stays open throughout, while the favourites list is reopened from the 我的 tab each
 * time it is needed.
 */
package com.torlador.app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.torlador.app.R;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.view.activity.main.CompanyDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** "我的" tab, 我的关注: merchants starred on their detail screen; delete one; clear all. */
public class CollectionTest extends UcHarness {

    /**
     * Each call opens a new favourites screen, so it reflects the starring done so far.
     */
    private static Activity favourites(MainActivity m) {
        click(m.findViewById(R.id.parent_main_people));
        click(m.findViewById(R.id.tv_collection));
        return next(m);
    }

    /**
     * The right side of the detail's top bar stars the merchant; the toast tells the outcome.
     */
    private static void star(Activity detail, String toast) {
        right(detail);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favourites() {
        MainActivity m = tab(R.id.parent_main_home);
        ListView home = m.findViewById(R.id.fragment_main_listview);
        // The home list must hold more than three rows before position 2 is tapped.
        assertTrue(waitUntil(() -> home.getAdapter() != null && home.getAdapter().getCount() > 3));
        home.performItemClick(null, 2, 2);
        Activity d = next(m);
        String name = ((Commercai) d.getIntent().getSerializableExtra(CompanyDetailActivity.COMPANY_ID)).merchantName;
        star(d, "收藏成功");
        // A second star of the same merchant is refused as a duplicate.
        star(d, "收藏列表中已经存在");

        Activity c = favourites(m);
        assertTrue(shown(c).contains(name));
        ListView l = c.findViewById(R.id.collection_list);
        // The long press is sent through the listener directly, then its confirmation is accepted.
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        ok();
        assertEquals(0, l.getAdapter().getCount());
        assertTrue(c.findViewById(R.id.no_collection).isShown());

        // A removed merchant can be starred again.
        star(d, "收藏成功");
        c = favourites(m);
        assertTrue(shown(c).contains(name));
        // The top bar's right side clears the whole list after confirmation; pressed on an empty
        // list it only says the list is already empty.
        right(c);
        ok();
        assertTrue(c.findViewById(R.id.no_collection).isShown());
        right(c);
        assertEquals("列表已经清空", ShadowToast.getTextOfLatestToast());
    }
}
