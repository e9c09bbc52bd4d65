package com.privedex.didadifm;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.privedex.didadifm.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The start: a fresh install offers the city picker, and the home tab shows the chosen city. */
public class IndexTest extends AppTestBase {

    @Test
    public void cityChosenInPickerFillsHomeWithItsBrandsAndCounts() {
        ActivityController<MainActivity> controller = startIn("上海");
        MainActivity main = controller.get();

        assertEquals("  上海", ((Button) main.findViewById(R.id.btn_area)).getText().toString());
        // 上海 has one activity of each kind: 本田 group buy, 大众 price comparison, 丰田 bargain.
        assertEquals(Arrays.asList("本田"), titles(main.findViewById(R.id.gv_brand)));
        assertEquals(Arrays.asList("大众"), titles(main.findViewById(R.id.gv_bijia)));
        assertEquals(Arrays.asList("丰田"), titles(main.findViewById(R.id.lv_brand)));
        assertEquals("11", ((TextView) main.findViewById(R.id.tv_groupnum)).getText().toString());
        assertEquals("17", ((TextView) main.findViewById(R.id.tv_slashnum)).getText().toString());
        // None of 北京's brands.
        assertFalse(texts(main.findViewById(android.R.id.content)).contains("别克"));
        controller.pause().stop().destroy();
    }

    /**
     * Starts MainActivity on a fresh install: answers the GPS prompt with 取消 and taps the city
     * in the app's city picker, then waits for the home tab to show that city's brands.
     */
    public static ActivityController<MainActivity> startIn(String city) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor("the GPS prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请打开GPS", Shadows.shadowOf(gps).getMessage().toString());
        gps.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("the city picker", () -> ShadowAlertDialog.getLatestAlertDialog() != gps
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_indexcity) != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        tapCity(picker, city);
        waitFor("the home tab of " + city, () -> !picker.isShowing() && !titles(main.findViewById(R.id.gv_brand)).isEmpty());
        return controller;
    }

    /** Taps the row of the named city in the shown city picker. */
    public static void tapCity(AlertDialog picker, String city) {
        GridView grid = (GridView) picker.findViewById(R.id.gv_indexcity);
        waitFor("the cities in the picker", () -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_cityname)).getText().toString().equals(city)) {
                row.findViewById(R.id.item_cityll).performClick();
                return;
            }
        }
        throw new AssertionError(city + " not in the city picker: " + texts(grid));
    }

    /** The brand names (item_title) shown in a brand list or grid. */
    public static List<String> titles(View list) {
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView title = (TextView) group.getChildAt(i).findViewById(R.id.item_title);
            if (title != null && title.getText().length() > 0) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
