package com.privedex.didadifm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.RefundActivity;
import com.privedex.didadifm.activity.SlashDetailActivity;
import com.privedex.didadifm.activity.SlashOrderDetailActivity;
import com.privedex.didadifm.activity.SlashSuccessActivity;
import com.privedex.didadifm.application.BaseApplication;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.fragment.MainOrderFragment;
import com.privedex.didadifm.fragment.SlashListFragment;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.widget.RefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Issue 9: the bargain sign-up and its success screen, the bargain orders, their detail and refund. */
public class SlashSignUpTest extends AppTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        // EventBus is shared by all tests: screens left registered would answer later events.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).destroy();
        }
        // A static the next start of the process would have back at 0.
        SlashListFragment.mTagetIndex = 0;
    }

    @Test
    public void hotCarSignUpWithCodeLogsInAndOrderButtonShowsTheBargainOrder() throws Exception {
        MainActivity main = home();
        SlashDetailActivity detail = openHotCar(main, "GL8");
        assertEquals("【北京】别克GL8-杀价活动 正在报名中", text(detail, R.id.tv_groupid));
        assertEquals("满50人成团后，3日内通知", text(detail, R.id.tv_activitytime));
        assertTrue(texts(detail.findViewById(R.id.titlebar)).contains("【北京】GL8"));

        tick(detail, "ES陆尊 652T 豪华型");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_truename, "张杀价");
        type(dialog, R.id.et_phonenum, "13800009001");
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the SMS answer", () -> ShadowToast.showedToast("短信下发成功，请注意查收"));
        type(dialog, R.id.et_getcode, server.smsCode("13800009001"));
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the sign-up", detail::isFinishing);
        assertTrue(Constant.isLogin);
        assertTrue(saved().contains(Constant.token));
        assertEquals("张杀价", Constant.loginBeans.getData().getMember_name());

        Activity success = follow(detail);
        assertTrue(success instanceof SlashSuccessActivity);
        success.findViewById(R.id.btn_order).performClick();
        assertTrue(success.isFinishing());
        assertEquals(2, main.mViewPager.getCurrentItem());
        assertEquals(1, ((ViewPager) orderTab(main).getView().findViewById(R.id.viewpager)).getCurrentItem());
        RefreshListView list = ordersList(main);
        waitFor("the new order", () -> rows(list).size() > 0);
        settle(1000);
        assertEquals(1, rows(list).size());
        List<String> row = texts(rows(list).get(0));
        assertTrue(row.contains("【北京】GL8"));
        assertTrue(row.contains("ES陆尊 652T 豪华型"));
        assertTrue(row.contains("等待活动开始"));
    }

    @Test
    public void loggedInSignUpGoesStraightToSuccessAndCloseShowsTheHomeTab() {
        logIn("13800009002");
        MainActivity main = home();
        RefreshListView list = ordersList(main);
        waitFor("the empty bargain orders", () -> orderList(main).getView().findViewById(R.id.ll_slash_null).getVisibility() == View.VISIBLE);

        Activity success = signUp(main, "博越", "1.5T 手动亚运版");
        success.findViewById(R.id.btn_close).performClick();
        assertTrue(success.isFinishing());
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertEquals(Color.parseColor("#dd2726"), ((TextView) main.findViewById(R.id.tv_index)).getCurrentTextColor());
        assertEquals(R.drawable.home_select, Shadows.shadowOf(((ImageView) main.findViewById(R.id.iv_index)).getDrawable()).getCreatedFromResId());
        // The event also reloads the bargain orders; 博越 is a special sale, so feed 0 stays empty.
        settle(500);
        assertEquals(0, rows(list).size());
        selectFeed(main, 1);
        waitFor("the special order", () -> rows(list).size() == 1);
        assertTrue(texts(rows(list).get(0)).contains("1.5T 手动亚运版"));
    }

    @Test
    public void bargainOrdersSwitchFeedsRefreshAndStopPagingAtTheLastPage() throws Exception {
        logIn("13800009003");
        MainActivity main = home();
        signUp(main, "博越", "2.0TD 自动智尊型").findViewById(R.id.btn_close).performClick();
        String special = new JSONObject(saved()).getJSONObject("data").getString("order_id");
        signUp(main, "GL8", "ES陆尊 653T 舒适型").findViewById(R.id.btn_order).performClick();
        RefreshListView list = ordersList(main);
        waitFor("the bargain order", () -> rows(list).size() == 1);
        assertTrue(texts(rows(list).get(0)).contains("ES陆尊 653T 舒适型"));

        selectFeed(main, 1);
        waitFor("the special order", () -> rows(list).size() == 1 && texts(rows(list).get(0)).contains("2.0TD 自动智尊型"));
        assertTrue(texts(rows(list).get(0)).contains("已报名"));
        assertTrue(texts(rows(list).get(0)).contains("200.00"));

        assertTrue(server.pay(special));
        pullDown(list);
        waitFor("the refreshed order", () -> rows(list).size() == 1 && texts(rows(list).get(0)).contains("已支付"));

        // One page only: scrolling to its end asks for no further page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(500);
        assertEquals(1, rows(list).size());

        selectFeed(main, 0);
        waitFor("the bargain feed again", () -> rows(list).size() == 1 && texts(rows(list).get(0)).contains("ES陆尊 653T 舒适型"));
    }

    @Test
    public void paidBargainOrderDetailRefundsThroughRefundActivity() throws Exception {
        logIn("13800009004");
        MainActivity main = home();
        Activity success = signUp(main, "GL8", "ES陆尊 652T 豪华型");
        JSONObject signUp = new JSONObject(saved()).getJSONObject("data");
        assertTrue(server.pay(signUp.getString("order_id")));
        success.findViewById(R.id.btn_order).performClick();
        RefreshListView list = ordersList(main);
        settle(1500);
        assertEquals(1, rows(list).size());
        list.performItemClick(rows(list).get(0), 1, 0);

        Activity detail = follow(main);
        assertTrue(detail instanceof SlashOrderDetailActivity);
        assertEquals("订单编号：" + signUp.getString("order_sn"), text(detail, R.id.tv_detailsn));
        assertEquals("订单支付状态：已支付", text(detail, R.id.tv_detailstatus));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_refund).getVisibility());

        detail.findViewById(R.id.btn_orderrefrund).performClick();
        Activity refund = follow(detail);
        assertTrue(refund instanceof RefundActivity);
        waitFor("the refund page", () -> text(refund, R.id.tv_refundtype).equals("活动类型：杀价买车"));
        assertEquals("订单号：" + signUp.getString("order_sn"), text(refund, R.id.tv_refundsn));
        reason(refund, "计划有变，暂不购车").setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        waitFor("the refund answer", refund::isFinishing);
        assertEquals("退款已受理", ShadowToast.getTextOfLatestToast());

        // The stand-in now holds the refund: the order's refund page shows its progress.
        detail.findViewById(R.id.btn_orderrefrund).performClick();
        Activity progress = follow(detail);
        waitFor("the refund progress", () -> text(progress, R.id.tv_refundreason).equals("计划有变，暂不购车"));
        assertEquals(View.GONE, progress.findViewById(R.id.btn_refundsumbit).getVisibility());
    }

    @Test
    public void submitNeedsACarAndTheDialogNeedsAName() {
        MainActivity main = home();
        SlashDetailActivity detail = openHotCar(main, "GL8");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请最少选择一款配置", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.mAlertDialog == null);

        tick(detail, "ES陆尊 653T 舒适型");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_phonenum, "13800009005");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.mAlertDialog.isShowing());
        settle(300);
        assertFalse(detail.isFinishing());
        assertFalse(Constant.isLogin);
    }

    // ---------------------------------------------------------------- helpers for this class

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Launches the activity `from` started last, as next() does, and keeps it for destroyScreens. */
    private Activity follow(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A logged-in restart: the login answer saved where the app keeps it, then the app restarted. */
    private static void logIn(String mobile) {
        SPUtil.setStringP(RuntimeEnvironment.getApplication(), "SP_USER_DATA", "SP_USER_LOGIN", server.login(mobile));
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    private static String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP_USER_DATA", Context.MODE_PRIVATE).getString("SP_USER_LOGIN", "");
    }

    /** The launcher with GPS declined, Beijing picked in its city picker and the home page loaded. */
    private MainActivity home() {
        MainActivity main = open(MainActivity.class, null);
        waitFor("the GPS question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor("the city picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_indexcity) != null);
        GridView cities = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_indexcity);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            View row = cities.getAdapter().getView(i, null, cities);
            if (texts(row).contains("北京")) {
                row.findViewById(R.id.item_cityll).performClick();
            }
        }
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_hotcar);
        waitFor("the hot cars", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        return main;
    }

    /** Taps the hot car of that series on the home tab and waits for the bargain page. */
    private SlashDetailActivity openHotCar(MainActivity main, String series) {
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_hotcar);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            View row = hot.getAdapter().getView(i, null, hot);
            if (texts(row).contains(series)) {
                hot.performItemClick(row, i, hot.getAdapter().getItemId(i));
                SlashDetailActivity detail = (SlashDetailActivity) follow(main);
                waitFor("the bargain page", () -> text(detail, R.id.tv_groupid).length() > 0);
                return detail;
            }
        }
        throw new AssertionError("no hot car " + series);
    }

    /** A logged-in sign-up for one car of a hot car's bargain; returns the success screen. */
    private Activity signUp(MainActivity main, String series, String car) {
        SlashDetailActivity detail = openHotCar(main, series);
        tick(detail, car);
        detail.findViewById(R.id.btn_carsubmit).performClick();
        waitFor("the sign-up", detail::isFinishing);
        Activity success = follow(detail);
        assertTrue(success instanceof SlashSuccessActivity);
        return success;
    }

    /** Taps the car's row in the configuration list. */
    private static void tick(SlashDetailActivity detail, String car) {
        ListView list = (ListView) detail.findViewById(R.id.lv_details);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = i < list.getChildCount() ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
            if (texts(row).contains(car)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no car " + car);
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MainOrderFragment orderTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainOrderFragment) {
                return (MainOrderFragment) f;
            }
        }
        throw new AssertionError("no order tab");
    }

    private static SlashListFragment orderList(MainActivity main) {
        for (Fragment f : orderTab(main).getChildFragmentManager().getFragments()) {
            if (f instanceof SlashListFragment) {
                return (SlashListFragment) f;
            }
        }
        throw new AssertionError("no bargain orders page");
    }

    private static RefreshListView ordersList(MainActivity main) {
        return (RefreshListView) orderList(main).getView().findViewById(R.id.lv_slash);
    }

    /** The order rows the list shows (between its header and footer), or none when it is hidden. */
    private static List<View> rows(RefreshListView list) {
        List<View> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return out;
        }
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    private static void selectFeed(MainActivity main, int position) {
        Spinner spinner = (Spinner) orderList(main).getView().findViewById(R.id.sp_ordertype);
        spinner.setSelection(position);
        settle(100);
    }

    /** A finger pulling the list's top down well past its header and letting go. */
    private static void pullDown(RefreshListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static RadioButton reason(Activity refund, String reason) {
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
