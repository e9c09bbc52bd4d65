/*
 * Walks the parity sign-up flow under Robolectric. It goes from the home tab's brand grid to the
 * parity detail, whose BiJiaFragment form takes up to three cars, the purchase choices and the
 * share action, and on to DetermineActvity, where the service fee, coupons, SMS login and WeChat
 * payment are checked. Pickers are driven through helpers that chain: pickSeries goes through
 * CarCategoryActivity and CarBrandActivity, handing each result back with answer, after which the
 * detail has already opened the car picker, so pickCar follows with button 0. form waits for the
 * fragment's page and is called before every use of it, and submit fills the three purchase
 * choices and confirms the question to reach DetermineActvity. A few tests use CarBiJiaActivity,
 * whose form views sit in the activity itself under the same ids.
 */
package com.privedex.didadifm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privedex.didadifm.activity.BiJiaSuccessActivity;
import com.privedex.didadifm.activity.CarBiJiaActivity;
import com.privedex.didadifm.activity.CarBrandActivity;
import com.privedex.didadifm.activity.CarCategoryActivity;
import com.privedex.didadifm.activity.DetermineActvity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.ParityDetailActivity;
import com.privedex.didadifm.activity.ShareActivity;
import com.privedex.didadifm.activity.SkuSelectActivity;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.fragment.BiJiaFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10: the parity (price-comparison) sign-up, its share coupons and its service fee. */
public class ParitySignUpTest extends AppTestBase {

    @Test
    public void homeTabOpensParityDetailFilledFromDetailsWithItsTitle() {
        // The main screen opens for the city 北京, and its parity grid counts as filled once the
        // brand 本田 can be found in it.
        MainActivity main = home("北京");
        AdapterView<?> parity = (AdapterView<?>) main.findViewById(R.id.gv_bijia);
        waitFor("the parity brands", () -> positionOf(parity, "本田") >= 0);
        // The brand screen and then the series screen are each taken with follow from the screen
        // that started them.
        tapRow(parity, "本田");
        Activity brand = follow(main);
        AdapterView<?> series = (AdapterView<?>) brand.findViewById(R.id.lv_brand);
        waitFor("the series", () -> series.getAdapter() != null);
        tapRow(series, "雅阁");
        Activity detail = follow(brand);
        assertTrue(detail instanceof ParityDetailActivity);
        View form = form(detail);

        // The title bar carries city, brand and series together, with no spaces between brand and
        // series.
        assertTrue(texts(detail.findViewById(R.id.titlebar)).contains("【北京】本田雅阁"));
        assertEquals("北京本田雅阁比价活动 正在报名中", text(form, R.id.tv_groupid));
        assertEquals("本田 雅阁", text(form, R.id.tv_brands1));
        // tv_dealertotel counts the dealers taking part, 2 for this series.
        assertEquals("2", text(form, R.id.tv_dealertotel));
        // Without a login the share button stays hidden; the share test logs in first and finds it
        // visible.
        assertEquals(View.GONE, form.findViewById(R.id.ib_sharetip).getVisibility());
    }

    @Test
    public void carOneIsPickedInSkuSelectAndTheExtraRowsShowAndHide() {
        Activity detail = openParity();
        View form = form(detail);
        // The block for extra cars stays hidden until a first car is picked.
        assertEquals(View.GONE, form.findViewById(R.id.ll_addcar).getVisibility());

        pickCar(detail, R.id.btn_brands1, "260TURBO 旗舰版");
        assertEquals("260TURBO 旗舰版", text(form, R.id.btn_brands1));
        // The picked version's price, 22.98, is shown as a bare number.
        assertEquals("22.98", text(form, R.id.tv_brandsprice));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_brands).getVisibility());
        // tv_cartotle counts how many more cars may be added: with three rows and one filled, 2.
        assertEquals("2", text(form, R.id.tv_cartotle));

        // btn_addcar toggles the extra rows, and its label names the next action: once the rows
        // are hidden it offers to continue with other cars, and once they are shown it offers to
        // cancel them.
        form.findViewById(R.id.btn_addcar).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.ll_brands).getVisibility());
        assertEquals("继续报名其他车款", text(form, R.id.btn_addcar));
        form.findViewById(R.id.btn_addcar).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_brands).getVisibility());
        assertEquals("取消报名其他车款", text(form, R.id.btn_addcar));
    }

    @Test
    public void carsTwoAndThreeComeThroughTheBrandAndSeriesPickers() {
        Activity detail = openParity();
        View form = form(detail);
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");

        pickSeries(detail, R.id.btn_carline2, "奥迪", "Q5L");
        pickCar(detail, 0, "45TFSI 臻选动感型");
        // Row 2 shows its series with the maker's name, 一汽-大众奥迪Q5L, while the picked version goes
        // into btn_brands2.
        assertEquals("一汽-大众奥迪Q5L", text(form, R.id.btn_carline2));
        assertEquals("45TFSI 臻选动感型", text(form, R.id.btn_brands2));
        assertEquals("46.08", text(form, R.id.tv_brandsprice2));
        // Two of the three rows filled leaves 1; once the third car is picked, the count row is
        // hidden because no slot is left.
        assertEquals("1", text(form, R.id.tv_cartotle));

        pickSeries(detail, R.id.btn_carline3, "本田", "奥德赛");
        pickCar(detail, 0, "2.0L 锐·智享版");
        assertEquals("2.0L 锐·智享版", text(form, R.id.btn_brands3));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_brandsprice3).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_cartotle).getVisibility());
    }

    @Test
    public void aCarAlreadyPickedIsRefused() {
        Activity detail = openParity();
        View form = form(detail);
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");

        pickSeries(detail, R.id.btn_carline2, "本田", "雅阁");
        // Row 2 is given the same series and the same version as row 1.
        pickCar(detail, 0, "260TURBO 精英版");

        // The duplicate is refused with a toast naming car 1, and row 2 falls back to its prompt
        // with its price row hidden.
        assertEquals("您选择的车款跟车款1相同", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择车款", text(form, R.id.btn_brands2));
        assertEquals(View.GONE, form.findViewById(R.id.ll_brandsprice2).getVisibility());
    }

    @Test
    public void submitChecksComeInOrderAndTheChoicesReachTheConfirmScreen() {
        Activity detail = openParity();
        View form = form(detail);
        // Each missing choice stops the submit with its own toast, in a fixed order: car, purchase
        // time, purchase method, licence city. Every click supplies one choice and brings up the
        // next toast.
        form.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());

        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        form.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择购车时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rb_buycar_month).performClick();
        form.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择购车方式", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rb_buycar_mortgage).performClick();
        form.findViewById(R.id.btn_carsubmit).performClick();
        assertEquals("请选择上牌城市", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rb_buycar_orthercity).performClick();
        form.findViewById(R.id.btn_carsubmit).performClick();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // With all four set, the form asks before leaving; with one car picked, 2 more are still
        // allowed.
        assertEquals("本次活动您还能报名2个车款，确定要提交吗？", Shadows.shadowOf(ask).getMessage().toString());
        // Only the positive button leads on to DetermineActvity, which shows the choices as text:
        // within a month, mortgage, another city.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity confirm = follow(detail);
        assertTrue(confirm instanceof DetermineActvity);
        assertEquals("本田 雅阁 260TURBO 精英版", text(confirm, R.id.deter_brandsname));
        assertEquals("官方指导价17.98万元", text(confirm, R.id.deter_brandsprice));
        assertEquals("一个月内", text(confirm, R.id.deter_deliverytime));
        assertEquals("新车按揭", text(confirm, R.id.deter_mode));
        assertEquals("异地", text(confirm, R.id.deter_city));
    }

    @Test
    public void shareWhenLoggedInGivesTheShareCoupons() {
        // Logging in first is what makes the share button visible.
        logIn("13800000001");
        Activity detail = openParity();
        View share = form(detail).findViewById(R.id.ib_sharetip);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        Activity sheet = follow(detail);
        assertTrue(sheet instanceof ShareActivity);
        // The share text is taken from the first log entry under the tag OnekeyShare and names the
        // series the member signed up for.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("我报名了【本田雅阁】等车款"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // After the share, the server grants a coupon, and the dialog that follows shows a count
        // of 1.
        waitFor("the share coupon dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.coupon_total));
    }

    @Test
    public void confirmShowsTheServiceFeeOfTheChosenActivitiesThatTheBackendCharges() throws Exception {
        logIn("13800000005");
        Activity detail = openParity();
        // The share comes first, so the share coupon exists before the confirm screen loads its
        // coupons.
        form(detail).findViewById(R.id.ib_sharetip).performClick();
        follow(detail);
        waitFor("the share coupon dialog", () -> ShadowDialog.getLatestDialog() != null);
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        pickSeries(detail, R.id.btn_carline2, "奥迪", "A4L");
        pickCar(detail, 0, "40TFSI 时尚动感型");
        Activity confirm = submit(detail);

        // Two cars cost 498. The 300 share coupon is applied without any choice, leaving 498 − 300
        // = 198.0 to pay.
        waitFor("the share coupon", () -> text(confirm, R.id.tv_couponinfo).equals("分享免单券  -300元"));
        assertEquals("498", text(confirm, R.id.tv_servicecharge));
        assertEquals("198.0", text(confirm, R.id.tv_servicefee));
        // The second car's row shows maker, series and version; the third row stays hidden because
        // no third car was picked.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_deter_brands2).getVisibility());
        assertEquals("一汽-大众奥迪A4L 40TFSI 时尚动感型", text(confirm, R.id.deter_brandsname2));
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_deter_brands3).getVisibility());

        // In the coupon list, tv_uncoupon chooses no coupon and answer hands that back. The coupon
        // line then reports 1 usable coupon, and the fee returns to the full 498.
        confirm.findViewById(R.id.rl_loginticket).performClick();
        Activity coupons = follow(confirm);
        coupons.findViewById(R.id.tv_uncoupon).performClick();
        answer(confirm, coupons);
        assertEquals("1张可用", text(confirm, R.id.tv_couponinfo));
        assertEquals("498", text(confirm, R.id.tv_servicefee));
        confirm.findViewById(R.id.btn_carsubmit).performClick();
        payWithWeChat();
        // The record savedLogin returns holds pay_amount 498, the sum with no coupon, matching
        // what the confirm screen showed.
        assertEquals("498", new JSONObject(savedLogin()).getJSONObject("data").getString("pay_amount"));
    }

    @Test
    public void confirmDialogLogsInWithAnSmsCodeAndAppliesTheSignUpCoupon() {
        // No login here; one car costs 199.
        Activity detail = openParity();
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        Activity confirm = submit(detail);
        waitFor("the service fee", () -> text(confirm, R.id.tv_servicecharge).equals("199"));

        // Submitting while logged out opens a dialog asking for a name, a phone number and an SMS
        // code instead of starting payment.
        confirm.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_truename, "张三");
        type(dialog, R.id.et_phonenum, "13800000002");
        dialog.findViewById(R.id.btn_getcode).performClick();
        // The code is read from the test server once it has issued one for this number.
        waitFor("the SMS code", () -> server.smsCode("13800000002") != null);
        type(dialog, R.id.et_getcode, server.smsCode("13800000002"));
        dialog.findViewById(R.id.btn_submit).performClick();

        // Logging in through the dialog sets the global login state with the typed name and loads
        // the new member's coupon: 199 − 100 = 99.0.
        waitFor("the sign-up coupon", () -> text(confirm, R.id.tv_couponinfo).equals("新人比价服务费券  -100元"));
        assertTrue(Constant.isLogin);
        assertEquals("张三", Constant.loginBeans.getData().getMember_name());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_couponinfo).getVisibility());
        assertEquals("99.0", text(confirm, R.id.tv_servicefee));
    }

    @Test
    public void signUpWithAFeeStoresTheLoginAndComesBackUnpaidFromWeChat() throws Exception {
        logIn("13800000003");
        Activity detail = openParity();
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        Activity confirm = submit(detail);
        waitFor("the service fee", () -> text(confirm, R.id.tv_servicecharge).equals("199"));

        // The member is logged in, so submitting goes straight to WeChat payment for the 199 fee.
        confirm.findViewById(R.id.btn_carsubmit).performClick();
        payWithWeChat();

        assertEquals("您取消支付", ShadowToast.getTextOfLatestToast());
        // The cancelled payment leaves the confirm screen open. The saved record keeps the order's
        // state and id beside the token, which equals the global one, and server.pay still accepts
        // that id.
        assertFalse(confirm.isFinishing());
        JSONObject stored = new JSONObject(savedLogin()).getJSONObject("data");
        assertEquals("10", stored.getString("order_state"));
        assertEquals(stored.getString("token"), Constant.token);
        assertTrue(server.pay(stored.getString("order_id")));
    }

    @Test
    public void anOrderCoveredByTheShareCouponEndsOnTheSuccessScreen() {
        logIn("13800000004");
        Activity detail = openParity();
        form(detail).findViewById(R.id.ib_sharetip).performClick();
        follow(detail);
        waitFor("the share coupon dialog", () -> ShadowDialog.getLatestDialog() != null);
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        Activity confirm = submit(detail);
        // The 300 share coupon is larger than the one-car fee of 199.
        waitFor("the share coupon", () -> text(confirm, R.id.tv_couponinfo).equals("分享免单券  -300元"));

        // Nothing is left to pay, so submitting ends the confirm screen with the success toast and
        // opens BiJiaSuccessActivity.
        confirm.findViewById(R.id.btn_carsubmit).performClick();
        waitFor("the success screen", confirm::isFinishing);
        assertEquals("报名成功，请刷新", ShadowToast.getTextOfLatestToast());
        Activity success = follow(confirm);
        assertTrue(success instanceof BiJiaSuccessActivity);
        // Closing the success screen finishes the parity detail that the flow started from as
        // well.
        success.findViewById(R.id.btn_close).performClick();
        assertTrue(success.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void leavingTheParityPageBeforeTheShareCouponsAnswerShowsNoDialog() {
        logIn("13800000006");
        Activity detail = openParity();
        form(detail).findViewById(R.id.ib_sharetip).performClick();
        // The parity screen is finished before the share's coupon answer is handled; once loading
        // ends, no dialog may have been shown for the finished screen.
        detail.finish();
        follow(detail);
        waitFor("the share coupons", () -> !loading(detail));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCarPickerHeadsEachDisplacementWhateverOrderItsRowsAreDrawnIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParityDetailActivity.class);
        intent.putExtra("ID", "11");
        intent.putExtra("SERIES_ID", "11");
        intent.putExtra("TUAN_ID", "202");
        // Series 11 in tuan 202 has a list of two cars.
        Activity detail = open(ParityDetailActivity.class, intent);
        form(detail).findViewById(R.id.btn_brands1).performClick();
        Activity sku = follow(detail);
        AdapterView<?> cars = (AdapterView<?>) sku.findViewById(R.id.lv_details);
        waitFor("the cars", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        // The second row is built first, alone and with no view to reuse, yet it must still show
        // its displacement heading 1.4T, so the heading cannot depend on row 0 having been drawn.
        View second = cars.getAdapter().getView(1, null, cars);
        assertEquals(View.VISIBLE, second.findViewById(R.id.item_details_title).getVisibility());
        assertEquals("1.4T", text(second, R.id.item_details_title));
    }

    @Test
    public void confirmTellsOfANetworkFailureAtEachStep() {
        Activity detail = openParity();
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        // Going offline before submit makes the confirm screen's fee request fail.
        offline();
        Activity confirm = submit(detail);
        waitFor("the service fee error", () -> !loading(confirm));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));

        confirm.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_truename, "张三");
        type(dialog, R.id.et_phonenum, "13800000402");
        // Before each step the toasts are reset, so each check sees only that step's toast.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_getcode).performClick();
        waitFor("the SMS error", () -> !loading(confirm));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        type(dialog, R.id.et_getcode, "123456");
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the login error", () -> !loading(confirm));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        // The failed login leaves the global login state false.
        assertFalse(Constant.isLogin);

        // A logged-in member then waits for both fee and coupons to load, and goes offline only
        // for the sign-up itself; the screen shows the error and stays open.
        logIn("13800000403");
        Activity again = openParity();
        pickCar(again, R.id.btn_brands1, "260TURBO 精英版");
        Activity confirmAgain = submit(again);
        waitFor("the service fee and coupons", () -> text(confirmAgain, R.id.tv_servicecharge).equals("199") && !loading(confirmAgain));
        offline();
        ShadowToast.reset();
        confirmAgain.findViewById(R.id.btn_carsubmit).performClick();
        waitFor("the sign-up error", () -> !loading(confirmAgain));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(confirmAgain.isFinishing());
    }

    @Test
    public void confirmDialogCountsDownOnceWhenGetCodeIsTappedTwice() {
        Activity detail = openParity();
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        Activity confirm = submit(detail);
        confirm.findViewById(R.id.btn_carsubmit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_phonenum, "13800000404");
        TextView getCode = (TextView) dialog.findViewById(R.id.btn_getcode);
        // Two quick taps on get code must start only one countdown, which assertCountsDownOnce
        // checks on the same button.
        getCode.performClick();
        getCode.performClick();
        assertCountsDownOnce(getCode);
    }

    @Test
    public void theOlderParityScreenTellsOfANetworkFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBiJiaActivity.class);
        intent.putExtra("SERIES_ID", "31");
        intent.putExtra("TUAN_ID", "103");
        // CarBiJiaActivity is opened while offline and must report that its page failed to load.
        offline();
        CarBiJiaActivity detail = open(CarBiJiaActivity.class, intent);
        waitFor("the error", () -> !loading(detail));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
    }

    @Test
    public void theOlderParityScreenSubmitsNoExtraCarWhoseRowsWereCleared() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBiJiaActivity.class);
        intent.putExtra("SERIES_ID", "31");
        intent.putExtra("TUAN_ID", "103");
        CarBiJiaActivity detail = open(CarBiJiaActivity.class, intent);
        // The older screen holds its form itself, so views are read from the activity and the wait
        // is on the group text being filled.
        waitFor("the page", () -> text(detail, R.id.tv_groupid).length() > 0);
        detail.findViewById(R.id.btn_brands1).performClick();
        pickCar(detail, 0, "260TURBO 精英版");
        // pickSeries reads its button from the fragment, so here the category and brand pickers
        // are driven by hand.
        detail.findViewById(R.id.btn_carline2).performClick();
        Activity category = follow(detail);
        AdapterView<?> brands = (AdapterView<?>) category.findViewById(R.id.country_lvcountry);
        waitFor("the brands", () -> brands.getAdapter() != null);
        tapRow(brands, "奥迪");
        Activity brand = follow(category);
        AdapterView<?> series = (AdapterView<?>) brand.findViewById(R.id.lv_brand);
        waitFor("the series", () -> series.getAdapter() != null);
        tapRow(series, "Q5L");
        answer(category, brand);
        answer(detail, category);
        pickCar(detail, 0, "45TFSI 臻选动感型");
        assertEquals("45TFSI 臻选动感型", text(detail, R.id.btn_brands2));

        // Toggling the other cars' rows clears them.
        detail.findViewById(R.id.btn_addcar).performClick();
        // Row 2 is back at its prompt after the toggle.
        assertEquals("请选择车款", text(detail, R.id.btn_brands2));
        detail.findViewById(R.id.rb_buycar_week).performClick();
        detail.findViewById(R.id.rb_buycar_fullpay).performClick();
        detail.findViewById(R.id.rb_buycar_orthercity).performClick();
        detail.findViewById(R.id.btn_carsubmit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The question still allows 2 more, and the confirm screen carries only car 1, so the
        // cleared row sends nothing.
        assertEquals("本次活动您还能报名2个车款，确定要提交吗？", Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity confirm = follow(detail);
        assertEquals("本田 雅阁 260TURBO 精英版", text(confirm, R.id.deter_brandsname));
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_deter_brands2).getVisibility());
    }

    @Test
    public void theSignUpPageTellsOfANetworkFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParityDetailActivity.class);
        intent.putExtra("ID", "31");
        intent.putExtra("SERIES_ID", "31");
        intent.putExtra("TUAN_ID", "103");
        offline();
        Activity detail = open(ParityDetailActivity.class, intent);
        waitFor("the error", () -> !loading(detail));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
    }

    @Test
    public void hiddenExtraRowsSendNoCarAndCountAgainWhenShown() {
        Activity detail = openParity();
        View form = form(detail);
        pickCar(detail, R.id.btn_brands1, "260TURBO 精英版");
        pickSeries(detail, R.id.btn_carline2, "奥迪", "Q5L");
        pickCar(detail, 0, "45TFSI 臻选动感型");

        // Hiding the extra rows means the confirm screen gets only car 1, although row 2 had a
        // car.
        form.findViewById(R.id.btn_addcar).performClick();
        Activity confirm = submit(detail);
        assertEquals("本田 雅阁 260TURBO 精英版", text(confirm, R.id.deter_brandsname));
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_deter_brands2).getVisibility());

        // After the rows are shown again and row 3 is filled, the count is 1: cars 1 and 3, with
        // row 2's earlier car no longer counted.
        form.findViewById(R.id.btn_addcar).performClick();
        pickSeries(detail, R.id.btn_carline3, "本田", "奥德赛");
        pickCar(detail, 0, "2.0L 锐·智享版");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_cartotle).getVisibility());
        assertEquals("1", text(form, R.id.tv_cartotle));
    }

    // ---------------------------------------------------------------- helpers for this class

    /** Hands a finished picker's result back to the screen that started it. */
    private static void answer(Activity parent, Activity picker) {
        // A picker that has not finished has no result to hand back, so the check comes first.
        assertTrue(picker.isFinishing());
        // The picker's starting intent is passed as the request, together with the result code and
        // data the picker set; the settle then lets the parent act on them.
        Shadows.shadowOf(parent).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        settle(50);
    }

    /** The parity detail as CarBrandActivity opens it (Honda Accord in Beijing's activity 103). */
    private Activity openParity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParityDetailActivity.class);
        intent.putExtra("ID", "31");
        intent.putExtra("SERIES_ID", "31");
        intent.putExtra("TUAN_ID", "103");
        Activity detail = open(ParityDetailActivity.class, intent);
        // Calling form blocks until the sign-up page has loaded before the detail is returned.
        form(detail);
        return detail;
    }

    /** The loaded sign-up page (BiJiaFragment) of a parity detail. */
    private static View form(Activity detail) {
        // The wait needs the fragment, its view and a non-empty tv_groupid; only the last shows
        // that the page's data has arrived.
        waitFor("the sign-up page", () -> fragment(detail) != null && fragment(detail).getView() != null
                && text(fragment(detail).getView(), R.id.tv_groupid).length() > 0);
        return fragment(detail).getView();
    }

    private static Fragment fragment(Activity detail) {
        // Returns null while no BiJiaFragment is attached yet, which the wait in form retries.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof BiJiaFragment) {
                return f;
            }
        }
        return null;
    }

    /** Taps the button that opens SkuSelectActivity (0: the picker is already open) and picks a car. */
    private void pickCar(Activity detail, int button, String car) {
        // Button 0 skips the tap because the picker is already open, as it is after pickSeries.
        if (button != 0) {
            form(detail).findViewById(button).performClick();
        }
        Activity sku = follow(detail);
        assertTrue(sku instanceof SkuSelectActivity);
        tickCar(sku, car);
        answer(detail, sku);
    }

    /** Picks a series for row 2 or 3 through CarCategoryActivity and CarBrandActivity. */
    private void pickSeries(Activity detail, int button, String brand, String series) {
        form(detail).findViewById(button).performClick();
        Activity category = follow(detail);
        assertTrue(category instanceof CarCategoryActivity);
        AdapterView<?> brands = (AdapterView<?>) category.findViewById(R.id.country_lvcountry);
        waitFor("the brands", () -> brands.getAdapter() != null);
        tapRow(brands, brand);
        Activity brandScreen = follow(category);
        assertTrue(brandScreen instanceof CarBrandActivity);
        AdapterView<?> list = (AdapterView<?>) brandScreen.findViewById(R.id.lv_brand);
        waitFor("the series", () -> list.getAdapter() != null);
        tapRow(list, series);
        // Results go back innermost first: the brand screen's answer reaches the category screen,
        // and the category screen's answer reaches the detail.
        answer(category, brandScreen);
        answer(detail, category);
    }

    /** Fills the purchase choices, submits, confirms the question and opens DetermineActvity. */
    private Activity submit(Activity detail) {
        View form = form(detail);
        // The three choices that the submit checks require after a car: within a week, full
        // payment, another city.
        form.findViewById(R.id.rb_buycar_week).performClick();
        form.findViewById(R.id.rb_buycar_fullpay).performClick();
        form.findViewById(R.id.rb_buycar_orthercity).performClick();
        form.findViewById(R.id.btn_carsubmit).performClick();
        // Confirming the question is what starts DetermineActvity, which follow then returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return follow(detail);
    }
}
