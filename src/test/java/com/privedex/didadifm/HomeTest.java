/*
 * Robolectric tests that drive the launcher's home tab after a city is chosen, checking the texts
 * shown, the Intents started with their extras, toasts and dialogs. Most tests chain screens by
 * following the Intent the previous screen started, so each step only works once that screen's
 * asynchronous load has landed, which waitFor polls for. In the failure tests offline() comes
 * before the action whose request is expected to fail, and the error toast is then asserted.
 * shownPicture finds the drawable behind the page an InfoActivity pager shows by matching a
 * child's left edge to the pager's scroll offset.
 */
package com.privedex.didadifm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.privedex.didadifm.activity.CarBrandActivity;
import com.privedex.didadifm.activity.CarCategoryActivity;
import com.privedex.didadifm.activity.GroupDetailActivity;
import com.privedex.didadifm.activity.InfoActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.ParityDetailActivity;
import com.privedex.didadifm.activity.SlashDetailActivity;

import com.google.gson.Gson;
import com.privedex.didadifm.models.BrandBeans;
import com.privedex.didadifm.util.PinyinComparator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Issue 6: the home tab, the city change, brand and series browsing, the how-it-works pictures. */
public class HomeTest extends AppTestBase {

    @Test
    public void cityChangeReloadsHomeAndSearchCountAndIsKept() {
        MainActivity main = home("北京");
        // The search count is checked before the city change, so the later count of 5 shows that
        // the search tab reloaded for 广州 and not just the home tab.
        waitFor("the search count of 北京", () -> submitText(main).equals("为您找到 11 个合适的车系"));

        main.findViewById(R.id.btn_area).performClick();
        // The picker is kept so that, after the restart, the same object coming back as the latest
        // dialog proves no new picker was shown.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        tapCity(picker, "广州");
        // The group grid turning into 吉利 marks the end of the 广州 reload; the other grids and
        // counts are then read without waiting, so they are expected to be filled by that same
        // reload.
        waitFor("the home tab of 广州", () -> titles(main.findViewById(R.id.gv_brand)).equals(Arrays.asList("吉利")));
        assertFalse(picker.isShowing());
        // After a pick the button text carries two leading spaces, while after a restart it has
        // none, so each form is asserted exactly.
        assertEquals("  广州", text(main, R.id.btn_area));
        assertEquals(Arrays.asList("丰田"), titles(main.findViewById(R.id.gv_bijia)));
        assertEquals(Arrays.asList("大众"), titles(main.findViewById(R.id.lv_brand)));
        assertEquals("6", text(main, R.id.tv_groupnum));
        waitFor("the search count of 广州", () -> submitText(main).equals("为您找到 5 个合适的车系"));

        // The next start goes straight to 广州, with no prompt.
        restartApplication();
        MainActivity again = open(MainActivity.class, null);
        waitFor("the home tab after a restart", () -> titles(again.findViewById(R.id.gv_brand)).equals(Arrays.asList("吉利")));
        assertEquals("广州", text(again, R.id.btn_area));
        assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void groupBrandsShowTheirLargestDiscount() {
        MainActivity main = home("北京");
        AdapterView<?> brands = (AdapterView<?>) main.findViewById(R.id.gv_brand);
        // row() gets the grid's row view at the brand's position; both group-buy brands are
        // expected to show the discount block.
        View volkswagen = row(brands, positionOf(brands, "大众"));
        assertEquals(View.VISIBLE, volkswagen.findViewById(R.id.ll_discount).getVisibility());
        View toyota = row(brands, positionOf(brands, "丰田"));
        assertEquals(View.VISIBLE, toyota.findViewById(R.id.ll_discount).getVisibility());
    }

    @Test
    public void homeShowsTheCityAndOpensBrandsAndHotCars() {
        MainActivity main = home("北京");

        // The banner pager holds 3 pages for 北京.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.index_banner)).getAdapter().getCount());
        assertEquals(Arrays.asList("大众", "丰田"), titles(main.findViewById(R.id.gv_brand)));
        assertEquals(Arrays.asList("本田", "奥迪"), titles(main.findViewById(R.id.gv_bijia)));
        assertEquals(Arrays.asList("别克", "吉利"), titles(main.findViewById(R.id.lv_brand)));
        assertEquals("27", text(main, R.id.tv_groupnum));
        assertEquals("61", text(main, R.id.tv_slashnum));
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_hotcar);
        assertEquals(Arrays.asList("速腾", "凯美瑞", "雅阁", "A4L", "GL8", "博越"), texts(hot));

        // lv_brand, gv_bijia and gv_brand each start CarBrandActivity with their own TYPE_ID
        // (slash, parity, group) and their activity's TUAN_ID; only the first tap's target class
        // is checked, the other two by extras.
        Intent slash = tapItem(main, R.id.lv_brand, 0);
        assertEquals(CarBrandActivity.class.getName(), slash.getComponent().getClassName());
        assertExtras(slash, "TUAN_ID", "105", "BRAND_ID", "4", "TYPE_ID", "TYPESLASH");
        Intent parity = tapItem(main, R.id.gv_bijia, 1);
        assertExtras(parity, "TUAN_ID", "104", "BRAND_ID", "5", "BRAND_NAME", "奥迪", "TYPE_ID", "TYPEPARITY");
        Intent group = tapItem(main, R.id.gv_brand, 1);
        assertExtras(group, "TUAN_ID", "102", "BRAND_ID", "2", "TYPE_ID", "TYPEGROUP");

        // Hot cars open a different detail screen per activity kind: position 1 (凯美瑞) a group-buy
        // detail, 3 (A4L) a price-comparison detail, 5 (博越) a bargain detail, with ID and
        // SERIES_ID always equal.
        Intent hotGroup = tapItem(main, R.id.lv_hotcar, 1);
        assertEquals(GroupDetailActivity.class.getName(), hotGroup.getComponent().getClassName());
        assertExtras(hotGroup, "ID", "21", "SERIES_ID", "21", "TUAN_ID", "102");
        Intent hotParity = tapItem(main, R.id.lv_hotcar, 3);
        assertEquals(ParityDetailActivity.class.getName(), hotParity.getComponent().getClassName());
        assertExtras(hotParity, "ID", "52", "SERIES_ID", "52", "TUAN_ID", "104");
        Intent hotSlash = tapItem(main, R.id.lv_hotcar, 5);
        assertEquals(SlashDetailActivity.class.getName(), hotSlash.getComponent().getClassName());
        assertExtras(hotSlash, "ID", "61", "SERIES_ID", "61", "TUAN_ID", "106");
    }

    @Test
    public void howItWorksButtonsOpenTheirPictureAndPagingMovesTheHighlight() {
        MainActivity main = home("北京");
        // Red marks the highlighted step button, grey the others.
        int red = main.getResources().getColor(R.color.base_red);
        int grey = main.getResources().getColor(R.color.default_text_6);

        // The click both highlights step 3 and starts InfoActivity on spell_3; paging right there
        // moves the highlight on the launcher's buttons to step 4, so the launcher reflects the
        // info screen's paging.
        main.findViewById(R.id.btn_indexbtn3).performClick();
        assertEquals(red, ((Button) main.findViewById(R.id.btn_indexbtn3)).getCurrentTextColor());
        InfoActivity info = (InfoActivity) follow(main);
        assertEquals(R.drawable.spell_3, shownPicture(info));
        info.findViewById(R.id.iv_inforight).performClick();
        assertEquals(R.drawable.spell_4, shownPicture(info));
        assertEquals(red, ((Button) main.findViewById(R.id.btn_indexbtn4)).getCurrentTextColor());
        assertEquals(grey, ((Button) main.findViewById(R.id.btn_indexbtn3)).getCurrentTextColor());

        // The price-comparison buttons work the same way; paging left to parity_1 also turns the
        // step-4 button of the other set grey.
        main.findViewById(R.id.btn_parity2).performClick();
        InfoActivity parity = (InfoActivity) follow(main);
        assertEquals(R.drawable.parity_2, shownPicture(parity));
        parity.findViewById(R.id.iv_infoleft).performClick();
        assertEquals(R.drawable.parity_1, shownPicture(parity));
        assertEquals(red, ((Button) main.findViewById(R.id.btn_parity1)).getCurrentTextColor());
        assertEquals(grey, ((Button) main.findViewById(R.id.btn_parity2)).getCurrentTextColor());
        assertEquals(grey, ((Button) main.findViewById(R.id.btn_indexbtn4)).getCurrentTextColor());
    }

    @Test
    public void carBrandListsCarTypesOrSeriesAndOpensTheDetailOfItsType() {
        MainActivity main = home("北京");

        // Only the tap's started Intent matters here; follow() then opens the brand's car-type
        // screen for 大众.
        tapItem(main, R.id.gv_brand, 0);
        Activity types = follow(main);
        ListView typeList = (ListView) types.findViewById(R.id.lv_brand);
        waitFor("the car types of 大众", () -> typeList.getChildCount() > 0);
        assertEquals("大众", text(types, R.id.tv_carname));
        assertEquals(Arrays.asList("一汽-大众", "速腾", "迈腾", "上汽大众", "途观L"), texts(typeList));
        // The tapped type row opens a group-buy detail for series 13 of activity 101.
        Intent group = tapItem(types, R.id.lv_brand, 2);
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertExtras(group, "ID", "13", "SERIES_ID", "13", "TUAN_ID", "101");

        // A price-comparison brand opens the same screen listing series, and a series tap opens
        // the price-comparison detail.
        tapItem(main, R.id.gv_bijia, 0);
        Activity series = follow(main);
        ListView seriesList = (ListView) series.findViewById(R.id.lv_brand);
        waitFor("the series of 本田", () -> seriesList.getChildCount() > 0);
        assertEquals("本田", text(series, R.id.tv_carname));
        assertEquals(Arrays.asList("广汽本田", "雅阁", "奥德赛"), texts(seriesList));
        Intent parity = tapItem(series, R.id.lv_brand, 1);
        assertEquals(ParityDetailActivity.class.getName(), parity.getComponent().getClassName());
        assertExtras(parity, "ID", "32", "SERIES_ID", "32", "TUAN_ID", "103");
    }

    @Test
    public void brandsUnderTheSameSymbolSortAsEqual() {
        Gson gson = new Gson();
        // Two brands parsed with the same '#' initial must compare as 0, so neither sorts ahead of
        // the other.
        BrandBeans.Data first = gson.fromJson("{brand_initial:'#'}", BrandBeans.Data.class);
        BrandBeans.Data second = gson.fromJson("{brand_initial:'#'}", BrandBeans.Data.class);
        assertEquals(0, new PinyinComparator().compare(first, second));
    }

    @Test
    public void carCategorySortsBrandsAndHandsThePickedSeriesBack() {
        home("北京");
        // As the parity form (BiJiaFragment) opens it to pick another car.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCategoryActivity.class);
        intent.putExtra("TYPE_ID", "TYPEPARITY");
        CarCategoryActivity category = open(CarCategoryActivity.class, intent);
        ListView brands = (ListView) category.findViewById(R.id.country_lvcountry);
        waitFor("the brands", () -> brands.getChildCount() > 0);
        // The stand-in lists 本田 before 奥迪; the screen sorts them by initial, each under its letter.
        assertEquals(Arrays.asList("A", "奥迪", "B", "本田"), texts(brands));

        View sideBar = category.findViewById(R.id.sidrbar);
        // The side bar is split into 27 equal slots; height*1.5/27 is the middle of slot 1, which
        // shows B in the dialog view, while 0.5/27 (used further down) is slot 0, A.
        touch(sideBar, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, sideBar.getHeight() * 1.5f / 27);
        assertEquals("B", text(category, R.id.dialog));
        touch(sideBar, MotionEvent.ACTION_UP, sideBar.getWidth() / 2f, sideBar.getHeight() * 1.5f / 27);

        // The four texts come from two rows, each showing its letter above the brand, so position
        // 1 is 本田 (brand 3).
        brands.performItemClick(brands.getChildAt(1), 1, 1);
        ShadowActivity shadowCategory = Shadows.shadowOf(category);
        // The for-result Intent is kept for receiveResult below; the category screen starts the
        // brand screen in TYPESELECT mode.
        Intent toBrand = shadowCategory.peekNextStartedActivityForResult().intent;
        assertExtras(toBrand, "BRAND_ID", "3", "BRAND_NAME", "本田", "TUAN_ID", "103", "TYPE_ID", "TYPESELECT");
        CarBrandActivity brand = (CarBrandActivity) follow(category);
        ListView seriesList = (ListView) brand.findViewById(R.id.lv_brand);
        waitFor("the series of 本田", () -> seriesList.getChildCount() > 0);
        // In TYPESELECT mode a series tap finishes CarBrandActivity with RESULT_OK instead of
        // opening a detail screen.
        tapItem(brand, R.id.lv_brand, 1);
        assertTrue(brand.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(brand).getResultCode());

        // Robolectric does not hand results between activities by itself, so the brand screen's
        // result is passed back by hand; the category screen then finishes and forwards the
        // series, its name being the heading text followed by the series name.
        shadowCategory.receiveResult(toBrand, Activity.RESULT_OK, Shadows.shadowOf(brand).getResultIntent());
        assertTrue(category.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowCategory.getResultCode());
        assertExtras(shadowCategory.getResultIntent(), "SERIES_ID", "32", "TUAN_ID", "103", "SERIES_NAME", "广汽本田奥德赛", "BRAND_ID", "3");
    }

    @Test
    public void backOnTheLauncherAsksBeforeLeaving() {
        MainActivity main = home("北京");
        // Both halves of the key press are sent; the exit question must appear without finishing
        // the launcher.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出滴答滴", Shadows.shadowOf(exit).getMessage().toString());
        assertFalse(main.isFinishing());

        // Even confirming leaves the launcher unfinished in this run; the test waits only until
        // the dialog has closed.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the dialog closed", () -> !exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void brandScreensTellOfANetworkFailureAndTheSideBarWaitsForTheBrands() {
        MainActivity main = home("北京");
        // Going offline before the tap makes the series screen's load fail, which must end its
        // loading state and show the error toast.
        offline();
        tapItem(main, R.id.gv_bijia, 0);
        Activity series = follow(main);
        waitFor("the error", () -> !loading(series));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));

        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCategoryActivity.class);
        intent.putExtra("TYPE_ID", "TYPEPARITY");
        CarCategoryActivity category = open(CarCategoryActivity.class, intent);
        View sideBar = category.findViewById(R.id.sidrbar);
        // The touch comes before the brand list has loaded; after the load fails, touching slot 0
        // still shows A and the list stays empty, so the side bar does not act on brands it does
        // not have.
        touch(sideBar, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, sideBar.getHeight() * 1.5f / 27);
        touch(sideBar, MotionEvent.ACTION_UP, sideBar.getWidth() / 2f, sideBar.getHeight() * 1.5f / 27);
        waitFor("the brand screen's error", () -> !loading(category));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        touch(sideBar, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, sideBar.getHeight() * 0.5f / 27);
        assertEquals("A", text(category, R.id.dialog));
        assertEquals(0, ((ListView) category.findViewById(R.id.country_lvcountry)).getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** The drawable behind the page the InfoActivity pager shows. */
    private static int shownPicture(InfoActivity info) {
        ViewPager pager = (ViewPager) info.findViewById(R.id.viewPager);
        // Lets the pager's page change (a short scroll animation, moved on when drawn) run to its end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = info.getWindow().getDecorView();
        // Drawing the whole window lays out the pager's children, so their left edges and the
        // pager's scrollX are current before they are compared.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                // getCreatedFromResId gives the resource id the page's background drawable was
                // loaded from.
                return Shadows.shadowOf(page.getBackground()).getCreatedFromResId();
            }
        }
        // No child lines up with the scroll offset, for example while the page change is still
        // between two pages.
        throw new AssertionError("no page shown");
    }
}
