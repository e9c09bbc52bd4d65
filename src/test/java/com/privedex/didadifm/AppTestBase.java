package com.privedex.didadifm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privedex.didadifm.activity.DebugActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.application.BaseApplication;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.widget.RefreshListView;
import com.privedex.didadifm.wxapi.WXPayEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Starts the backend stand-in and points the app at it through its own debug setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private final List<Object> screens = new ArrayList<>();
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void restartApp() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                screens.add(activity);
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                                    screens.add(f);
                                }
                            }, true);
                }
            }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        // A device with GPS off: the app then offers its own city picker.
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Constant.isLogin = false;
        Constant.loginBeans = null;
        Constant.token = "";
        DebugActivity.saveSPF("127.0.0.1:" + server.port() + "/", RuntimeEnvironment.getApplication());
        restartApplication();
    }

    /**
     * Ends the screens this test created. EventBus is shared by all tests: screens left registered
     * would answer later events, so every activity launched is destroyed, the newest first.
     */
    @After
    public void destroyScreens() throws Exception {
        // Answers still on their way are delivered to the screens that asked, not to the next test.
        Field client = OkHttpUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor("the app's requests", () -> requests.runningCallsCount() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = launched.size() - 1; i >= 0; i--) {
            if (!launched.get(i).get().isDestroyed()) {
                launched.get(i).close();
            }
        }
        stopTimers();
    }

    /**
     * The screens' countdown timers outlive them and would post into the next test's looper:
     * stop every Timer held by the screens (and their fragments) this test created.
     */
    private void stopTimers() throws IllegalAccessException {
        for (Object screen : screens) {
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(screen);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in's threads). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Lets the looper run for a while, for answers that change nothing visible to wait for. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- the app and the stand-in

    /** The app started again, as a new process would start it. */
    public static void restartApplication() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** The network gone: the app's requests from now on meet a closed port and fail. */
    public static void offline() {
        Constant.APIlinkUri = "https://127.0.0.1:1/";
    }

    /** Whether the screen's loading overlay (base_loading) is shown. */
    public static boolean loading(Activity activity) {
        return activity.findViewById(R.id.cover) != null;
    }

    /** A logged-in restart: the login answer saved where the app keeps it, then the app restarted; returns the token. */
    public static String logIn(String mobile) {
        String login = server.login(mobile);
        SPUtil.setStringP(RuntimeEnvironment.getApplication(), "SP_USER_DATA", "SP_USER_LOGIN", login);
        restartApplication();
        try {
            return new JSONObject(login).getJSONObject("data").getString("token");
        } catch (JSONException e) {
            throw new AssertionError(login, e);
        }
    }

    /** The login answer the app keeps ("" when there is none). */
    public static String savedLogin() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP_USER_DATA", Context.MODE_PRIVATE).getString("SP_USER_LOGIN", "");
    }

    /** Posts a form to the stand-in as the app does; returns the answer's data. */
    public static JSONObject post(String path, String token, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("client", "android").add("token", token).add("version", "2.2.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(Constant.APIlinkUri + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject body = new JSONObject(response.body().string());
            assertEquals(body.toString(), "00000", body.getString("code"));
            return body.getJSONObject("data");
        }
    }

    /** Posts a sign-up to the stand-in as the app does; returns the new order's id and sn. */
    public static String[] postOrder(String path, String token, String... keyValues) throws Exception {
        JSONObject data = post(path, token, keyValues);
        return new String[]{data.getString("order_id"), data.getString("order_sn")};
    }

    // ---------------------------------------------------------------- screens

    /** Launches the activity for real; it is destroyed when the test ends. */
    public <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller;
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** Waits for the activity `from` starts next and launches it, as open does. */
    public Activity follow(Activity from) {
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app's pay request to WeChat and launches the answer screen it starts. */
    public Activity payWithWeChat() {
        waitFor("the pay request", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        return open(WXPayEntryActivity.class, pay);
    }

    /**
     * The launcher on a fresh install: answers the GPS prompt with 取消 and taps the city in the
     * app's city picker, then waits for the home tab to show that city's brands.
     */
    public MainActivity home(String city) {
        MainActivity main = open(MainActivity.class, null);
        waitFor("the GPS prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请打开GPS", Shadows.shadowOf(gps).getMessage().toString());
        gps.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("the city picker", () -> ShadowAlertDialog.getLatestAlertDialog() != gps
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_indexcity) != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        tapCity(picker, city);
        waitFor("the home tab of " + city, () -> !picker.isShowing() && !titles(main.findViewById(R.id.gv_brand)).isEmpty());
        return main;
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

    /** Taps the hot car of that series on the home tab and waits for its page (group buy or bargain). */
    public Activity openHotCar(MainActivity main, String series) {
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_hotcar);
        waitFor("the hot cars", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        tapRow(hot, series);
        Activity detail = follow(main);
        waitFor("the page of the hot car " + series, () -> text(detail, R.id.tv_groupid).length() > 0);
        return detail;
    }

    // ---------------------------------------------------------------- views

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The seconds of a countdown shown as 2天23小时59分钟59秒. */
    public static int seconds(String countdown) {
        String[] parts = countdown.split("天|小时|分钟|秒");
        return ((Integer.parseInt(parts[0]) * 24 + Integer.parseInt(parts[1])) * 60 + Integer.parseInt(parts[2])) * 60 + Integer.parseInt(parts[3]);
    }

    /**
     * Waits for the get-code button's countdown and checks that three steps take three seconds: a
     * second countdown left running would halve that.
     */
    public static void assertCountsDownOnce(TextView getCode) {
        waitFor("the countdown", () -> getCode.getText().toString().startsWith("重新发送("));
        long start = System.currentTimeMillis();
        int from = Integer.parseInt(getCode.getText().toString().replaceAll("\\D", ""));
        waitFor("three more seconds", () -> Integer.parseInt(getCode.getText().toString().replaceAll("\\D", "")) <= from - 3);
        assertTrue(System.currentTimeMillis() - start >= 2500);
    }

    /** The search tab's count of matching series, on its submit button. */
    public static String submitText(MainActivity main) {
        return text(main, R.id.btn_carsubmit);
    }

    public static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** The texts of the shown TextViews (buttons too) under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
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

    /** The row at a position: the one on screen when it is shown, else one the adapter makes for it. */
    public static View row(AdapterView<?> list, int position) {
        if (position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition()) {
            return list.getChildAt(position - list.getFirstVisiblePosition());
        }
        return list.getAdapter().getView(position, null, list);
    }

    /** The position of the row whose texts contain the given one, or -1 when there is none (yet). */
    public static int positionOf(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Item-clicks the row whose texts contain the given one. */
    public static void tapRow(AdapterView<?> list, String text) {
        int position = positionOf(list, text);
        assertTrue("no row " + text, position >= 0);
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /**
     * The ticked car's row drawn afresh shows it ticked, and that row reused for another car shows
     * that one unticked; the row is then given back to the ticked car.
     */
    public static void assertTickFollowsTheCar(AdapterView<?> cars, String ticked, String other) {
        int tickedAt = positionOf(cars, ticked);
        assertTrue(((CheckBox) cars.getAdapter().getView(tickedAt, null, cars).findViewById(R.id.item_details_select)).isChecked());
        View row = row(cars, tickedAt);
        assertFalse(((CheckBox) cars.getAdapter().getView(positionOf(cars, other), row, cars).findViewById(R.id.item_details_select)).isChecked());
        cars.getAdapter().getView(tickedAt, row, cars);
    }

    /** Taps the car's row in the screen's list of cars (lv_details). */
    public static void tickCar(Activity screen, String car) {
        tapRow((AdapterView<?>) screen.findViewById(R.id.lv_details), car);
    }

    /** Taps a row of a list or grid by its position; returns the Intent it started (left for follow to pick up). */
    public static Intent tapItem(Activity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        int child = position - list.getFirstVisiblePosition();
        list.performItemClick(list.getChildAt(child), position, list.getItemIdAtPosition(position));
        return Shadows.shadowOf(activity).peekNextStartedActivity();
    }

    public static void assertExtras(Intent intent, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(keyValues[i], keyValues[i + 1], intent.getStringExtra(keyValues[i]));
        }
    }

    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The order rows the list shows (between its header and footer), or none when it is hidden. */
    public static List<View> rows(RefreshListView list) {
        List<View> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return out;
        }
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    /** A finger pulling the list's top down well past its header and letting go. */
    public static void pullDown(RefreshListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Once the launcher's other order lists have loaded, an order list pulled offline tells of the error and stops loading. */
    public static void pullOfflineTellsOfTheError(MainActivity main, RefreshListView list) {
        waitFor("the other lists", () -> !loading(main));
        offline();
        pullDown(list);
        waitFor("the error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(main));
    }

    /** The refund screen's choice of that reason. */
    public static RadioButton refundReason(Activity refund, String reason) {
        RadioGroup group = (RadioGroup) refund.findViewById(R.id.ll_refundreason);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().trim().equals(reason)) {
                return button;
            }
        }
        throw new AssertionError("no reason " + reason);
    }
}
