/*
 * Covers the bargain flow end to end under Robolectric. It covers choosing a car on a hot car's
 * page and signing up, with or without an SMS-code login, and the success screen's two buttons. It
 * also covers the bargain orders list in the order tab, with its two feeds picked through a
 * Spinner, an order's detail and refund, and the error toast each screen shows when the network is
 * gone. Orders are made either through the UI with signUp() or straight on the server with
 * postOrder, and server.pay marks one paid so the refund path opens. orderTab, orderList and
 * ordersList walk from MainActivity's fragment manager into the order tab's child fragments to
 * reach the list, so those fragments must already exist.
 */
package com.privedex.didadifm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privedex.didadifm.activity.CarBargainActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.RefundActivity;
import com.privedex.didadifm.activity.SlashDetailActivity;
import com.privedex.didadifm.activity.SlashOrderDetailActivity;
import com.privedex.didadifm.activity.SlashSuccessActivity;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.fragment.MainOrderFragment;
import com.privedex.didadifm.fragment.SlashListFragment;
import com.privedex.didadifm.widget.RefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 9: the bargain sign-up and its success screen, the bargain orders, their detail and refund. */
public class SlashSignUpTest extends AppTestBase {

    /**
     * SlashListFragment.mTagetIndex is static and lives on across tests in the same JVM, so a feed
     * chosen in one test would otherwise carry into the next.
     */
    @After
    public void freshStatics() {
        // A static the next start of the process would have back at 0.
        SlashListFragment.mTagetIndex = 0;
    }

    @Test
    public void hotCarSignUpWithCodeLogsInAndOrderButtonShowsTheBargainOrder() throws Exception {
        MainActivity main = home("北京");
        // openHotCar opens the detail page for the hot car whose name matches; its title bar shows
        // the city with the short series name.
        SlashDetailActivity detail = (SlashDetailActivity) openHotCar(main, "GL8");
        assertEquals("【北京】别克GL8-杀价活动 正在报名中", text(detail, R.id.tv_groupid));
        assertEquals("满50人成团后，3日内通知", text(detail, R.id.tv_activitytime));
        assertTrue(texts(detail.findViewById(R.id.titlebar)).contains("【北京】GL8"));

        tickCar(detail, "ES陆尊 652T 豪华型");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        // The sign-up dialog is reached through the activity's mAlertDialog field, and its decor
        // view is the root used to find the form fields.
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_truename, "张杀价");
        type(dialog, R.id.et_phonenum, "13800009001");
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the SMS answer", () -> ShadowToast.showedToast("短信下发成功，请注意查收"));
        // The code is read back from the server by phone number, so it can only be typed once the
        // SMS answer has come.
        type(dialog, R.id.et_getcode, server.smsCode("13800009001"));
        dialog.findViewById(R.id.btn_submit).performClick();
        // A successful sign-up with a code logs the member in and closes the page; the saved login
        // holds the new token, and the typed name becomes the member name.
        waitFor("the sign-up", detail::isFinishing);
        assertTrue(Constant.isLogin);
        assertTrue(savedLogin().contains(Constant.token));
        assertEquals("张杀价", Constant.loginBeans.getData().getMember_name());

        Activity success = follow(detail);
        assertTrue(success instanceof SlashSuccessActivity);
        // btn_order closes the success screen and switches MainActivity to page 2, whose own pager
        // then shows page 1, the bargain orders.
        success.findViewById(R.id.btn_order).performClick();
        assertTrue(success.isFinishing());
        assertEquals(2, main.mViewPager.getCurrentItem());
        assertEquals(1, ((ViewPager) orderTab(main).getView().findViewById(R.id.viewpager)).getCurrentItem());
        RefreshListView list = ordersList(main);
        // After the first row shows up, settle lets any later load run, so exactly one row proves
        // the order was not listed twice.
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
        MainActivity main = home("北京");
        RefreshListView list = ordersList(main);
        // Waiting for the empty view makes sure the first load of the orders is over before the
        // sign-up starts.
        waitFor("the empty bargain orders", () -> orderList(main).getView().findViewById(R.id.ll_slash_null).getVisibility() == View.VISIBLE);

        // Already logged in, submit sends the sign-up without the dialog, and the page goes
        // straight to the success screen.
        Activity success = signUp(main, "博越", "1.5T 手动亚运版");
        success.findViewById(R.id.btn_close).performClick();
        assertTrue(success.isFinishing());
        assertEquals(0, main.mViewPager.getCurrentItem());
        // Close goes back to page 0, and the home tab is marked as selected by its red text and
        // the home_select icon.
        assertEquals(Color.parseColor("#dd2726"), ((TextView) main.findViewById(R.id.tv_index)).getCurrentTextColor());
        assertEquals(R.drawable.home_select, Shadows.shadowOf(((ImageView) main.findViewById(R.id.iv_index)).getDrawable()).getCreatedFromResId());
        // The event also reloads the bargain orders; 博越 is a special sale, so feed 0 stays empty.
        settle(500);
        assertEquals(0, rows(list).size());
        // Feed 1 lists the special-sale orders, where the 博越 order appears.
        selectFeed(main, 1);
        waitFor("the special order", () -> rows(list).size() == 1);
        assertTrue(texts(rows(list).get(0)).contains("1.5T 手动亚运版"));
    }

    @Test
    public void bargainOrdersSwitchFeedsRefreshAndStopPagingAtTheLastPage() throws Exception {
        logIn("13800009003");
        MainActivity main = home("北京");
        signUp(main, "博越", "2.0TD 自动智尊型").findViewById(R.id.btn_close).performClick();
        // The JSON from savedLogin() carries data.order_id of the 博越 sign-up; it is read before
        // the GL8 sign-up replaces it.
        String special = new JSONObject(savedLogin()).getJSONObject("data").getString("order_id");
        signUp(main, "GL8", "ES陆尊 653T 舒适型").findViewById(R.id.btn_order).performClick();
        RefreshListView list = ordersList(main);
        waitFor("the bargain order", () -> rows(list).size() == 1);
        assertTrue(texts(rows(list).get(0)).contains("ES陆尊 653T 舒适型"));

        selectFeed(main, 1);
        waitFor("the special order", () -> rows(list).size() == 1 && texts(rows(list).get(0)).contains("2.0TD 自动智尊型"));
        // Before payment the special order shows as signed up (已报名) with an amount of 200.00.
        assertTrue(texts(rows(list).get(0)).contains("已报名"));
        assertTrue(texts(rows(list).get(0)).contains("200.00"));

        // Paying on the server changes nothing on screen until a pull-to-refresh fetches the order
        // again and it shows as paid.
        assertTrue(server.pay(special));
        pullDown(list);
        waitFor("the refreshed order", () -> rows(list).size() == 1 && texts(rows(list).get(0)).contains("已支付"));

        // One page only: scrolling to its end asks for no further page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(500);
        assertEquals(1, rows(list).size());

        // Switching back to feed 0 must reload the bargain order rather than keep the special one
        // on screen.
        selectFeed(main, 0);
        waitFor("the bargain feed again", () -> rows(list).size() == 1 && texts(rows(list).get(0)).contains("ES陆尊 653T 舒适型"));
    }

    @Test
    public void paidBargainOrderDetailRefundsThroughRefundActivity() throws Exception {
        logIn("13800009004");
        MainActivity main = home("北京");
        Activity success = signUp(main, "GL8", "ES陆尊 652T 豪华型");
        // The order id and the order number come from the sign-up answer; both are checked again
        // on the detail and refund pages.
        JSONObject signUp = new JSONObject(savedLogin()).getJSONObject("data");
        assertTrue(server.pay(signUp.getString("order_id")));
        success.findViewById(R.id.btn_order).performClick();
        RefreshListView list = ordersList(main);
        // A fixed wait is used here instead of waitFor, and then exactly one row is required.
        settle(1500);
        assertEquals(1, rows(list).size());
        // The first row's view is clicked at adapter position 1.
        list.performItemClick(rows(list).get(0), 1, 0);

        Activity detail = follow(main);
        assertTrue(detail instanceof SlashOrderDetailActivity);
        assertEquals("订单编号：" + signUp.getString("order_sn"), text(detail, R.id.tv_detailsn));
        assertEquals("订单支付状态：已支付", text(detail, R.id.tv_detailstatus));
        // Once paid, the detail page shows the refund area.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_refund).getVisibility());

        detail.findViewById(R.id.btn_orderrefrund).performClick();
        Activity refund = follow(detail);
        assertTrue(refund instanceof RefundActivity);
        // The refund page fills in after a request, so the activity type is polled before the
        // order number is read.
        waitFor("the refund page", () -> text(refund, R.id.tv_refundtype).equals("活动类型：杀价买车"));
        assertEquals("订单号：" + signUp.getString("order_sn"), text(refund, R.id.tv_refundsn));
        // refundReason finds the reason CheckBox by its text.
        refundReason(refund, "计划有变，暂不购车").setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        // An accepted refund closes the page and shows the 退款已受理 toast.
        waitFor("the refund answer", refund::isFinishing);
        assertEquals("退款已受理", ShadowToast.getTextOfLatestToast());

        // The stand-in now holds the refund: the order's refund page shows its progress.
        detail.findViewById(R.id.btn_orderrefrund).performClick();
        // Opened again, the same button now shows the refund in progress: the chosen reason comes
        // back, and the submit button is gone.
        Activity progress = follow(detail);
        waitFor("the refund progress", () -> text(progress, R.id.tv_refundreason).equals("计划有变，暂不购车"));
        assertEquals(View.GONE, progress.findViewById(R.id.btn_refundsumbit).getVisibility());
    }

    @Test
    public void submitNeedsACarAndTheDialogNeedsAName() {
        MainActivity main = home("北京");
        SlashDetailActivity detail = (SlashDetailActivity) openHotCar(main, "GL8");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        // With no car ticked, submit stops at a toast and never creates the dialog, so
        // mAlertDialog stays null.
        assertEquals("请最少选择一款配置", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.mAlertDialog == null);

        tickCar(detail, "ES陆尊 653T 舒适型");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        // Only the phone number is filled in, and the name is left empty.
        type(dialog, R.id.et_phonenum, "13800009005");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.mAlertDialog.isShowing());
        // After the wait, the page is still open and nobody is logged in, showing that no request
        // went out after the name check failed.
        settle(300);
        assertFalse(detail.isFinishing());
        assertFalse(Constant.isLogin);
    }

    @Test
    public void bargainPageTellsOfANetworkFailure() {
        MainActivity main = home("北京");
        SlashDetailActivity detail = (SlashDetailActivity) openHotCar(main, "GL8");
        tickCar(detail, "ES陆尊 652T 豪华型");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_truename, "张杀价");
        type(dialog, R.id.et_phonenum, "13800009601");
        // Going offline only now lets the page and its cars load first, so only the SMS and
        // sign-up requests fail.
        offline();
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the SMS error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));

        // Any code will do, since the request fails before it reaches the server.
        type(dialog, R.id.et_getcode, "123456");
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the sign-up error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));
        assertFalse(detail.isFinishing());
        assertFalse(Constant.isLogin);

        // Opened with no network, the page has no cars: submit asks for one.
        ShadowToast.reset();
        // A second page opened with the same intent while offline loads no cars, so its submit
        // asks for one.
        SlashDetailActivity failed = open(SlashDetailActivity.class, detail.getIntent());
        waitFor("the page error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(failed));
        failed.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请最少选择一款配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundPageTellsOfANetworkFailureAndStaysOpen() throws Exception {
        String token = logIn("13800009602");
        // postOrder sends sign/add straight to the server with the token, skipping the UI; it
        // returns the order id at index 0 and the order number at index 1, and here the name,
        // mobile and smscode fields are sent empty.
        String[] order = postOrder("sign/add", token, "tuan_id", "105", "goods_ids", "41011", "city", "北京", "sex", "1",
                "name", "", "mobile", "", "smscode", "");
        assertTrue(server.pay(order[0]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class);
        intent.putExtra("ORDER_ID", order[0]);
        // SlashOrderDetailActivity.ORDER_TYPE marks the order as a bargain order for the refund
        // page.
        intent.putExtra("ORDER_TYPE", SlashOrderDetailActivity.ORDER_TYPE);
        RefundActivity refund = open(RefundActivity.class, intent);
        waitFor("the refund page", () -> text(refund, R.id.tv_refundsn).equals("订单号：" + order[1]));
        // Going offline after the page has loaded leaves only the submit to fail, and the page
        // must stay open.
        offline();
        refundReason(refund, "计划有变，暂不购车").setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        waitFor("the refund error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(refund));
        assertFalse(refund.isFinishing());

        ShadowToast.reset();
        // A fresh refund page opened offline fails to load the order's details and must still
        // clear its loading indicator.
        RefundActivity failed = open(RefundActivity.class, intent);
        waitFor("the refund details error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(failed));
    }

    @Test
    public void tickedCarsStayTickedWhenTheirRowsAreRedrawnOrReused() {
        MainActivity main = home("北京");
        SlashDetailActivity detail = (SlashDetailActivity) openHotCar(main, "GL8");
        // lv_details is the list of cars on the bargain page that tickCar ticks by name.
        AdapterView<?> cars = (AdapterView<?>) detail.findViewById(R.id.lv_details);
        tickCar(detail, "ES陆尊 652T 豪华型");
        assertTickFollowsTheCar(cars, "ES陆尊 652T 豪华型", "ES陆尊 653T 舒适型");
    }

    @Test
    public void theOlderBargainPageTellsOfANetworkFailure() {
        MainActivity main = home("北京");
        // The intent a tap on hot car row 4 would start is copied and pointed at
        // CarBargainActivity, so the older page gets the same extras.
        Intent intent = new Intent(tapItem(main, R.id.lv_hotcar, 4)).setClass(main, CarBargainActivity.class);
        offline();
        CarBargainActivity failed = open(CarBargainActivity.class, intent);
        waitFor("the page error", () -> !loading(failed));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        // With no cars loaded, submit opens the sign-up dialog, whose check asks for a car.
        failed.findViewById(R.id.btn_carsubmit).performClick();
        // On this page submit opens the dialog even with no car ticked; only the phone number is
        // typed.
        View dialog = failed.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_phonenum, "13800009401");
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the SMS error", () -> !loading(failed));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        // The dialog's own submit check is what asks for a car here.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());

        // Logged in, submit on the older page sends the sign-up right away, so going offline
        // before the tap makes that request fail while the page stays open.
        logIn("13800009402");
        CarBargainActivity detail = open(CarBargainActivity.class, intent);
        waitFor("the page", () -> text(detail, R.id.tv_groupid).length() > 0);
        tickCar(detail, "ES陆尊 652T 豪华型");
        offline();
        ShadowToast.reset();
        detail.findViewById(R.id.btn_carsubmit).performClick();
        waitFor("the sign-up error", () -> !loading(detail));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theOlderBargainPageCountsDownOnceWhenGetCodeIsTappedTwice() {
        MainActivity main = home("北京");
        Intent intent = new Intent(tapItem(main, R.id.lv_hotcar, 4)).setClass(main, CarBargainActivity.class);
        CarBargainActivity detail = open(CarBargainActivity.class, intent);
        waitFor("the page", () -> text(detail, R.id.tv_groupid).length() > 0);
        tickCar(detail, "ES陆尊 652T 豪华型");
        detail.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_phonenum, "13800009403");
        TextView getCode = (TextView) dialog.findViewById(R.id.btn_getcode);
        // The second tap comes while the first request is still pending, and the countdown must
        // start only once.
        getCode.performClick();
        getCode.performClick();
        assertCountsDownOnce(getCode);
    }

    @Test
    public void theBargainListTellsOfANetworkFailureAndIsPulledAgain() throws Exception {
        String token = logIn("13800009311");
        // The order is made on the server before MainActivity opens, so the first load of the list
        // already holds it.
        postOrder("sign/add", token, "tuan_id", "105", "goods_ids", "41011", "city", "北京", "sex", "1");
        MainActivity main = open(MainActivity.class, null);
        // ll_orderlist opens the order tab, and tv_slash picks its bargain orders page.
        main.findViewById(R.id.ll_orderlist).performClick();
        main.findViewById(R.id.tv_slash).performClick();
        RefreshListView list = ordersList(main);
        waitFor("the order", () -> rows(list).size() == 1);

        pullOfflineTellsOfTheError(main, list);

        // After the restart a second order in 上海 is added, which only a refresh can bring into the
        // list.
        restartApplication();
        postOrder("sign/add", token, "tuan_id", "203", "goods_ids", "21011", "city", "上海", "sex", "1");
        // The finger pulls the list and scrolls to its end while the refresh is on its way.
        pullDown(list);
        // At most 20 scrolls of 200 px, stopping once the last item is visible, so the loop ends
        // even if the list never reaches its end.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(200);
        }
        // Going idle at the end while the refresh is pending would ask for a next page; the list
        // must still end with exactly two rows, the 2.0G 豪华版 order first.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the refreshed list", () -> rows(list).size() == 2);
        assertTrue(texts(rows(list).get(0)).contains("2.0G 豪华版"));
    }

    @Test
    public void switchingFeedsWhileRefreshingShowsOnlyTheChosenFeed() throws Exception {
        String token = logIn("13800009312");
        postOrder("sign/add", token, "tuan_id", "105", "goods_ids", "41011", "city", "北京", "sex", "1");
        postOrder("sign/add", token, "tuan_id", "106", "goods_ids", "61021", "city", "北京", "sex", "1");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        main.findViewById(R.id.tv_slash).performClick();
        RefreshListView list = ordersList(main);
        waitFor("the bargain order", () -> rows(list).size() == 1);

        ((Spinner) orderList(main).getView().findViewById(R.id.sp_ordertype)).setSelection(1);
        pullDown(list);
        waitFor("the answers", () -> !loading(main));
        settle(500);
        assertEquals(1, rows(list).size());
        assertTrue(texts(rows(list).get(0)).contains("2.0TD 自动智尊型"));
    }

    // ---------------------------------------------------------------- helpers for this class

    /** A logged-in sign-up for one car of a hot car's bargain; returns the success screen. */
    private Activity signUp(MainActivity main, String series, String car) {
        // Works only for a member already logged in: otherwise submit opens the dialog, the page
        // never finishes, and the waitFor fails.
        Activity detail = openHotCar(main, series);
        tickCar(detail, car);
        detail.findViewById(R.id.btn_carsubmit).performClick();
        waitFor("the sign-up", detail::isFinishing);
        Activity success = follow(detail);
        assertTrue(success instanceof SlashSuccessActivity);
        return success;
    }

    /**
     * Searches the activity's fragments for the order tab and fails the test if it has not been
     * created.
     */
    private static MainOrderFragment orderTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainOrderFragment) {
                return (MainOrderFragment) f;
            }
        }
        throw new AssertionError("no order tab");
    }

    private static SlashListFragment orderList(MainActivity main) {
        // The bargain orders page is a child fragment of the order tab, so it is found through the
        // tab's child fragment manager.
        for (Fragment f : orderTab(main).getChildFragmentManager().getFragments()) {
            if (f instanceof SlashListFragment) {
                return (SlashListFragment) f;
            }
        }
        throw new AssertionError("no bargain orders page");
    }

    private static RefreshListView ordersList(MainActivity main) {
        // getView() must not be null, so the bargain orders page has to have created its view.
        return (RefreshListView) orderList(main).getView().findViewById(R.id.lv_slash);
    }

    private static void selectFeed(MainActivity main, int position) {
        Spinner spinner = (Spinner) orderList(main).getView().findViewById(R.id.sp_ordertype);
        // The short settle lets the selection be handled, and the reload of the chosen feed start,
        // before the caller checks the rows.
        spinner.setSelection(position);
        settle(100);
    }
}
