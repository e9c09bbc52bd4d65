/*
 * Robolectric tests that drive the group-buy screens against the backend held by the base class's
 * `server`: the car page and its sign-up dialog, the group order list and its paging, the order
 * detail with deposit payment, feedback and refund, and the quick sign-up and older order list
 * fragments. Orders are made either through the UI or by posting straight to the backend with a
 * member's token; `quotedOrder` and `postOrder` return the order id first and its number second.
 * Views fill asynchronously, so every check on loaded content goes through `waitFor`. The login
 * fields of `Constant`, its `APIlinkUri` and `offline()` are shared by all tests. Any test that
 * turns the network off restores it, through the saved address or `restartApplication()`, before
 * it needs the backend again.
 */
package com.privedex.didadifm;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privedex.didadifm.activity.FeedBackActivity;
import com.privedex.didadifm.activity.GroupDetailActivity;
import com.privedex.didadifm.activity.GroupOrderDetailActivity;
import com.privedex.didadifm.activity.LoginActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.RefundActivity;
import com.privedex.didadifm.activity.SettingActivity;
import com.privedex.didadifm.activity.SlashSuccessActivity;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.fragment.FastLoginFragment;
import com.privedex.didadifm.fragment.OrderListFragment;
import com.privedex.didadifm.util.FromatDate;
import com.privedex.didadifm.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 8: the group-buy sign-up, the group orders, their detail, deposit payment, feedback and refund. */
public class GroupBuyTest extends AppTestBase {

    /**
     * Walks the whole sign-up from a hot car on the home tab. The dialog's SMS code logs the
     * member in. The order then shows on the orders tab and in its detail, and a second visit to
     * the car page starts with no model chosen.
     */
    @Test
    public void hotCarGroupSignUpWithCodeCreatesTheOrderShownOnTheOrdersTab() throws Exception {
        MainActivity main = home("北京");
        GroupDetailActivity detail = (GroupDetailActivity) openHotCar(main, "速腾");
        assertEquals("【北京】大众速腾-拼团活动 正在报名中", text(detail, R.id.tv_groupid));
        assertEquals("满20人成团，已有", text(detail, R.id.tv_joinfullnum));
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.vp_details);
        // The pager's pages load after the activity opens, so the hosts text is awaited before the
        // FAQ label is clicked.
        waitFor("the hosts tab", () -> texts(tabs).contains("小滴"));
        // Clicking the FAQ label moves the pager to its third page (index 2) and colours that
        // label with the base red.
        detail.findViewById(R.id.tv_details_faq).performClick();
        assertEquals(2, tabs.getCurrentItem());
        // The pager takes its height from the shown page only after layout, so the height is
        // polled rather than read once.
        waitFor("the FAQ page's height", () -> tabs.getHeight() == 755);
        assertEquals(detail.getResources().getColor(R.color.base_red), ((TextView) detail.findViewById(R.id.tv_details_faq)).getCurrentTextColor());

        // Submitting before a model is ticked is refused with a toast, and no dialog is opened.
        detail.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());

        tickCar(detail, "280TSI DSG超越版");
        assertEquals("280TSI DSG超越版", text(detail, R.id.tv_selectcolor));
        GridView colours = (GridView) detail.findViewById(R.id.gv_skuselect);
        // The colour grid fills only after a model is ticked; this model offers two colours.
        waitFor("the colours", () -> colours.getChildCount() == 2);
        // The second colour (index 1) is the one the order detail later ends with.
        colours.getChildAt(1).findViewById(R.id.btn_carsku).performClick();
        // The price row appears only once both a model and a colour are chosen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detailprice).getVisibility());
        assertEquals("2000元", text(detail, R.id.iv_detailprice));
        // The loaded page, its cars' colours and hosts, can be passed on serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(GroupDetailActivity.mGroupDetailsBeans);
        // These three choices are what the order detail later prints as buying time ("一周内") and
        // buying mode ("按揭").
        detail.findViewById(R.id.rb_buycar_week).performClick();
        detail.findViewById(R.id.rb_buycar_mortgage).performClick();
        detail.findViewById(R.id.rb_buycar_city).performClick();

        detail.findViewById(R.id.btn_carsubmit).performClick();
        // The name, phone and code fields live in the dialog's own window, so they are looked up
        // from its decor view and not from the activity.
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_truename, "王拼团");
        type(dialog, R.id.et_phonenum, "13700008001");
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the code", () -> "短信下发成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        TextView getCode = (TextView) dialog.findViewById(R.id.btn_getcode);
        // The get-code button turns into a resend countdown once the code request succeeds.
        waitFor("the countdown", () -> getCode.getText().toString().startsWith("重新发送("));
        // `smsCode` returns the code the backend issued for this number, so the submit goes
        // through the real code check.
        type(dialog, R.id.et_getcode, server.smsCode("13700008001"));
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the sign-up", detail::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Signing up with a valid code also logs the member in: the login flags are set and the
        // saved login holds the new token.
        assertTrue(Constant.isLogin);
        assertEquals("王拼团", Constant.loginBeans.getData().getMember_name());
        assertTrue(savedLogin().contains(Constant.token));

        // `follow` takes the activity that the finishing detail page started, which here is the
        // success screen.
        Activity success = follow(detail);
        assertTrue(success instanceof SlashSuccessActivity);
        success.findViewById(R.id.btn_order).performClick();
        // The success screen's order button switches the main pager to its third tab (index 2).
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        // The group list sits somewhere inside the orders tab's inner pager. Walking up the
        // parents until one's parent is a ViewPager finds the page that holds it.
        View page = list;
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        // The group list is the inner pager's first page, so the orders tab opens on group orders.
        assertEquals(0, ((ViewPager) page.getParent()).getCurrentItem());
        waitFor("the group order", () -> rows(list).size() == 1);
        assertTrue(texts(rows(list).get(0)).contains("速腾280TSI DSG超越版"));
        // Position 1 is used for the first row that `rows` returns, as in every item click in this
        // class.
        list.performItemClick(rows(list).get(0), 1, 0);
        GroupOrderDetailActivity order = (GroupOrderDetailActivity) follow(main);
        // The detail loads asynchronously; the buying-time line is awaited before the other fields
        // are read.
        waitFor("the order detail", () -> text(order, R.id.tv_detailbuytime).equals("购车时间：一周内"));
        assertEquals("购车方式：按揭", text(order, R.id.tv_detailmode));
        assertTrue(text(order, R.id.tv_detailspu).endsWith("280TSI DSG超越版 珍珠白"));

        // Opening the car page again must not carry over the earlier model choice, so submitting
        // is refused as before.
        Activity again = openHotCar(main, "速腾");
        again.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A logged-in member with no group orders gets the empty view in place of the list.
     */
    @Test
    public void aMemberWithoutGroupOrdersSeesTheEmptyView() throws Exception {
        logIn("13700008002");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        waitFor("the empty view", () -> main.findViewById(R.id.ll_group_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lv_group).getVisibility());
    }

    /**
     * The group list shows ten orders per page. It loads the next page when the list comes to rest
     * at its end, and reloads the first page on a pull.
     */
    @Test
    public void theGroupListLoadsTheNextPageAndRefreshesWhenPulled() throws Exception {
        String token = logIn("13700008003");
        // Ten orders are created, each paid and then sent to refund, so the first page holds
        // exactly the ten rows awaited below.
        for (int i = 0; i < 10; i++) {
            String id = quotedOrder(token)[0];
            assertTrue(server.pay(id));
            post("refund/refund_add", token, "order_id", id, "order_type", "2", "reason_id", "1", "reason_info", "");
        }
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        waitFor("the first page", () -> rows(list).size() == 10);

        // An eleventh order, made after the list loaded, can appear only through a refresh.
        String newest = quotedOrder(token)[1];
        pullDown(list);
        // After the pull the newest order heads the first page and the page still holds ten rows.
        // The eleventh row can only come from the next page.
        waitFor("the refreshed first page", () -> texts(rows(list).get(0)).contains("订单编号：" + newest));
        assertEquals(10, rows(list).size());

        // A finger scrolls the list to its end, where it comes to rest.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            // Scrolling is capped at 100 steps of 200 pixels; `settle(10)` lets layout update the
            // last visible position between steps.
            list.scrollListBy(200);
            settle(10);
        }
        // Coming to rest at the end triggers the next page. That page holds the one order left, so
        // the list grows from 10 to 11 rows.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> rows(list).size() == 11);
    }

    /**
     * A freshly quoted order, opened from the list, shows its number, the quoted step, the pay
     * section and a running countdown.
     */
    @Test
    public void aQuotedOrderFromTheListOpensItsDetailWithTheCountdown() throws Exception {
        String[] order = quotedOrder(logIn("13700008004"));
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        waitFor("the order", () -> rows(list).size() == 1);
        list.performItemClick(rows(list).get(0), 1, 0);

        GroupOrderDetailActivity detail = (GroupOrderDetailActivity) follow(main);
        waitFor("the order detail", () -> text(detail, R.id.tv_detailsn).equals("订单编号：" + order[1]));
        assertEquals("已报价", text(detail, R.id.item_detailstatus22));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_status3).getVisibility());
        // The countdown starts just under the order's full remaining time, so only its leading
        // days and hours are matched.
        waitFor("the countdown", () -> text(detail, R.id.tv_detailtimeout).startsWith("还剩：2天23小时59分钟"));
    }

    /**
     * A deposit payment that comes back from WeChat unpaid leaves a toast. Opening the order again
     * still shows the unpaid pay-deposit step.
     */
    @Test
    public void payingTheDepositComesBackUnpaidFromWeChat() throws Exception {
        String[] order = quotedOrder(logIn("13700008005"));
        GroupOrderDetailActivity detail = detail(order).get();
        detail.findViewById(R.id.btn_detailpay).performClick();

        // `payWithWeChat` answers the payment request the detail page made with an unpaid result.
        payWithWeChat();
        assertEquals("您取消支付", ShadowToast.getTextOfLatestToast());

        GroupOrderDetailActivity again = detail(order).get();
        assertEquals("付订金", text(again, R.id.item_detailstatus23));
        assertEquals(View.VISIBLE, again.findViewById(R.id.orderdetail_status3).getVisibility());
    }

    /**
     * Sending feedback hides the feedback button, both on the detail page still open and on a
     * newly opened one, so the backend records it.
     */
    @Test
    public void feedbackFromTheOrderHidesItsFeedbackButton() throws Exception {
        String[] order = quotedOrder(logIn("13700008006"));
        GroupOrderDetailActivity detail = detail(order).get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_detaildoes).getVisibility());
        // The feedback button opens the feedback form; one option is ticked before sending.
        detail.findViewById(R.id.btn_detaildoes).performClick();

        FeedBackActivity feedback = (FeedBackActivity) follow(detail);
        ((CheckBox) feedback.findViewById(R.id.rb_feedback2)).setChecked(true);
        feedback.findViewById(R.id.btn_feedbacksubmit).performClick();
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("吐槽成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_detaildoes).getVisibility());

        GroupOrderDetailActivity again = detail(order).get();
        assertEquals(View.GONE, again.findViewById(R.id.btn_detaildoes).getVisibility());
    }

    /**
     * A refund needs a reason. A reason of "other" also needs typed text, and the accepted refund
     * shows on the detail once it resumes.
     */
    @Test
    public void refundOfThePaidDepositNeedsAReasonAndShowsOnTheDetail() throws Exception {
        String[] order = quotedOrder(logIn("13700008007"));
        // Paying the order on the backend first moves its detail to the paid-deposit step, which
        // offers the refund button.
        assertTrue(server.pay(order[0]));
        ActivityController<GroupOrderDetailActivity> c = detail(order);
        GroupOrderDetailActivity detail = c.get();
        assertEquals("已付订金", text(detail, R.id.item_detailstatus23));
        detail.findViewById(R.id.btn_detailrefund).performClick();
        // Pausing the detail before the refund form opens lets `c.resume()` below reload it, as
        // happens when the form closes on a device.
        c.pause();

        RefundActivity refund = (RefundActivity) follow(detail);
        waitFor("the refund details", () -> text(refund, R.id.tv_refundsn).equals("订单号：" + order[1]));
        assertEquals("活动类型：拼团买车", text(refund, R.id.tv_refundtype));
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        // A submit rejected for a missing reason leaves no cover view in the form.
        assertEquals(null, refund.findViewById(R.id.cover));
        // Ticking "其他原因" alone is refused until a reason is typed.
        refundReason(refund, "其他原因").setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        // A preset reason needs no typed text, so this submit is accepted and closes the form.
        refundReason(refund, "4S店报价不满意").setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        waitFor("the refund", refund::isFinishing);
        assertEquals("退款已受理", ShadowToast.getTextOfLatestToast());

        c.resume();
        // The resumed detail reloads and shows the order as waiting for refund, with the refund
        // button relabelled to open its details.
        waitFor("the refunding order", () -> text(detail, R.id.item_detailstatus24).equals("待退款"));
        assertEquals("退款详情", text(detail, R.id.btn_detailrefund));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_status2).getVisibility());
    }

    /**
     * A car page opened offline shows the network error and stops its loading indicator. Once back
     * online, the code request and the sign-up each report the same error without closing the
     * page.
     */
    @Test
    public void theGroupPageAndItsSignUpTellOfANetworkFailure() {
        offline();
        GroupDetailActivity failed = open(GroupDetailActivity.class, groupPage());
        waitFor("the error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(failed));

        // `restartApplication()` brings the network back so that the car page can load.
        restartApplication();
        GroupDetailActivity detail = open(GroupDetailActivity.class, groupPage());
        waitFor("the group page", () -> text(detail, R.id.tv_groupid).length() > 0);
        tickCar(detail, "280TSI DSG超越版");
        GridView colours = (GridView) detail.findViewById(R.id.gv_skuselect);
        waitFor("the colours", () -> colours.getChildCount() == 2);
        colours.getChildAt(1).findViewById(R.id.btn_carsku).performClick();
        detail.findViewById(R.id.rb_buycar_week).performClick();
        detail.findViewById(R.id.rb_buycar_fullpay).performClick();
        detail.findViewById(R.id.rb_buycar_city).performClick();
        detail.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_truename, "王拼团");
        type(dialog, R.id.et_phonenum, "13700008008");
        // The network goes off only after the form is filled, so only the code request and the
        // sign-up fail.
        offline();
        // Resetting the toasts keeps the earlier error from satisfying the next wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the SMS error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));

        // Any code will do: the sign-up fails at the network before any check on the code.
        type(dialog, R.id.et_getcode, "123456");
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the sign-up error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));
        assertFalse(detail.isFinishing());
    }

    /**
     * The pay request and the reload on resume each report a network failure and stop the loading
     * indicator.
     */
    @Test
    public void theOrderDetailTellsOfANetworkFailure() throws Exception {
        String[] order = quotedOrder(logIn("13700008009"));
        ActivityController<GroupOrderDetailActivity> c = detail(order);
        GroupOrderDetailActivity detail = c.get();
        offline();
        detail.findViewById(R.id.btn_detailpay).performClick();
        waitFor("the pay error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));

        ShadowToast.reset();
        // Pausing and resuming makes the detail fetch itself again, which now fails.
        c.pause().resume();
        waitFor("the detail error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));
    }

    /**
     * Destroying the order detail stops its countdown from changing the timeout text.
     */
    @Test
    public void leavingTheOrderDetailStopsItsCountdown() throws Exception {
        String[] order = quotedOrder(logIn("13700008010"));
        ActivityController<GroupOrderDetailActivity> c = detail(order);
        GroupOrderDetailActivity detail = c.get();
        waitFor("the countdown", () -> text(detail, R.id.tv_detailtimeout).startsWith("还剩："));
        c.pause().stop().destroy();
        // The first 100 ms let any tick already queued land before the text is recorded; the text
        // must then stay the same over the next 1500 ms.
        settle(100);
        String left = text(detail, R.id.tv_detailtimeout);
        settle(1500);
        assertEquals(left, text(detail, R.id.tv_detailtimeout));
    }

    /**
     * The ticked car and the chosen colour keep their marks when their views are redrawn or reused
     * for other positions.
     */
    @Test
    public void theChosenCarAndColourStayMarkedWhenTheirViewsAreRedrawnOrReused() {
        MainActivity main = home("北京");
        GroupDetailActivity detail = (GroupDetailActivity) openHotCar(main, "速腾");
        AdapterView<?> cars = (AdapterView<?>) detail.findViewById(R.id.lv_details);
        tickCar(detail, "280TSI DSG超越版");
        assertTickFollowsTheCar(cars, "280TSI DSG超越版", "200TSI 手动飞越版");

        GridView colours = (GridView) detail.findViewById(R.id.gv_skuselect);
        waitFor("the colours", () -> colours.getChildCount() == 2);
        colours.getChildAt(1).findViewById(R.id.btn_carsku).performClick();
        settle(100);
        // A fresh view for the chosen colour (index 1) gets the selected background.
        assertEquals(R.drawable.order_status_btn, background(colours.getAdapter().getView(1, null, colours)));
        // The chosen colour's view, reused for the unchosen colour at index 0, must go back to the
        // plain background and keep no selection from before.
        assertEquals(R.drawable.login_edt, background(colours.getAdapter().getView(0, colours.getChildAt(1), colours)));
    }

    /**
     * Each row of the group list shows its own order's steps and price, even when the row view was
     * first built for another order. Its countdown follows the main looper's clock.
     */
    @Test
    public void groupListRowsShowTheirOwnStepsAndPriceAndCountDownWithTheClock() throws Exception {
        String token = logIn("13700008101");
        String[] refunded = quotedOrder(token);
        assertTrue(server.pay(refunded[0]));
        post("refund/refund_add", token, "order_id", refunded[0], "order_type", "2", "reason_id", "1", "reason_info", "");
        String[] quoted = quotedOrder(token);
        // An order in group 102 gets no quote, so it stays in an earlier step than the quoted one.
        String[] placed = postOrder("sign/fight_add", token, "tuan_id", "102", "goods_ids", "21011", "city", "北京", "request_time", "1",
                "request_type", "1", "car_licence_locate", "1", "request_price", "", "sex", "1", "name", "", "mobile", "", "smscode", "");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        waitFor("the three orders", () -> rows(list).size() == 3);

        // The rows of the refunded and the quoted order reused for the order just placed.
        int placedRow = positionOf(list, "订单编号：" + placed[1]);
        int quotedRow = positionOf(list, "订单编号：" + quoted[1]);
        // The refunded order's row, built fresh and then reused for the placed order, must show
        // the placed order's fourth-step label rather than the refunded order's.
        View reused = list.getAdapter().getView(positionOf(list, "订单编号：" + refunded[1]), null, list);
        assertEquals("待签约提车", text(list.getAdapter().getView(placedRow, reused, list), R.id.item_orderstatus24));
        reused = list.getAdapter().getView(quotedRow, null, list);
        // The same holds for the quoted order's row reused for the placed order: its second step
        // reads "待报价" and not the quoted label.
        assertEquals("待报价", text(list.getAdapter().getView(placedRow, reused, list), R.id.item_orderstatus22));
        // Only a quoted order shows a price; it reads as a decimal number of ten-thousands of
        // yuan.
        assertTrue(text(list.getAdapter().getView(quotedRow, null, list), R.id.item_orderprice).matches("滴答滴裸车价：[0-9.]+万元"));

        String left = text(list.getAdapter().getView(quotedRow, null, list), R.id.item_ordertime);
        // Two reads with no time passing agree, so the row does not advance the countdown itself.
        assertEquals(left, text(list.getAdapter().getView(quotedRow, null, list), R.id.item_ordertime));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 seconds on the main looper the row shows five seconds less. If `seconds(left)`
        // were 259140, it would now show `FromDate(259135)`.
        assertEquals(FromatDate.FromDate(seconds(left) - 5), text(list.getAdapter().getView(quotedRow, null, list), R.id.item_ordertime));
    }

    /**
     * A pull made offline reports the error. Once the app restarts, the next pull brings in an
     * order made in the meantime at the top.
     */
    @Test
    public void theGroupListTellsOfANetworkFailureAndIsPulledAgain() throws Exception {
        String token = logIn("13700008301");
        quotedOrder(token);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        waitFor("the order", () -> rows(list).size() == 1);

        pullOfflineTellsOfTheError(main, list);

        restartApplication();
        // An order made after the failed pull; the refreshed list must grow from one to two rows
        // and show it first.
        String newest = postOrder("sign/fight_add", token, "tuan_id", "102", "goods_ids", "21012", "request_time", "1",
                "request_type", "1", "car_licence_locate", "1", "sex", "1")[1];
        pullDown(list);
        waitFor("the refreshed list", () -> rows(list).size() == 2);
        assertTrue(texts(rows(list).get(0)).contains("订单编号：" + newest));
    }

    /**
     * Scrolling to the end and pulling again while a refresh is under way must not duplicate rows:
     * the one order is shown once.
     */
    @Test
    public void theGroupListScrolledAndPulledAgainWhileRefreshingShowsEachOrderOnce() throws Exception {
        quotedOrder(logIn("13700008302"));
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        waitFor("the order", () -> rows(list).size() == 1);

        // While the refresh is on its way the finger scrolls to the list's end, back up, and pulls again.
        pullDown(list);
        // Scrolling to the end is capped at 20 steps, and the idle state below may ask for the
        // next page while the first refresh is still loading.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(200);
        }
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Scrolling back to the top puts the list where a second pull is possible.
        for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
            list.scrollListBy(-200);
        }
        pullDown(list);
        waitFor("the refreshed list", () -> !loading(main));
        // After loading ends, a further 500 ms give any late response time to add rows before the
        // count is checked.
        settle(500);
        assertEquals(1, rows(list).size());
    }

    /**
     * One order each is made for the group, slash and parity lists. When another member logs in,
     * the main screen already open must empty all three and show their empty views.
     */
    @Test
    public void anotherMembersLoginShowsTheirEmptyOrderLists() throws Exception {
        String token = logIn("13700008303");
        quotedOrder(token);
        // The `sign/add` and `pay/parity_fee_wx` posts make the slash and the parity order that
        // fill the other two lists.
        postOrder("sign/add", token, "tuan_id", "105", "goods_ids", "41011", "request_time", "1", "request_type", "1",
                "car_licence_locate", "1", "sex", "1");
        postOrder("pay/parity_fee_wx", token, "goods_ids", "103:31011", "request_time", "1", "request_type", "1",
                "car_licence_locate", "1", "sex", "1", "payment_code", "weixin");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        RefreshListView group = (RefreshListView) main.findViewById(R.id.lv_group);
        RefreshListView slash = (RefreshListView) main.findViewById(R.id.lv_slash);
        RefreshListView parity = (RefreshListView) main.findViewById(R.id.lv_parity);
        waitFor("the orders", () -> rows(group).size() == 1 && rows(slash).size() == 1 && rows(parity).size() == 1);

        // Logging out from the settings screen and logging in as a new member, all while the main
        // screen stays open.
        open(SettingActivity.class, null).findViewById(R.id.btn_logout).performClick();
        LoginActivity login = open(LoginActivity.class, null);
        type(login.getWindow().getDecorView(), R.id.et_phonenum, "13700008304");
        login.findViewById(R.id.btn_phonecode).performClick();
        waitFor("the code", () -> ShadowToast.showedToast("短信下发成功，请注意查收"));
        type(login.getWindow().getDecorView(), R.id.et_phonecode, server.smsCode("13700008304"));
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the new member's empty lists", () -> main.findViewById(R.id.ll_group_null).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.ll_slash_null).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.ll_parity_null).getVisibility() == View.VISIBLE);
        assertTrue(rows(group).isEmpty() && rows(slash).isEmpty() && rows(parity).isEmpty());
    }

    /**
     * Destroying the main screen stops the countdowns of the group and parity lists. These show as
     * data-set changes on their adapters.
     */
    @Test
    public void closingTheLauncherStopsTheOrderListsCountdowns() throws Exception {
        String token = logIn("13700008305");
        quotedOrder(token);
        postOrder("pay/parity_fee_wx", token, "goods_ids", "103:31011", "request_time", "1", "request_type", "1",
                "car_licence_locate", "1", "sex", "1", "payment_code", "weixin");
        ActivityController<MainActivity> c = launch(MainActivity.class, null);
        RefreshListView group = (RefreshListView) c.get().findViewById(R.id.lv_group);
        RefreshListView parity = (RefreshListView) c.get().findViewById(R.id.lv_parity);
        waitFor("the orders", () -> rows(group).size() == 1 && rows(parity).size() == 1);
        // Each change notification on an adapter counts as one redraw of a countdown tick; index 0
        // counts the group list and index 1 the parity list.
        int[] redraws = new int[2];
        group.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                redraws[0]++;
            }
        });
        parity.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                redraws[1]++;
            }
        });
        waitFor("the countdowns", () -> redraws[0] > 0 && redraws[1] > 0);

        c.pause().stop().destroy();
        // After 100 ms for ticks already queued, the counters are cleared and must stay zero for
        // 1500 ms.
        settle(100);
        redraws[0] = 0;
        redraws[1] = 0;
        settle(1500);
        assertEquals(0, redraws[0]);
        assertEquals(0, redraws[1]);
    }

    /**
     * The quick sign-up form reports a failed code request, sign-up and series load. Two taps on
     * get-code give one countdown, a brand change clears the chosen series, and a form with no
     * brands asks for a series.
     */
    @Test
    public void theQuickSignUpFormTellsOfFailuresAndCountsDownOnce() {
        // The backend address is saved so that it can be put back after `offline()` below.
        String backend = Constant.APIlinkUri;
        FragmentActivity quick = quickSignUp();
        View form = quick.findViewById(android.R.id.content);
        GridView series = (GridView) quick.findViewById(R.id.gv_skuselect);
        waitFor("the brands and their series", () -> series.getChildCount() > 0);
        type(form, R.id.et_signupname, "王快报");
        type(form, R.id.et_signupphone, "13700008011");
        offline();
        quick.findViewById(R.id.btn_phonecode).performClick();
        waitFor("the SMS error", () -> ShadowToast.showedToast("网络错误，请重试"));

        // Putting back the saved address lets the next code requests reach the backend again.
        Constant.APIlinkUri = backend;
        TextView getCode = (TextView) quick.findViewById(R.id.btn_phonecode);
        // Tapping twice must still start a single countdown, which `assertCountsDownOnce` checks.
        getCode.performClick();
        getCode.performClick();
        assertCountsDownOnce(getCode);
        type(form, R.id.et_phonecode, server.smsCode("13700008011"));

        // A series of one brand, then another brand: no series is chosen any more.
        series.getChildAt(0).findViewById(R.id.tv_spu).performClick();
        // The current adapter is kept so that the wait below can tell when the other brand's
        // series have replaced it.
        Object firstBrand = series.getAdapter();
        Spinner brands = (Spinner) quick.findViewById(R.id.sp_brand);
        brands.setSelection(1);
        waitFor("the other brand's series", () -> series.getAdapter() != firstBrand && series.getChildCount() > 0);
        quick.findViewById(R.id.btn_login).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        series.getChildAt(0).findViewById(R.id.tv_spu).performClick();
        offline();
        ShadowToast.reset();
        // Still offline, a sign-up with a series chosen fails at the network and not at
        // validation.
        quick.findViewById(R.id.btn_login).performClick();
        waitFor("the sign-up error", () -> ShadowToast.showedToast("网络错误，请重试"));
        ShadowToast.reset();
        brands.setSelection(0);
        // Switching the brand back, still offline, fails to load its series, and the loading
        // indicator must stop.
        waitFor("the series error", () -> ShadowToast.showedToast("网络错误，请重试") && !loading(quick));

        // Opened again with no brands loaded, it asks for a series instead of signing up.
        FragmentActivity again = quickSignUp();
        View againForm = again.findViewById(android.R.id.content);
        type(againForm, R.id.et_signupname, "王快报");
        type(againForm, R.id.et_signupphone, "13700008011");
        type(againForm, R.id.et_phonecode, "123456");
        // The form is given time to try loading its brands; none arrive, so no series can be
        // chosen.
        settle(200);
        again.findViewById(R.id.btn_login).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Offline, the older order list's code request and login each fail with the network error.
     * With a member already logged in, its order request fails the same way.
     */
    @Test
    public void theOlderOrderListTellsOfNetworkFailures() {
        offline();
        FragmentActivity older = olderOrderList().get();
        View panel = older.findViewById(R.id.layout_login);
        // With nobody logged in, the fragment shows its login panel.
        assertEquals(View.VISIBLE, panel.getVisibility());
        type(panel, R.id.et_phonenum, "13700008306");
        older.findViewById(R.id.btn_phonecode).performClick();
        waitFor("the SMS error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(older));
        type(panel, R.id.et_phonecode, "123456");
        ShadowToast.reset();
        older.findViewById(R.id.btn_login).performClick();
        waitFor("the login error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(older));

        // The member is logged in and the network turned off again, so that only the list's own
        // order request can fail.
        logIn("13700008306");
        offline();
        ShadowToast.reset();
        FragmentActivity failed = olderOrderList().get();
        waitFor("the orders error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(failed));
    }

    /**
     * The older list shows the orders of the member who logs in on its panel, loaded once. After a
     * logout it shows the panel again, and for a new member an empty list.
     */
    @Test
    public void theOlderOrderListShowsTheOrdersOfWhoeverLogsInOnItsPanel() throws Exception {
        quotedOrder(logIn("13700008307"));
        open(SettingActivity.class, null).findViewById(R.id.btn_logout).performClick();
        FragmentActivity older = olderOrderList().get();
        RefreshListView list = (RefreshListView) older.findViewById(R.id.lv_orderlist);
        loginOnPanel(older, "13700008307");
        waitFor("the order", () -> rows(list).size() == 1);
        // The extra 500 ms make sure the login does not load the order a second time.
        settle(500);
        assertEquals(1, rows(list).size());

        // The logout happens on the settings screen, yet the older list already open brings its
        // panel back.
        open(SettingActivity.class, null).findViewById(R.id.btn_logout).performClick();
        assertEquals(View.VISIBLE, older.findViewById(R.id.layout_login).getVisibility());
        loginOnPanel(older, "13700008308");
        waitFor("the new member's empty list", () -> older.findViewById(R.id.ll_orderlist_null).getVisibility() == View.VISIBLE);
        assertTrue(rows(list).isEmpty());
    }

    /**
     * Two quick taps on the panel's get-code button start one countdown only.
     */
    @Test
    public void theOlderOrderListCountsDownOnceWhenGetCodeIsTappedTwice() {
        FragmentActivity older = olderOrderList().get();
        type(older.findViewById(R.id.layout_login), R.id.et_phonenum, "13700008310");
        TextView getCode = (TextView) older.findViewById(R.id.btn_phonecode);
        getCode.performClick();
        getCode.performClick();
        assertCountsDownOnce(getCode);
    }

    /**
     * Destroying the older list stops its countdown, which shows as data-set changes on the list's
     * adapter.
     */
    @Test
    public void closingTheOlderOrderListStopsItsCountdown() throws Exception {
        quotedOrder(logIn("13700008309"));
        ActivityController<FragmentActivity> c = olderOrderList();
        RefreshListView list = (RefreshListView) c.get().findViewById(R.id.lv_orderlist);
        waitFor("the order", () -> rows(list).size() == 1);
        int[] redraws = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                redraws[0]++;
            }
        });
        waitFor("the countdown", () -> redraws[0] > 0);

        c.pause().stop().destroy();
        // After 100 ms for ticks already queued, the counter is cleared and must stay zero for
        // 1500 ms.
        settle(100);
        redraws[0] = 0;
        settle(1500);
        assertEquals(0, redraws[0]);
    }

    // ---------------------------------------------------------------- helpers for this class

    /** The older order list with its login panel, hosted on its own: no screen of the app starts it. */
    private ActivityController<FragmentActivity> olderOrderList() {
        // `launch` hands back the controller, so that tests can drive the host's lifecycle later.
        ActivityController<FragmentActivity> c = launch(FragmentActivity.class, null);
        // `commitNow` adds the fragment at once, so its views can be found as soon as this
        // returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderListFragment()).commitNow();
        return c;
    }

    /** Logs in on the older order list's panel with the code the stand-in sent. */
    private static void loginOnPanel(FragmentActivity older, String phone) {
        View panel = older.findViewById(R.id.layout_login);
        type(panel, R.id.et_phonenum, phone);
        // Resetting first keeps an earlier success toast from ending the wait before this number's
        // code is sent.
        ShadowToast.reset();
        older.findViewById(R.id.btn_phonecode).performClick();
        waitFor("the code", () -> ShadowToast.showedToast("短信下发成功，请注意查收"));
        type(panel, R.id.et_phonecode, server.smsCode(phone));
        older.findViewById(R.id.btn_login).performClick();
        // The login is done once `Constant.isLogin` turns true; the list then loads for the new
        // member.
        waitFor("the login", () -> Constant.isLogin);
    }

    /** The quick sign-up form (FastLoginFragment, which no screen of this version shows) in a bare activity. */
    private FragmentActivity quickSignUp() {
        // `open` returns the activity itself, since the quick form's tests never drive its
        // lifecycle.
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FastLoginFragment()).commitNow();
        return host;
    }

    /** The drawable a colour button was given as its background. */
    private static int background(View colour) {
        // Robolectric's shadow of the drawable reports the resource it was created from, which
        // tells the selected background from the plain one.
        return Shadows.shadowOf(colour.findViewById(R.id.btn_carsku).getBackground()).getCreatedFromResId();
    }

    /** The group order detail as GroupListFragment opens it, once loaded. */
    private ActivityController<GroupOrderDetailActivity> detail(String[] order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupOrderDetailActivity.class);
        // The extra takes the order id (`order[0]`), while the wait below matches the order number
        // (`order[1]`) that the page prints.
        intent.putExtra("ORDER_ID", order[0]);
        ActivityController<GroupOrderDetailActivity> c = launch(GroupOrderDetailActivity.class, intent);
        // The controller is returned only once the detail has loaded this order, so callers can
        // read its fields at once.
        waitFor("the group order", () -> text(c.get(), R.id.tv_detailsn).equals("订单编号：" + order[1]));
        return c;
    }

    /** The Sagitar's page in Beijing's group activity 101, as the home tab opens it. */
    private static Intent groupPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
        // Group 101 with car id 11 matches the sign-up that `quotedOrder` posts (goods 11011).
        intent.putExtra("ID", "11");
        intent.putExtra("TUAN_ID", "101");
        return intent;
    }

    /** A sign-up for the Sagitar 200TSI in white, as GroupDetailActivity sends it; the group is full, so it is quoted. */
    private static String[] quotedOrder(String token) throws Exception {
        // Name, mobile and code are left blank because the token already names the member.
        return postOrder("sign/fight_add", token, "tuan_id", "101", "goods_ids", "11011", "city", "北京", "request_time", "1",
                "request_type", "1", "car_licence_locate", "1", "request_price", "", "sex", "1", "name", "", "mobile", "", "smscode", "");
    }
}
