/*
 * Robolectric tests of login on the me tab, the me tab's buttons, and the debug screen's address
 * setting. Helpers chain the steps: mine() opens the launcher on the me tab, requestCode enters a
 * phone, asks for an SMS code and returns the code the server issued for that phone, and login()
 * types it in and waits for Constant.isLogin. Login state lives in Constant's static fields and is
 * checked on disk through savedLogin(); two tests restart the application to see what is loaded
 * again. After a first login LoginActivity shows a coupon dialog, which the tests reach through
 * its fields mAlertDialog, mCouponTotal and mCouponll.
 */
package com.privedex.didadifm;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.privedex.didadifm.activity.CouponsListActivity;
import com.privedex.didadifm.activity.DebugActivity;
import com.privedex.didadifm.activity.LoginActivity;
import com.privedex.didadifm.activity.MainActivity;
import com.privedex.didadifm.activity.SettingActivity;
import com.privedex.didadifm.activity.WebViewActivity;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login and the "me" tab (issue 7), and the debug setting applied on a restart (issue 2). */
public class LoginMineTest extends AppTestBase {

    /** The launcher with the "me" tab chosen. */
    private MainActivity mine() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_mine).performClick();
        // Gives the tab switch time to run before callers read the me tab's views.
        settle(200);
        return main;
    }

    private static String name(MainActivity main) {
        return text(main, R.id.tv_mine_loginname);
    }

    /** Asks for a code for the phone on the login screen and waits until the stand-in sent it. */
    private static String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phonenum)).setText(phone);
        login.findViewById(R.id.btn_phonecode).performClick();
        waitFor("the SMS answer", () -> ShadowToast.showedToast("短信下发成功，请注意查收"));
        // The code is read from the server by phone number, so the test needs no SMS.
        return server.smsCode(phone);
    }

    /** Logs in through the "me" tab with the code the stand-in issued; returns the login screen. */
    private LoginActivity login(MainActivity main, String phone) {
        main.findViewById(R.id.btn_mine_login).performClick();
        LoginActivity login = (LoginActivity) follow(main);
        ((EditText) login.findViewById(R.id.et_phonecode)).setText(requestCode(login, phone));
        login.findViewById(R.id.btn_login).performClick();
        // Constant.isLogin is static, so it is polled instead of any view.
        waitFor("the login", () -> Constant.isLogin);
        return login;
    }

    @Test
    public void getCodeRefusesAnEmptyPhoneAndCountsDownAfterSending() {
        MainActivity main = mine();
        main.findViewById(R.id.btn_mine_login).performClick();
        LoginActivity login = (LoginActivity) follow(main);
        Button getCode = (Button) login.findViewById(R.id.btn_phonecode);

        // With no phone entered both buttons refuse with the same toast.
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // The issued code has 6 digits; the next click falls in the countdown, which must tick
        // once and keep the button unclickable.
        assertEquals(6, requestCode(login, "13800001111").length());
        getCode.performClick();
        assertCountsDownOnce(getCode);
        assertFalse(getCode.isClickable());
    }

    @Test
    public void loginStoresTheLoginAndGrantsTheFirstLoginCoupons() {
        MainActivity main = mine();
        assertEquals("请登录", name(main));

        LoginActivity login = login(main, "13800002222");
        assertTrue(ShadowToast.showedToast("登录成功"));
        // The saved login must hold the token that login stored in Constant.
        assertTrue(savedLogin().contains(Constant.token));
        // The phone shows masked: its first 3 and last 4 digits around four stars.
        assertEquals("138****2222", name(main));

        // The coupon dialog appears asynchronously after login; it counts 1 coupon, and tapping
        // its coupon area finishes the login screen.
        waitFor("the coupon dialog", () -> login.mAlertDialog != null && login.mAlertDialog.isShowing());
        assertEquals("1", login.mCouponTotal.getText().toString());
        login.mCouponll.performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheStandInsError() {
        MainActivity main = mine();
        main.findViewById(R.id.btn_mine_login).performClick();
        LoginActivity login = (LoginActivity) follow(main);
        String code = requestCode(login, "13800003333");

        ((EditText) login.findViewById(R.id.et_phonecode)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the error", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(Constant.isLogin);
        // An empty saved login means nothing was stored.
        assertEquals("", savedLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginScreenTellsOfANetworkFailure() {
        MainActivity main = mine();
        main.findViewById(R.id.btn_mine_login).performClick();
        LoginActivity login = (LoginActivity) follow(main);
        ((EditText) login.findViewById(R.id.et_phonenum)).setText("13800007777");
        // Going offline after the phone is typed makes the SMS request fail; the loading state
        // must end with the toast.
        offline();
        login.findViewById(R.id.btn_phonecode).performClick();
        waitFor("the SMS error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(login));

        ((EditText) login.findViewById(R.id.et_phonecode)).setText("123456");
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login error", () -> ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(login));
        assertFalse(Constant.isLogin);
    }

    @Test
    public void aFirstLoginWhoseCouponsFailStillEndsTheLoginScreen() {
        MainActivity main = mine();
        main.findViewById(R.id.btn_mine_login).performClick();
        LoginActivity login = (LoginActivity) follow(main);
        ((EditText) login.findViewById(R.id.et_phonecode)).setText(requestCode(login, "13800008888"));
        login.findViewById(R.id.btn_login).performClick();
        // Going offline only after the login tap lets the login succeed while the later
        // first-login coupon request fails, which must still finish the screen without a dialog.
        offline();
        waitFor("the login", () -> Constant.isLogin);
        waitFor("the end of the login screen", login::isFinishing);
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        assertFalse(loading(login));
        assertNull(login.mAlertDialog);
    }

    @Test
    public void leavingTheLoginScreenBeforeTheFirstLoginCouponsAnswerShowsNoDialog() {
        MainActivity main = mine();
        main.findViewById(R.id.btn_mine_login).performClick();
        LoginActivity login = (LoginActivity) follow(main);
        ((EditText) login.findViewById(R.id.et_phonecode)).setText(requestCode(login, "13800009999"));
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishes before the coupons answer, and no dialog may be built for it then.
        login.finish();
        waitFor("the login", () -> Constant.isLogin);
        waitFor("the coupons", () -> !loading(login));
        assertNull(login.mAlertDialog);
    }

    @Test
    public void loginSurvivesARestart() {
        login(mine(), "13800004444");
        String token = Constant.token;

        // The static login fields are cleared as a new process would have them, so anything set
        // afterwards comes from what the restart loads.
        Constant.isLogin = false;
        Constant.loginBeans = null;
        Constant.token = "";
        restartApplication();

        assertTrue(Constant.isLogin);
        assertEquals(token, Constant.token);
        assertEquals("138****4444", name(mine()));
    }

    @Test
    public void myCouponsListsTheMembersCoupons() {
        MainActivity main = mine();
        LoginActivity login = login(main, "13800005555");
        // Waiting for the dialog makes sure the first-login coupon exists before the list is
        // opened.
        waitFor("the first-login coupons", () -> login.mAlertDialog != null);

        main.findViewById(R.id.btn_mine_coupon).performClick();
        CouponsListActivity coupons = (CouponsListActivity) follow(main);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
        waitFor("the coupons", () -> list.getAdapter() != null);
        // The list's adapter wraps the data rows with header or footer views, so the wrapped
        // adapter gives the count of coupons alone.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        String row = texts(rows.getView(0, null, list)).toString();
        // The row's texts are passed as the failure message so a mismatch shows what was listed.
        assertTrue(row, row.contains("100") && row.contains("未使用"));
    }

    @Test
    public void myCouponsEndTheirRefreshWhenItFailsOrTheEndIsReachedMeanwhile() {
        MainActivity main = mine();
        LoginActivity login = login(main, "13800005455");
        waitFor("the first-login coupons", () -> login.mAlertDialog != null);
        main.findViewById(R.id.btn_mine_coupon).performClick();
        CouponsListActivity coupons = (CouponsListActivity) follow(main);
        RefreshListView list = (RefreshListView) coupons.findViewById(R.id.lv_coupons);
        waitFor("the coupons", () -> rows(list).size() == 1);

        // The end of the list reached while a pull-down refresh is still loading.
        pullDown(list);
        // Reaching the end while the refresh still loads must neither leave loading on nor add
        // rows: the single coupon stays single.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the refreshed coupons", () -> !loading(coupons));
        assertEquals(1, rows(list).size());

        offline();
        pullDown(list);
        waitFor("the error", () -> !loading(coupons));
        assertTrue(ShadowToast.showedToast("网络错误，请重试"));
        // After a failed refresh the header's refreshing text must be gone.
        assertFalse(texts(list).contains("正在刷新..."));
        assertEquals(1, rows(list).size());
    }

    @Test
    public void articleButtonsOpenTheirPages() {
        MainActivity main = mine();
        int[] buttons = {R.id.btn_mine_safe, R.id.btn_mine_cooperation, R.id.btn_mine_aboutus};
        String[] titles = {"服务保障", "商务合作", "关于我们"};
        String[] ids = {"37", "38", "36"};
        // Each button opens WebViewActivity on the article id of its index and shows the matching
        // title in the title bar.
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            Activity page = follow(main);
            assertTrue(page instanceof WebViewActivity);
            assertEquals("http://m.app.example/user/articles?id=" + ids[i],
                    Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertTrue(texts(page.findViewById(R.id.titlebar)).contains(titles[i]));
        }
    }

    @Test
    public void settingsIconOpensSettingsWhoseLogoutEndsTheLogin() {
        MainActivity main = mine();
        login(main, "13800006666");

        main.findViewById(R.id.btn_mine_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        assertTrue(texts(setting.findViewById(R.id.titlebar)).contains("设置"));
        // Logout must clear Constant's login, the saved copy and the me tab's name at once.
        setting.findViewById(R.id.btn_logout).performClick();

        assertFalse(Constant.isLogin);
        assertEquals("请登录", name(main));
        assertEquals("", savedLogin());
    }

    @Test
    public void updateCheckSaysTheVersionIsTheNewest() {
        MainActivity main = mine();
        main.findViewById(R.id.btn_mine_update).performClick();
        waitFor("the update answer", () -> ShadowToast.showedToast("当前版本已经是最新，无需升级"));
    }

    @Test
    public void debugScreenSettingIsAppliedOnTheNextStart() {
        MainActivity main = mine();
        View row = main.findViewById(R.id.rl_mine_debug);
        // Ten clicks on the debug row start nothing; only the eleventh opens DebugActivity.
        for (int i = 0; i < 10; i++) {
            row.performClick();
        }
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        row.performClick();
        DebugActivity debug = (DebugActivity) follow(main);

        ((Spinner) debug.findViewById(R.id.drop_debugUrl)).setSelection(1);
        debug.findViewById(R.id.debug_submit).performClick();
        assertEquals("重启app生效", ShadowToast.getTextOfLatestToast());
        restartApplication();
        assertEquals("https://test.api.radio-app.example/", Constant.APIlinkUri);

        ((EditText) debug.findViewById(R.id.debug_addr)).setText("127.0.0.1:" + server.port() + "/");
        debug.findViewById(R.id.debug_submit).performClick();
        restartApplication();
        assertEquals("https://127.0.0.1:" + server.port() + "/api.radio-app.example/", Constant.APIlinkUri);
    }
}
