/*
 * Runs the parity order screens end to end under Robolectric against the test server. It covers
 * the orders tab list with its paging, pull refresh and countdown, and the order detail with its
 * quotes, deposit, dealer records, contract upload, feedback and refund. Orders come from helpers
 * that chain: quotedOrder logs a member in and calls signUp, signUp posts the sign-up and has
 * server.pay settle its service fee, and paidOrder calls server.pay once more on the same order to
 * pay the deposit. Each order array holds the id at index 0, used in intents, and the order number
 * at index 1, shown on screen. Tests pause and resume a screen wherever it must show what the
 * server changed while it stayed open.
 */
package com.privedex.didadifm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privedex.didadifm.activity.FeedBackActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.OrderDetailActivity;
import com.privedex.didadifm.activity.ParityOrderDetailActivity;
import com.privedex.didadifm.activity.ReCordActivity;
import com.privedex.didadifm.activity.RefundActivity;
import com.privedex.didadifm.activity.UpLoadActivity;
import com.privedex.didadifm.util.FromatDate;
import com.privedex.didadifm.widget.RefreshListView;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 11: the parity orders, their detail, deposit, dealer records, upload, feedback and refund. */
public class ParityOrdersTest extends AppTestBase {

    @Test
    public void theOrdersTabOpensAParityOrderWithItsQuotesAndCountdown() throws Exception {
        // The member gets one parity order for activity 103, goods 31011, whose service fee is
        // already paid, so both dealers have quoted before any screen opens.
        String[] order = quotedOrder("13900000001");
        MainActivity main = open(MainActivity.class, null);
        // The parity list is read only after both taps: the orders tab first, then its parity
        // sub-tab.
        main.findViewById(R.id.ll_orderlist).performClick();
        main.findViewById(R.id.tv_parity).performClick();
        ListView list = (ListView) main.findViewById(R.id.lv_parity);
        // One order gives a count of 3 with the order at position 1, so the test always builds
        // position 1 with getView instead of reading drawn children.
        waitFor("the parity orders", () -> list.getAdapter() != null && list.getCount() == 3);
        List<String> row = texts(list.getAdapter().getView(1, null, list));
        assertTrue(row.contains("订单编号：" + order[1]));
        // The row's bare price is the lowest of the two quotes, 16.72万, shown beside the official
        // guide price of 17.98万.
        assertTrue(row.contains("滴答滴裸车价：16.72万元"));
        assertTrue(row.contains("官方指导价：17.98万元"));

        // Clicking position 1 with a freshly built row starts the detail screen, which follow then
        // takes from the main activity.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Activity detail = follow(main);
        assertTrue(detail instanceof ParityOrderDetailActivity);
        waitFor("the order", () -> text(detail, R.id.tv_detailsn).equals("订单编号：" + order[1]));
        // A quoted but unpaid order shows the first and third status blocks, while the fourth,
        // which appears once a deposit is paid, stays hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_status1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_status3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_status4).getVisibility());
        assertEquals("已报价", text(detail, R.id.item_detailstatus22));
        assertEquals("【北京】本田 雅阁 260TURBO 精英版 白色", text(detail, R.id.tv_detailspu));
        // Before any quote button is tapped, the lowest quote, 16.72万, fills both the car price
        // and the current lowest bare price.
        assertEquals("16.72万元", text(detail, R.id.tv_detailcarprice));
        assertEquals("优惠14600元", text(detail, R.id.tv_detailnowprice));
        assertEquals("当前最低裸车价：16.72万元", text(detail, R.id.tv_paritylessprice));

        // The second quote button switches the price and the dealer line to the other dealer's
        // quote of 17.08万.
        detail.findViewById(R.id.btn_parityprice2).performClick();
        assertEquals("17.08万元", text(detail, R.id.tv_detailcarprice));
        assertEquals("北京运通汽车4S店报价", text(detail, R.id.tv_detailother));

        // Two days 23 hours 59 minutes is just under three days, so the prefix is waited for
        // instead of being read at once.
        waitFor("the countdown", () -> text(detail, R.id.tv_detailtimeout).startsWith("还剩：2天23小时59分钟"));
    }

    @Test
    public void theParityListLoadsTheNextPageAndRefreshesWhenPulled() throws Exception {
        String token = logIn("13900000002");
        // Ten activity:goods pairs in one sign-up, across activities 103 and 104, give this member
        // ten parity orders.
        signUp(token, "103:31011,103:31012,103:31021,103:32011,103:32012,104:51011,104:51012,104:51021,104:52011,104:52012");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        main.findViewById(R.id.tv_parity).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_parity);
        // With one order counting 3, ten orders count 12, two more than the orders, as before.
        waitFor("the first page", () -> list.getAdapter() != null && list.getCount() == 12);

        // An eleventh order is created after the first page has loaded, and only its order number
        // is kept.
        String newest = signUp(token, "104:52021")[1];
        pullDown(list);
        // The newest order must now be at position 1 while the count stays 12. The pull replaces
        // the first page rather than appending to it, so ten of the eleven orders are shown.
        waitFor("the refreshed first page", () -> texts(list.getAdapter().getView(1, null, list)).contains("订单编号：" + newest));
        assertEquals(12, list.getCount());

        // Reaching the last row and then reporting an idle scroll state is what asks for the next
        // page, which brings the one remaining order: 12 becomes 13.
        scrollToTheEnd(list);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> list.getCount() == 13);
    }

    @Test
    public void aMemberWithoutParityOrdersSeesTheEmptyView() throws Exception {
        // The member logs in but signs up for nothing, so there are no parity orders to list.
        logIn("13900000003");
        MainActivity main = open(MainActivity.class, null);
        // No tab is tapped here: the empty view is checked as the main screen opens, and it
        // replaces the list instead of sitting beside it.
        waitFor("the empty view", () -> main.findViewById(R.id.ll_parity_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lv_parity).getVisibility());
    }

    @Test
    public void payingTheDepositForTheSecondQuoteComesBackUnpaidFromWeChat() throws Exception {
        String[] order = quotedOrder("13900000004");
        ActivityController<ParityOrderDetailActivity> c = detail(order[0]);
        Activity detail = c.get();
        // Choosing the second quote before paying makes the deposit request name that quote, and
        // the dealer assertions below depend on this choice.
        detail.findViewById(R.id.btn_parityprice2).performClick();
        detail.findViewById(R.id.btn_detailpay).performClick();

        // The WeChat payment comes back cancelled, which the screen reports with a toast; nothing
        // is paid at this point.
        payWithWeChat();
        assertEquals("您取消支付", ShadowToast.getTextOfLatestToast());

        // WeChat's notification to the backend pays the quote the pay request named.
        assertTrue(server.pay(order[0]));
        // The detail was open while the server changed, so the pause and resume make it show the
        // paid order.
        c.pause().resume();
        waitFor("the paid order", () -> detail.findViewById(R.id.orderdetail_status4).getVisibility() == View.VISIBLE);
        // The paid order names the dealer of the second quote, the 17.08万 one, not the dealer with
        // the lowest price.
        assertEquals("4S店名：北京运通汽车4S店", text(detail, R.id.tv_4sname));
        assertEquals("已付订金", text(detail, R.id.item_detailstatus23));
    }

    @Test
    public void readMoreShowsTheDealerQuoteRecords() throws Exception {
        String[] order = quotedOrder("13900000005");
        Activity detail = detail(order[0]).get();
        // tv_readmore opens the dealer quote records, and the records screen repeats the current
        // lowest bare price at its top.
        detail.findViewById(R.id.tv_readmore).performClick();
        Activity records = follow(detail);
        assertTrue(records instanceof ReCordActivity);
        assertEquals("当前最低裸车价：16.72万元", text(records, R.id.tv_paritylessprice));

        ListView list = (ListView) records.findViewById(R.id.lv_paritymore);
        waitFor("the records", () -> list.getAdapter() != null);
        // There are two records, newest first: the first quotes set the lowest price at 17.08万,
        // and a later quote lowered it to 16.72万.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("有新的经销商报价，最低裸车价降至16.72万元", text(list.getAdapter().getView(0, null, list), R.id.tv_recordinfo));
        assertEquals("经销商开始报价，最低裸车价17.08万元", text(list.getAdapter().getView(1, null, list), R.id.tv_recordinfo));
    }

    @Test
    public void theContractPhotoIsUploadedAndTheDepositDeducted() throws Exception {
        // Only an order with its deposit paid offers btn_dealtobuying, the way into the contract
        // upload.
        String[] order = paidOrder("13900000006");
        ActivityController<ParityOrderDetailActivity> c = detail(order[0]);
        Activity detail = c.get();
        detail.findViewById(R.id.btn_dealtobuying).performClick();
        Activity upload = follow(detail);
        assertTrue(upload instanceof UpLoadActivity);

        // A device with its storage mounted, where the camera saves the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        upload.findViewById(R.id.btn_uploadphoto).performClick();
        // No camera runs. The test takes the intent the screen started, writes a photo to the file
        // named in EXTRA_OUTPUT, and delivers RESULT_OK as if the camera had returned.
        Intent camera = Shadows.shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Shadows.shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        // ll_upload appears only once a photo is in place; btn_upload inside it sends the photo.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_upload).getVisibility());
        upload.findViewById(R.id.btn_upload).performClick();

        // The upload screen finishes itself once the server has accepted the photo; the detail
        // still needs a resume to read the order again.
        waitFor("the deduction", upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        waitFor("the finished order", () -> text(detail, R.id.item_detailstatus24).equals("已签购车合同"));
        // The 1000.00 yuan deposit is reported as deducted from the car price, and the button to
        // the upload is gone.
        assertEquals("恭喜：1000.00元订金已成功抵扣车款！", text(detail, R.id.tv_dealtip));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_dealtobuying).getVisibility());
    }

    @Test
    public void uploadWithNoPhotoChosenSendsNothing() throws Exception {
        String[] order = paidOrder("13900000007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadActivity.class);
        // The upload screen is opened directly, with the order id under fight_order_id rather than
        // the ORDER_ID key that the parity detail takes.
        intent.putExtra("fight_order_id", order[0]);
        Activity upload = open(UpLoadActivity.class, intent);
        // The first tap on upload comes before any photo has been taken or chosen.
        upload.findViewById(R.id.btn_upload).performClick();

        upload.findViewById(R.id.btn_uploadalbum).performClick();
        Intent pick = Shadows.shadowOf(upload).getNextStartedActivityForResult().intent;
        // The album pick is answered with RESULT_CANCELED and no data, so there is still no photo.
        Shadows.shadowOf(upload).receiveResult(pick, Activity.RESULT_CANCELED, null);
        upload.findViewById(R.id.btn_upload).performClick();
        // The settle gives any request the taps may have started time to run, so the checks below
        // show that nothing happened rather than that nothing has happened yet.
        settle(300);

        assertFalse(upload.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_uploadphoto).getVisibility());
        // A freshly loaded detail still shows only the deposit paid, so the upload never reached
        // the server.
        Activity detail = detail(order[0]).get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_dealtobuying).getVisibility());
        assertEquals("已付订金", text(detail, R.id.item_detailstatus23));
    }

    @Test
    public void aFullSizeCameraPhotoIsShownScaledDownAndUploadedAfterTheScreenIsRecreated() throws Exception {
        String[] order = paidOrder("13900000611");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadActivity.class);
        intent.putExtra("fight_order_id", order[0]);
        // launch keeps the controller, which the test needs later to recreate the screen.
        ActivityController<UpLoadActivity> c = launch(UpLoadActivity.class, intent);

        // No storage for the photo: the camera is not started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        c.get().findViewById(R.id.btn_uploadphoto).performClick();
        assertEquals("oh,no, SD卡不存在", ShadowToast.getTextOfLatestToast());
        // With storage removed, the camera intent is never started and the queue of started
        // activities stays empty.
        assertNull(Shadows.shadowOf(c.get()).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        c.get().findViewById(R.id.btn_uploadphoto).performClick();
        Intent camera = Shadows.shadowOf(c.get()).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // The photo is written at 3200 by 2400, large enough that the screen must scale it
            // down to show it.
            Bitmap.createBitmap(3200, 2400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screen is recreated while the camera app runs.
        c.recreate();
        UpLoadActivity upload = c.get();
        // The new instance gets the result with request code 1 and no data intent, so it must
        // locate the photo the camera saved without any help from the result.
        Shadows.shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_upload).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.iv_upload)).getDrawable()).getBitmap();
        // The shown bitmap must fit within 1600 by 1200, which is at most half the photo in each
        // direction; the failure message gives the actual size.
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() <= 1600 && shown.getHeight() <= 1200);

        upload.findViewById(R.id.btn_upload).performClick();
        waitFor("the deduction", upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOnAParityOrderIsStoredAndHidesTheButton() throws Exception {
        String[] order = quotedOrder("13900000008");
        ActivityController<ParityOrderDetailActivity> c = detail(order[0]);
        Activity detail = c.get();
        detail.findViewById(R.id.btn_detaildoes).performClick();
        Activity feedback = follow(detail);
        assertTrue(feedback instanceof FeedBackActivity);

        ((CheckBox) feedback.findViewById(R.id.rb_feedback2)).setChecked(true);
        // rb_feedback2 is a CheckBox despite its prefix, and one ticked reason is enough to
        // submit.
        feedback.findViewById(R.id.btn_feedbacksubmit).performClick();
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("吐槽成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The detail hides the feedback button here without the test pausing or resuming it.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_detaildoes).getVisibility());

        // Shown again from the stand-in's order: feedback is given once.
        Activity again = detail(order[0]).get();
        // A second, freshly loaded detail hides the button too, so the hidden state comes from the
        // server's order, not from the first screen.
        assertEquals(View.GONE, again.findViewById(R.id.btn_detaildoes).getVisibility());
    }

    @Test
    public void aRefundOfTheDepositLeavesTheOrderWaitingForTheRefund() throws Exception {
        String[] order = paidOrder("13900000009");
        ActivityController<ParityOrderDetailActivity> c = detail(order[0]);
        Activity detail = c.get();
        detail.findViewById(R.id.btn_detailrefund).performClick();
        Activity refund = follow(detail);
        assertTrue(refund instanceof RefundActivity);

        RadioGroup reasons = (RadioGroup) refund.findViewById(R.id.ll_refundreason);
        // The refund reasons arrive from the server and are added as RadioButtons, so the test
        // waits for children before checking the second one.
        waitFor("the refund reasons", () -> reasons.getChildCount() > 0);
        assertEquals("订单号：" + order[1], text(refund, R.id.tv_refundsn));
        // For a parity order the activity type reads 购车比价; the group-buy order in the next test
        // reads 拼团买车.
        assertEquals("活动类型：购车比价", text(refund, R.id.tv_refundtype));
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        refund.findViewById(R.id.btn_refundsumbit).performClick();

        waitFor("the refund", refund::isFinishing);
        assertEquals("退款已受理", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        // Once the refund is accepted, the refund button turns into the way to its details, and
        // the order's status becomes waiting for the refund.
        waitFor("the refund state", () -> text(detail, R.id.btn_detailrefund).equals("退款详情"));
        assertEquals("已申请退款", text(detail, R.id.tv_dealstatus));
        assertEquals("待退款", text(detail, R.id.item_detailstatus24));
    }

    @Test
    public void orderDetailHandsItsOrderToRefundAndFeedback() throws Exception {
        String token = logIn("13900000010");
        // This is a group-buy sign-up on tuan 101, posted to sign/fight_add; its detail is
        // OrderDetailActivity, which takes the key order_id.
        String[] order = postOrder("sign/fight_add", token, "tuan_id", "101", "goods_ids", "11011", "request_time", "1", "request_type", "1",
                "car_licence_locate", "1", "sex", "1");
        // The sign-up fills the group, its dealers quote, and WeChat's notification pays the deposit.
        assertTrue(server.pay(order[0]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", order[0]);
        Activity detail = open(OrderDetailActivity.class, intent);
        waitFor("the order", () -> text(detail, R.id.tv_detailsn).equals("订单编号：" + order[1]));

        detail.findViewById(R.id.btn_detailrefund).performClick();
        Activity refund = follow(detail);
        // The refund screen is filled from the order this detail passes on, so the test waits for
        // its number before checking the type.
        waitFor("the refund details", () -> text(refund, R.id.tv_refundsn).equals("订单号：" + order[1]));
        assertEquals("活动类型：拼团买车", text(refund, R.id.tv_refundtype));

        // Feedback is started from the same detail after the refund screen, and follow takes that
        // later start.
        detail.findViewById(R.id.btn_detaildoes).performClick();
        Activity feedback = follow(detail);
        ((CheckBox) feedback.findViewById(R.id.rb_feedback1)).setChecked(true);
        feedback.findViewById(R.id.btn_feedbacksubmit).performClick();
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("吐槽成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMortgageOrderShowsItsBarePricesLessTheMortgageBonus() throws Exception {
        String token = logIn("13900000811");
        // This sign-up sends request_type 3 where the other sign-ups send 1, which the test name
        // calls a mortgage order.
        String[] order = postOrder("pay/parity_fee_wx", token, "goods_ids", "103:31011", "request_time", "1", "request_type", "3",
                "car_licence_locate", "1", "sex", "1", "payment_code", "weixin");
        assertTrue(server.pay(order[0]));
        ActivityController<ParityOrderDetailActivity> c = detail(order[0]);
        Activity detail = c.get();
        // Both quotes are 0.20万 lower than in the orders above: 16.72万 becomes 16.52万 and 17.08万
        // becomes 16.88万.
        assertEquals("16.52万元", text(detail, R.id.tv_detailcarprice));
        detail.findViewById(R.id.btn_parityprice2).performClick();
        assertEquals("16.88万元", text(detail, R.id.tv_detailcarprice));

        // The deposit paid on the second quote: the lowest-quote record still shows the lowest quote.
        detail.findViewById(R.id.btn_detailpay).performClick();
        payWithWeChat();
        assertTrue(server.pay(order[0]));
        c.pause().resume();
        waitFor("the paid order", () -> detail.findViewById(R.id.orderdetail_status4).getVisibility() == View.VISIBLE);
        assertEquals("16.52万元", text(detail, R.id.tv_recordcarprice));

        detail.findViewById(R.id.tv_readmore).performClick();
        Activity records = follow(detail);
        // The records screen also shows the lowest bare price, 16.52万, in its car price field.
        assertEquals("16.52万元", text(records, R.id.tv_detailcarprice));
    }

    @Test
    public void orderDetailTellsOfFailuresAndStopsItsCountdownWhenLeft() throws Exception {
        String token = logIn("13900000812");
        // The group-buy order is only signed up, with nothing paid, so the detail still offers its
        // pay button.
        String[] order = postOrder("sign/fight_add", token, "tuan_id", "101", "goods_ids", "11011", "request_time", "1", "request_type", "1",
                "car_licence_locate", "1", "sex", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", order[0]);
        ActivityController<OrderDetailActivity> c = launch(OrderDetailActivity.class, intent);
        OrderDetailActivity detail = c.get();
        // Waiting for the countdown makes sure its timer runs before the screen is destroyed at
        // the end.
        waitFor("the countdown", () -> text(detail, R.id.tv_detailtimeout).startsWith("还剩："));

        // onResp is called directly with errCode -2 rather than through payWithWeChat, and the
        // screen answers with its payment failure toast.
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        detail.onResp(cancelled);
        assertEquals("支付失败，请检查问题", ShadowToast.getTextOfLatestToast());

        // Once offline, the pay request and, after a resume, the reload of the order must each end
        // with the network error toast and no loading state left on.
        offline();
        detail.findViewById(R.id.btn_detailpay).performClick();
        waitFor("the pay error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));
        // Resetting the toasts lets the second wait see only the toast from the reload.
        ShadowToast.reset();
        c.pause().resume();
        waitFor("the detail error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(detail));

        // Destroying the screen must stop its countdown. The text is read after a short settle, so
        // anything already queued has landed, and it must be unchanged 1.5 seconds later.
        c.pause().stop().destroy();
        settle(100);
        String left = text(detail, R.id.tv_detailtimeout);
        settle(1500);
        assertEquals(left, text(detail, R.id.tv_detailtimeout));
    }

    @Test
    public void theParityListCountsDownWithTheClockNotWithRedraws() throws Exception {
        quotedOrder("13900000101");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        main.findViewById(R.id.tv_parity).performClick();
        ListView list = (ListView) main.findViewById(R.id.lv_parity);
        waitFor("the parity order", () -> list.getAdapter() != null && list.getCount() == 3);
        // Building the row twice gives the same text, so drawing a row does not advance the
        // countdown.
        String left = text(list.getAdapter().getView(1, null, list), R.id.item_ordertime);
        assertEquals(left, text(list.getAdapter().getView(1, null, list), R.id.item_ordertime));
        // Moving the main looper's clock 5 seconds ahead must lower the count by exactly 5: a row
        // that read N seconds must now read FromatDate's text for N − 5.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(FromatDate.FromDate(seconds(left) - 5), text(list.getAdapter().getView(1, null, list), R.id.item_ordertime));
    }

    @Test
    public void feedbackThatFailsToSendStaysWithTheErrorShown() throws Exception {
        String[] order = quotedOrder("13900000411");
        Activity detail = detail(order[0]).get();
        detail.findViewById(R.id.btn_detaildoes).performClick();
        Activity feedback = follow(detail);
        ((CheckBox) feedback.findViewById(R.id.rb_feedback2)).setChecked(true);

        // The network goes down only after the reason is ticked, so only the submission fails.
        offline();
        feedback.findViewById(R.id.btn_feedbacksubmit).performClick();
        // The test waits on the loading state, not the toast, and then checks that the feedback
        // screen stays open and the detail keeps its button.
        waitFor("the error", () -> !loading(feedback));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(feedback.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_detaildoes).getVisibility());
    }

    @Test
    public void theParityListTellsOfANetworkFailureAndIsPulledAgain() throws Exception {
        String token = logIn("13900000311");
        // One activity:goods pair gives one order, and so one row.
        signUp(token, "103:31011");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_orderlist).performClick();
        main.findViewById(R.id.tv_parity).performClick();
        RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_parity);
        waitFor("the order", () -> rows(list).size() == 1);

        // The failed pull comes first, so the pull below starts from a list that has already shown
        // an error.
        pullOfflineTellsOfTheError(main, list);

        restartApplication();
        // The second order exists only on the server until a pull succeeds.
        String newest = signUp(token, "103:31012")[1];
        // The finger pulls the list and scrolls to its end while the refresh is on its way.
        pullDown(list);
        // The end-of-list scroll comes straight after the pull with no wait, so a refresh and a
        // next-page load may overlap. The list must still end with exactly two rows, the newest
        // first.
        scrollToTheEnd(list);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the refreshed list", () -> rows(list).size() == 2);
        assertTrue(texts(rows(list).get(0)).contains("订单编号：" + newest));
    }

    // ---------------------------------------------------------------- helpers for this class

    /** The parity order detail as ParityListFragment opens it, once loaded. */
    private ActivityController<ParityOrderDetailActivity> detail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParityOrderDetailActivity.class);
        // The order id goes under ORDER_ID, the key this detail takes, unlike order_id and
        // fight_order_id used by the other screens.
        intent.putExtra("ORDER_ID", orderId);
        ActivityController<ParityOrderDetailActivity> c = launch(ParityOrderDetailActivity.class, intent);
        // Waiting until the order number after the label begins with 2 means callers only ever see
        // a loaded order.
        waitFor("the parity order", () -> text(c.get(), R.id.tv_detailsn).startsWith("订单编号：2"));
        return c;
    }

    /** A parity sign-up (activity:goods pairs) as DetermineActvity sends it; returns the first order's id and sn. */
    private String[] signUp(String token, String goods) throws Exception {
        // The sign-up goes to pay/parity_fee_wx with WeChat as the payment method; postOrder
        // returns the order's id and number.
        String[] order = postOrder("pay/parity_fee_wx", token, "goods_ids", goods, "request_time", "1", "request_type", "1",
                "car_licence_locate", "1", "sex", "1", "payment_code", "weixin");
        // WeChat's notification of the paid service fee: the dealers quote.
        assertTrue(server.pay(order[0]));
        return order;
    }

    /** A member's parity order for the Accord 260TURBO in white, quoted by Beijing's two Honda dealers. */
    private String[] quotedOrder(String mobile) throws Exception {
        // The mobile number is logged in first, and each test passes its own number, so each order
        // belongs to its own member.
        return signUp(logIn(mobile), "103:31011");
    }

    /** The same order with its deposit paid on the best quote. */
    private String[] paidOrder(String mobile) throws Exception {
        String[] order = quotedOrder(mobile);
        // signUp has already paid the service fee, so this second server.pay on the same order
        // pays the deposit.
        assertTrue(server.pay(order[0]));
        return order;
    }

    /** Scrolls the list down, a screen at a time, until its last row shows. */
    private static void scrollToTheEnd(ListView list) {
        // The loop stops at the last row or after 50 half-screen steps. The cap ends it when the
        // list cannot scroll, for example at height 0, where each step moves nothing and the
        // assertion below then fails.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    }

    /** A small photo where the camera was told to save it. */
    private static void photo(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A 40 by 30 JPEG is enough for the upload and stays well inside the 1600 by 1200
            // display limit checked elsewhere.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
