/*
 * Drives the search tab of MainActivity and the SearchResultActivty screen under Robolectric. It
 * checks the result count shown on the submit button after each condition change, the extras
 * handed to the results screen, pull-to-refresh and paging on the results list, and behaviour with
 * no network. Each test starts from searchTab(), which opens the home tab in 北京 and waits for the
 * unfiltered count of 11. Later steps poll with waitFor because counts arrive asynchronously.
 * Options are found by their text through option(), and the price bar is moved by synthesized
 * touches in drag(), which maps a progress value to an x pixel.
 */
package com.privedex.didadifm;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privedex.didadifm.activity.GroupDetailActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.ParityDetailActivity;
import com.privedex.didadifm.activity.SearchResultActivty;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.widget.BidirectionalSeekBar;
import com.privedex.didadifm.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 6: the search tab and its results. */
public class SearchTest extends AppTestBase {

    @Test
    public void optionsAndPriceRangeUpdateTheCountAndResetClearsThem() {
        MainActivity main = searchTab();

        // The text colour is checked right after the click because the choice is marked at once,
        // while the count needs an answer from the server and is polled.
        TextView japanese = option(main, R.id.gv_countries, R.id.tv_searchinfo, "日系");
        japanese.performClick();
        assertEquals(Color.RED, japanese.getCurrentTextColor());
        waitFor("the count of 日系", () -> submitText(main).equals("为您找到 4 个合适的车系"));

        BidirectionalSeekBar price = (BidirectionalSeekBar) main.findViewById(R.id.sb_choiceprice);
        // Moving only the lower thumb from 0 to 20 sets a minimum with no maximum, so the label
        // reads as an open range and the count drops from 4 to 3.
        drag(price, 0, 20);
        assertEquals("20万以上", text(main, R.id.tv_pricerange));
        waitFor("the count from 20万", () -> submitText(main).equals("为您找到 3 个合适的车系"));
        // The upper thumb rests at MAX, so the drag starts there; moving it to 24 gives the closed
        // range 20-24, and each end is echoed in its thumb label.
        drag(price, BidirectionalSeekBar.MAX, 24);
        assertEquals("20-24万", text(main, R.id.tv_pricerange));
        assertEquals("24", text(main, R.id.tv_seekbarTop));
        assertEquals("20", text(main, R.id.tv_seekbarbelow));
        waitFor("the count of 20-24万", () -> submitText(main).equals("为您找到 2 个合适的车系"));
        // The upper thumb goes back to MAX to drop the maximum again, then the lower thumb is
        // dragged to 105; both the label and the TYPE_MINPRICE extra stop at 100.
        drag(price, 24, BidirectionalSeekBar.MAX);
        drag(price, 20, 105);
        assertEquals("100万以上", text(main, R.id.tv_pricerange));
        waitFor("the count from 100万", () -> submitText(main).equals("为您找到 0 个合适的车系"));
        main.findViewById(R.id.btn_carsubmit).performClick();
        // With no upper bound, TYPE_MAXPRICE is sent as an empty string.
        assertExtras(Shadows.shadowOf(main).getNextStartedActivity(), "TYPE_MINPRICE", "100", "TYPE_MAXPRICE", "");

        // Reset clears the price labels back to their full span and asks for the unfiltered count
        // again.
        main.findViewById(R.id.btn_reset).performClick();
        assertEquals("不限", text(main, R.id.tv_pricerange));
        assertEquals("100+", text(main, R.id.tv_seekbarTop));
        assertEquals("0", text(main, R.id.tv_seekbarbelow));
        waitFor("the count with no conditions", () -> submitText(main).equals("为您找到 11 个合适的车系"));
        // Gives the grid time to redraw before the 日系 cell is read back and expected to be black
        // again.
        settle(100);
        assertEquals(Color.BLACK, option(main, R.id.gv_countries, R.id.tv_searchinfo, "日系").getCurrentTextColor());
    }

    @Test
    public void resultsListPullToRefreshEndOfListAndOpenAResult() {
        // A member signed in on an earlier run (pull-to-refresh is for signed-in members).
        logIn("13800138006");
        MainActivity main = searchTab();
        option(main, R.id.gv_countries, R.id.tv_searchinfo, "日系").performClick();
        waitFor("the count of 日系", () -> submitText(main).equals("为您找到 4 个合适的车系"));

        main.findViewById(R.id.btn_carsubmit).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // 日系 is sent as TYPE_COUNTRIES 2; conditions left untouched travel as empty strings, not
        // as missing extras.
        assertExtras(intent, "TYPE_COUNTRIES", "2", "TYPE_MINPRICE", "", "TYPE_MAXPRICE", "", "TYPE_SEAT", "");
        // The controller is kept so the lifecycle can be stepped through at the end of the test.
        ActivityController<SearchResultActivty> controller = launch(SearchResultActivty.class, intent);
        SearchResultActivty results = controller.get();
        ListView list = (ListView) results.findViewById(R.id.lv_search);
        List<String> rows = Arrays.asList("丰田  凯美瑞", "丰田  卡罗拉", "本田  雅阁", "本田  奥德赛");
        // Each row title is the brand and the series joined by two spaces.
        waitFor("the results", () -> titles(list).equals(rows));
        assertEquals("为您找到4个合适的车系", text(results, R.id.btn_searchtip));

        // A 400 px downward drag from the top pulls the header far enough to start a refresh,
        // shown by 正在刷新...; once the answer lands the header reads 下拉刷新 again, and the same four
        // rows replace the old ones rather than being appended.
        touch(list, MotionEvent.ACTION_DOWN, 100, 20);
        touch(list, MotionEvent.ACTION_MOVE, 100, 420);
        touch(list, MotionEvent.ACTION_UP, 100, 420);
        assertTrue(texts(list).contains("正在刷新..."));
        waitFor("the refreshed results", () -> texts(list).contains("下拉刷新"));
        assertEquals(rows, titles(list));

        // Scrolling to the end of the only page asks for no more.
        touch(list, MotionEvent.ACTION_DOWN, 100, 300);
        touch(list, MotionEvent.ACTION_MOVE, 100, 100);
        touch(list, MotionEvent.ACTION_UP, 100, 100);
        settle(300);
        assertEquals(rows, titles(list));

        // The row at position 3 opens ParityDetailActivity and the row at position 1 opens
        // GroupDetailActivity; in both, ID and SERIES_ID carry the same value and TUAN_ID carries
        // the row's value.
        Intent parity = tapItem(results, R.id.lv_search, 3);
        assertEquals(ParityDetailActivity.class.getName(), parity.getComponent().getClassName());
        assertExtras(parity, "ID", "31", "SERIES_ID", "31", "TUAN_ID", "103");
        Intent group = tapItem(results, R.id.lv_search, 1);
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertExtras(group, "ID", "21", "SERIES_ID", "21", "TUAN_ID", "102");

        // Back from the detail screen, the results are still there.
        controller.pause().stop().restart().start().resume();
        settle(500);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(rows, titles(list));
    }

    @Test
    public void searchFindingNothingDisablesTheResultsButton() {
        MainActivity main = searchTab();
        option(main, R.id.gv_countries, R.id.tv_searchinfo, "日系").performClick();
        waitFor("the count of 日系", () -> submitText(main).equals("为您找到 4 个合适的车系"));

        // In the car level grid the click listener sits on the cell's parent view, so the click
        // goes there and not to the TextView.
        View suv = option(main, R.id.gv_carlevel, R.id.tv_carpic, "SUV");
        ((View) suv.getParent()).performClick();
        waitFor("the count of 日系 SUV", () -> submitText(main).equals("为您找到 0 个合适的车系"));
        Button submit = (Button) main.findViewById(R.id.btn_carsubmit);
        // performClick calls the listener whatever the clickable flag says, so raw down and up
        // touches are sent instead; with the flag off they must start no activity.
        assertFalse(submit.isClickable());
        touch(submit, MotionEvent.ACTION_DOWN, 10, 10);
        touch(submit, MotionEvent.ACTION_UP, 10, 10);
        settle(100);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        ((View) suv.getParent()).performClick();
        waitFor("the count of 日系 again", () -> submitText(main).equals("为您找到 4 个合适的车系"));
        assertTrue(submit.isClickable());
    }

    @Test
    public void resultsLetGoOfTheRefreshHeaderWhenLoggedOutOrOffline() {
        MainActivity main = searchTab();
        // The seat grid uses the same text view id as the countries grid, so option() serves both.
        option(main, R.id.gv_seat, R.id.tv_searchinfo, "7座").performClick();
        waitFor("the count of 7座", () -> submitText(main).equals("为您找到 2 个合适的车系"));
        main.findViewById(R.id.btn_carsubmit).performClick();
        SearchResultActivty results = open(SearchResultActivty.class, Shadows.shadowOf(main).getNextStartedActivity());
        RefreshListView list = (RefreshListView) results.findViewById(R.id.lv_search);
        List<String> rows = Arrays.asList("本田  奥德赛", "别克  GL8");
        waitFor("the results", () -> titles(list).equals(rows));

        // Logged out, a pull refreshes nothing.
        pullDown(list);
        assertTrue(texts(list).contains("下拉刷新"));
        assertEquals(rows, titles(list));

        logIn("13800138601");
        // Signed in but offline, the pull does start a refresh. The error toast must then come
        // with the header back at 下拉刷新 and the loading indicator cleared, so the list is not left
        // stuck refreshing.
        offline();
        ShadowToast.reset();
        pullDown(list);
        assertTrue(texts(list).contains("正在刷新..."));
        waitFor("the refresh error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertTrue(texts(list).contains("下拉刷新"));
        assertFalse(loading(results));
        // Scrolling to the end of the rows still shown asks for no further page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(300);
        assertEquals(rows, titles(list));
    }

    @Test
    public void aChosenCarLevelStaysChosenWhenItsOptionIsRedrawn() {
        MainActivity main = searchTab();
        View suv = option(main, R.id.gv_carlevel, R.id.tv_carpic, "SUV");
        ((View) suv.getParent()).performClick();
        // Any count other than 11 shows the SUV filter was applied; the exact number is not
        // checked here.
        waitFor("the count of SUV", () -> !submitText(main).equals("为您找到 11 个合适的车系"));
        AdapterView<?> levels = (AdapterView<?>) main.findViewById(R.id.gv_carlevel);
        // Asking the adapter for a brand-new view (convertView null) shows that the chosen state
        // is kept with the adapter's data, not only in the view drawn earlier.
        View redrawn = levels.getAdapter().getView(positionOf(levels, "SUV"), null, levels);
        assertEquals(Color.RED, ((TextView) redrawn.findViewById(R.id.tv_carpic)).getCurrentTextColor());
        // ll_car is the clickable part of a level cell; clicking it on the redrawn view turns SUV
        // off, and the count goes back to 11.
        redrawn.findViewById(R.id.ll_car).performClick();
        assertEquals(Color.BLACK, ((TextView) redrawn.findViewById(R.id.tv_carpic)).getCurrentTextColor());
        waitFor("the count with no conditions", () -> submitText(main).equals("为您找到 11 个合适的车系"));
    }

    @Test
    public void theSearchTabTellsOfANetworkFailureAndResetLoadsTheConditionsAgain() {
        // The backend's address unreachable at the start and the backup address, saved on an
        // earlier run, reachable: the home tab moves to the backup, the conditions have failed.
        String backend = Constant.APIlinkUri;
        Constant.tempAPIlinkUri = backend;
        offline();
        MainActivity main = home("北京");
        main.findViewById(R.id.ll_choice).performClick();
        // The count still reaches 11 while the countries grid stays empty, so only the conditions
        // request failed; the toast and the cleared loading indicator show that the failure was
        // reported.
        waitFor("the count of 北京", () -> submitText(main).equals("为您找到 11 个合适的车系"));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(main));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.gv_countries)).getChildCount());

        // Reset loads the conditions again as well as clearing them.
        main.findViewById(R.id.btn_reset).performClick();
        // The conditions' answer asks for the unfiltered count: wait for that too, as a user
        // would, before choosing an option.
        waitFor("the conditions and their count", () -> ((ViewGroup) main.findViewById(R.id.gv_countries)).getChildCount() > 0 && !loading(main));
        option(main, R.id.gv_countries, R.id.tv_searchinfo, "日系").performClick();
        waitFor("the count of 日系", () -> submitText(main).equals("为您找到 4 个合适的车系"));

        offline();
        ShadowToast.reset();
        // Offline, a price change sends a count request that fails, and the loading indicator must
        // not be left on.
        drag((BidirectionalSeekBar) main.findViewById(R.id.sb_choiceprice), 0, 20);
        waitFor("the count error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(main));
    }

    // ---------------------------------------------------------------- helpers

    /** The home tab in 北京, then the search tab with its conditions and count loaded. */
    private MainActivity searchTab() {
        MainActivity main = home("北京");
        main.findViewById(R.id.ll_choice).performClick();
        waitFor("the count of 北京", () -> submitText(main).equals("为您找到 11 个合适的车系"));
        return main;
    }

    /** The option with this name in one of the condition grids. */
    private static TextView option(MainActivity main, int gridId, int textId, String name) {
        // Only the grid's current child views are searched, so an option that has not been drawn
        // is not found, and the error lists the names that are shown.
        ViewGroup grid = (ViewGroup) main.findViewById(gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = (TextView) grid.getChildAt(i).findViewById(textId);
            if (tv.getText().toString().equals(name)) {
                return tv;
            }
        }
        throw new AssertionError(name + " not in " + texts(grid));
    }

    /** Drags a thumb of the price bar from one progress value to another, in one move. */
    private static void drag(BidirectionalSeekBar bar, int from, int to) {
        // The bar's thumbs are 24dp wide; progress runs over the track between the thumb halves.
        int thumb = (int) (24 * bar.getResources().getDisplayMetrics().density + 0.5f);
        float track = bar.getWidth() - thumb, y = bar.getHeight() / 2f;
        // Where the down lands decides which thumb is picked up, so from must be the current
        // progress of the thumb meant to move; a single move then carries it to the target, and up
        // releases it there.
        touch(bar, MotionEvent.ACTION_DOWN, thumb / 2f + from * track / BidirectionalSeekBar.MAX, y);
        touch(bar, MotionEvent.ACTION_MOVE, thumb / 2f + to * track / BidirectionalSeekBar.MAX, y);
        touch(bar, MotionEvent.ACTION_UP, thumb / 2f + to * track / BidirectionalSeekBar.MAX, y);
    }
}
