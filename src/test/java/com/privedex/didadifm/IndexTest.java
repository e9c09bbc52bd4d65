/*
 * Robolectric tests of the first start: picking a city fills the home tab, location updates are
 * requested only once fine-location permission is granted and are removed on destroy, and failures
 * while loading the city list or the home tab each raise the network error toast. The tests read
 * and write static fields of Constant, so the API address is saved before going offline and
 * written back to reach the server again.
 */
package com.privedex.didadifm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.constant.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: a fresh install offers the city picker, and the home tab shows the chosen city. */
public class IndexTest extends AppTestBase {

    @Test
    public void cityChosenInPickerFillsHomeWithItsBrandsAndCounts() {
        // home() leaves the launcher showing the given city's home tab.
        MainActivity main = home("上海");

        assertEquals("  上海", text(main, R.id.btn_area));
        // 上海 has one activity of each kind: 本田 group buy, 大众 price comparison, 丰田 bargain.
        assertEquals(Arrays.asList("本田"), titles(main.findViewById(R.id.gv_brand)));
        assertEquals(Arrays.asList("大众"), titles(main.findViewById(R.id.gv_bijia)));
        assertEquals(Arrays.asList("丰田"), titles(main.findViewById(R.id.lv_brand)));
        assertEquals("11", text(main, R.id.tv_groupnum));
        assertEquals("17", text(main, R.id.tv_slashnum));
        // None of 北京's brands.
        assertFalse(texts(main.findViewById(android.R.id.content)).contains("别克"));
    }

    @Test
    public void withGpsOnTheStartAsksForLocationOnlyWhenAllowedAndStopsWhenClosed() {
        // The shadow lets the GPS provider be switched on and its registered listeners be read.
        ShadowLocationManager gps = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(MainActivity.class, null);
        // A non-empty Constant.cityDate marks the start as done; without the permission no
        // listener may be registered.
        waitFor("the start", () -> !TextUtils.isEmpty(Constant.cityDate));
        assertTrue(gps.getLocationUpdateListeners().isEmpty());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // launch returns a controller so the test can drive the lifecycle; destroying the activity
        // must remove its location listener.
        ActivityController<MainActivity> allowed = launch(MainActivity.class, null);
        waitFor("the location updates", () -> !gps.getLocationUpdateListeners().isEmpty());
        allowed.pause().stop().destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theCityPickerAndTheHomeTellOfANetworkFailure() {
        String backend = Constant.APIlinkUri;
        MainActivity main = open(MainActivity.class, null);
        // With GPS off, a fresh start shows a prompt first; its neutral button leads to loading
        // the city list, which fails because offline() came just before.
        waitFor("the GPS prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        offline();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("the city list error", () -> ShadowToast.showedToast("网络错误，请重试"));

        // Writing the saved address back undoes offline(), so the picker and the 北京 home tab load
        // again.
        Constant.APIlinkUri = backend;
        main.findViewById(R.id.btn_area).performClick();
        waitFor("the city picker", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_indexcity) != null);
        tapCity(ShadowAlertDialog.getLatestAlertDialog(), "北京");
        waitFor("the home tab of 北京", () -> !titles(main.findViewById(R.id.gv_brand)).isEmpty());

        offline();
        // The toast record is cleared so the count of 2 counts only this reload's errors.
        ShadowToast.reset();
        main.findViewById(R.id.btn_area).performClick();
        tapCity(ShadowAlertDialog.getLatestAlertDialog(), "广州");
        // Both the home tab's answer and the search tab's count fail.
        waitFor("the home error", () -> ShadowToast.shownToastCount() == 2);
    }
}
