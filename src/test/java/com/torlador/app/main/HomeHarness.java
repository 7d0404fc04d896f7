package com.torlador.app.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlador.app.AppHarness;
import com.torlador.app.R;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home tab as the start opens it on a first start (no saved city), the device located in Beijing's Haidian. */
@Config(qualifiers = "w360dp-h1600dp")
abstract class HomeHarness extends AppHarness {
    static final String QIHANG = "北京启航财税咨询有限公司", ZGC = "北京中关村企服有限公司";
    private ActivityController<MainActivity> home;

    MainActivity home() {
        ListView list = start().findViewById(R.id.fragment_main_listview);
        if (!waitUntil(() -> rows(list) > 0)) throw new AssertionError("home list empty");
        return home.get();
    }

    /** Opens home without waiting for its list. */
    MainActivity start() {
        System.setProperty("torlador.location.lat", "39.9593");
        System.setProperty("torlador.location.lon", "116.2981");
        System.setProperty("torlador.location.city", "北京市");
        home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        return home.get();
    }

    @After
    public void leaveHome() {
        if (home != null) home.pause().stop().destroy();
        for (String k : new String[]{"lat", "lon", "city"}) System.clearProperty("torlador.location." + k);
    }

    /** The data rows a list shows, without its header and footer views. */
    static int rows(ListView l) {
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Both names show, a above b. */
    static boolean before(View v, String a, String b) {
        String t = texts(v);
        return t.indexOf(a) >= 0 && t.indexOf(a) < t.indexOf(b);
    }

    /** Taps entry i of a list or grid as a user would. */
    static void tap(AdapterView<?> l, int i) {
        waitUntil(() -> l.getChildCount() > i - l.getFirstVisiblePosition());
        View v = l.getChildAt(i - l.getFirstVisiblePosition());
        l.performItemClick(v, i, l.getItemIdAtPosition(i));
    }
}
