package com.privedex.didadifm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.privedex.didadifm.activity.FeedBackActivity;
import com.privedex.didadifm.activity.GroupDetailActivity;
import com.privedex.didadifm.activity.GroupOrderDetailActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.RefundActivity;
import com.privedex.didadifm.activity.SlashSuccessActivity;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 8: the group-buy sign-up, the group orders, their detail, deposit payment, feedback and refund. */
public class GroupBuyTest extends AppTestBase {

    @Test
    public void hotCarGroupSignUpWithCodeCreatesTheOrderShownOnTheOrdersTab() throws Exception {
        MainActivity main = home("北京");
        GroupDetailActivity detail = (GroupDetailActivity) openHotCar(main, "速腾");
        assertEquals("【北京】大众速腾-拼团活动 正在报名中", text(detail, R.id.tv_groupid));
        assertEquals("满20人成团，已有", text(detail, R.id.tv_joinfullnum));
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.vp_details);
        waitFor("the hosts tab", () -> texts(tabs).contains("小滴"));
        detail.findViewById(R.id.tv_details_faq).performClick();
        assertEquals(2, tabs.getCurrentItem());
        waitFor("the FAQ page's height", () -> tabs.getHeight() == 755);
        assertEquals(detail.getResources().getColor(R.color.base_red), ((TextView) detail.findViewById(R.id.tv_details_faq)).getCurrentTextColor());

        detail.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());

        tickCar(detail, "280TSI DSG超越版");
        assertEquals("280TSI DSG超越版", text(detail, R.id.tv_selectcolor));
        GridView colours = (GridView) detail.findViewById(R.id.gv_skuselect);
        waitFor("the colours", () -> colours.getChildCount() == 2);
        colours.getChildAt(1).findViewById(R.id.btn_carsku).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detailprice).getVisibility());
        assertEquals("2000元", text(detail, R.id.iv_detailprice));
        detail.findViewById(R.id.rb_buycar_week).performClick();
        detail.findViewById(R.id.rb_buycar_mortgage).performClick();
        detail.findViewById(R.id.rb_buycar_city).performClick();

        detail.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = detail.mAlertDialog.getWindow().getDecorView();
        type(dialog, R.id.et_truename, "王拼团");
        type(dialog, R.id.et_phonenum, "13700008001");
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the code", () -> "短信下发成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        TextView getCode = (TextView) dialog.findViewById(R.id.btn_getcode);
        waitFor("the countdown", () -> getCode.getText().toString().startsWith("重新发送("));
        type(dialog, R.id.et_getcode, server.smsCode("13700008001"));
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the sign-up", detail::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Constant.isLogin);
        assertEquals("王拼团", Constant.loginBeans.getData().getMember_name());
        assertTrue(savedLogin().contains(Constant.token));

        Activity success = follow(detail);
        assertTrue(success instanceof SlashSuccessActivity);
        success.findViewById(R.id.btn_order).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        View page = list;
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        assertEquals(0, ((ViewPager) page.getParent()).getCurrentItem());
        waitFor("the group order", () -> rows(list).size() == 1);
        assertTrue(texts(rows(list).get(0)).contains("速腾280TSI DSG超越版"));
        list.performItemClick(rows(list).get(0), 1, 0);
        GroupOrderDetailActivity order = (GroupOrderDetailActivity) follow(main);
        waitFor("the order detail", () -> text(order, R.id.tv_detailbuytime).equals("购车时间：一周内"));
        assertEquals("购车方式：按揭", text(order, R.id.tv_detailmode));
        assertTrue(text(order, R.id.tv_detailspu).endsWith("280TSI DSG超越版 珍珠白"));

        Activity again = openHotCar(main, "速腾");
        again.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberWithoutGroupOrdersSeesTheEmptyView() throws Exception {
        logIn("13700008002");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        waitFor("the empty view", () -> main.findViewById(R.id.ll_group_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lv_group).getVisibility());
    }

    @Test
    public void theGroupListLoadsTheNextPageAndRefreshesWhenPulled() throws Exception {
        String token = logIn("13700008003");
        for (int i = 0; i < 10; i++) {
            String id = quotedOrder(token)[0];
            assertTrue(server.pay(id));
            post("refund/refund_add", token, "order_id", id, "order_type", "2", "reason_id", "1", "reason_info", "");
        }
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_group);
        waitFor("the first page", () -> rows(list).size() == 10);

        String newest = quotedOrder(token)[1];
        pullDown(list);
        waitFor("the refreshed first page", () -> texts(rows(list).get(0)).contains("订单编号：" + newest));
        assertEquals(10, rows(list).size());

        // A finger scrolls the list to its end, where it comes to rest.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(200);
            settle(10);
        }
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> rows(list).size() == 11);
    }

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
        waitFor("the countdown", () -> text(detail, R.id.tv_detailtimeout).startsWith("还剩：2天23小时59分钟"));
    }

    @Test
    public void payingTheDepositComesBackUnpaidFromWeChat() throws Exception {
        String[] order = quotedOrder(logIn("13700008005"));
        GroupOrderDetailActivity detail = detail(order).get();
        detail.findViewById(R.id.btn_detailpay).performClick();

        payWithWeChat();
        assertEquals("您取消支付", ShadowToast.getTextOfLatestToast());

        GroupOrderDetailActivity again = detail(order).get();
        assertEquals("付订金", text(again, R.id.item_detailstatus23));
        assertEquals(View.VISIBLE, again.findViewById(R.id.orderdetail_status3).getVisibility());
    }

    @Test
    public void feedbackFromTheOrderHidesItsFeedbackButton() throws Exception {
        String[] order = quotedOrder(logIn("13700008006"));
        GroupOrderDetailActivity detail = detail(order).get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_detaildoes).getVisibility());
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

    @Test
    public void refundOfThePaidDepositNeedsAReasonAndShowsOnTheDetail() throws Exception {
        String[] order = quotedOrder(logIn("13700008007"));
        assertTrue(server.pay(order[0]));
        ActivityController<GroupOrderDetailActivity> c = detail(order);
        GroupOrderDetailActivity detail = c.get();
        assertEquals("已付订金", text(detail, R.id.item_detailstatus23));
        detail.findViewById(R.id.btn_detailrefund).performClick();
        c.pause();

        RefundActivity refund = (RefundActivity) follow(detail);
        waitFor("the refund details", () -> text(refund, R.id.tv_refundsn).equals("订单号：" + order[1]));
        assertEquals("活动类型：拼团买车", text(refund, R.id.tv_refundtype));
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        assertEquals(null, refund.findViewById(R.id.cover));
        refundReason(refund, "其他原因").setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        refundReason(refund, "4S店报价不满意").setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();
        waitFor("the refund", refund::isFinishing);
        assertEquals("退款已受理", ShadowToast.getTextOfLatestToast());

        c.resume();
        waitFor("the refunding order", () -> text(detail, R.id.item_detailstatus24).equals("待退款"));
        assertEquals("退款详情", text(detail, R.id.btn_detailrefund));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_status2).getVisibility());
    }

    // ---------------------------------------------------------------- helpers for this class

    /** The group order detail as GroupListFragment opens it, once loaded. */
    private ActivityController<GroupOrderDetailActivity> detail(String[] order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupOrderDetailActivity.class);
        intent.putExtra("ORDER_ID", order[0]);
        ActivityController<GroupOrderDetailActivity> c = launch(GroupOrderDetailActivity.class, intent);
        waitFor("the group order", () -> text(c.get(), R.id.tv_detailsn).equals("订单编号：" + order[1]));
        return c;
    }

    /** A sign-up for the Sagitar 200TSI in white, as GroupDetailActivity sends it; the group is full, so it is quoted. */
    private static String[] quotedOrder(String token) throws Exception {
        return postOrder("sign/fight_add", token, "tuan_id", "101", "goods_ids", "11011", "city", "北京", "request_time", "1",
                "request_type", "1", "car_licence_locate", "1", "request_price", "", "sex", "1", "name", "", "mobile", "", "smscode", "");
    }
}
