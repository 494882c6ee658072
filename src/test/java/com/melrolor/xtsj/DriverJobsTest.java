/*
 * Checks the driver side of the app end to end: each test signs in as DRIVER through the login
 * screen, works the tabs, lists, search and detail screens, and then checks both what is shown and
 * what the backend stored. Moving a waybill on is verified through the waybillType the server
 * records: a pickup turns 0 into 1 and an arrival turns 1 into 4. Pulls up page through results,
 * pulls down reload page one, and a refresh that finds nothing must empty the list. The my tab and
 * settings tests follow each row to the activity it starts and check that logging out clears the
 * cached user.
 */
package com.melrolor.xtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolor.xtsj.activity.HomeActivity;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.activity.ModifyInfoActivity;
import com.melrolor.xtsj.activity.MyWaybillActivity;
import com.melrolor.xtsj.activity.MyWaybillActivityOld;
import com.melrolor.xtsj.activity.PerInfoActivity;
import com.melrolor.xtsj.activity.PrivacyActivity;
import com.melrolor.xtsj.activity.ProtocalActivity;
import com.melrolor.xtsj.activity.SearchWaybillActivity;
import com.melrolor.xtsj.activity.SettingActivity;
import com.melrolor.xtsj.activity.WaybillDetailActivity;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.WayBillBean;
import com.melrolor.xtsj.utils.SharedPreferencesUtil;
import com.melrolor.xtsj.view.TitleBarView;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Login, the driver's tabs, waybills, the my tab and settings.
 */
public class DriverJobsTest extends AppTestSupport {

    /** Taps the button of the row at the position. */
    static void tapRowButton(ListView list, int position) {
        // A fresh row is built from the adapter instead of reading an on-screen child, so it works
        // for a row whether or not it is laid out; only its pickup_btn is clicked.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.pickup_btn).performClick();
    }

    static int type(String id) {
        // Reads the type from the backend's stored JSON, so the assertion sees what the server
        // recorded rather than the list's copy.
        return standIn.waybill(id).get("waybillType").getAsInt();
    }

    /** Taps the tab and returns the view of the fragment it shows. */
    static View tab(Activity screen, int tabId) {
        // After the click the visible fragment is the one shown; if several are visible the last
        // one found wins.
        click(screen, tabId);
        Fragment shown = null;
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown.getView();
    }

    @Test
    public void loginTipsThenSignsInAndStoresTheCredentials() {
        LoginActivity login = open(LoginActivity.class);
        // The checks run in order: an empty account gives the first tip, an account without a
        // password the next, then an unknown number and a wrong password each come back as server
        // tips.
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_tip1), toast());
        type(login, R.id.login_account_et, DRIVER);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.register_tip1), toast());
        type(login, R.id.login_account_et, "13999999999");
        type(login, R.id.login_pwd_et, DRIVER_PWD);
        click(login, R.id.login_btn);
        waitForToast(login.getString(R.string.login_tip3));
        type(login, R.id.login_account_et, DRIVER);
        type(login, R.id.login_pwd_et, "wrong0000");
        click(login, R.id.login_btn);
        waitForToast(login.getString(R.string.login_tip5));
        type(login, R.id.login_pwd_et, DRIVER_PWD);
        click(login, R.id.login_btn);
        HomeActivity home = next(login, HomeActivity.class);
        // The home screen learns it is the driver view from the isDriver extra set by the login
        // screen.
        assertTrue(home.getIntent().getBooleanExtra("isDriver", false));
        // A successful login stores the auto-login flag, the account and the password in the
        // preferences file.
        assertEquals("true", SharedPreferencesUtil.getFromFile(login, "isautologin"));
        assertEquals(DRIVER, SharedPreferencesUtil.getFromFile(login, "useraccount"));
        assertEquals(DRIVER_PWD, SharedPreferencesUtil.getFromFile(login, "userpwd"));
    }

    @Test
    public void homeTabsSwitchAndBackTwiceExits() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        assertTrue(tab(home, R.id.ll_arrive).findViewById(R.id.goods_list_view) != null);
        assertTrue(tab(home, R.id.ll_way_bill).findViewById(R.id.search_ll) != null);
        assertTrue(tab(home, R.id.ll_my).findViewById(R.id.per_info_ll) != null);
        ListView pickups = list(tab(home, R.id.ll_pickup), R.id.goods_list_view);
        // The first page holds 15 waybills.
        waitUntil(() -> rows(pickups) == 15);
        pickups.requestFocus();
        int selected = pickups.getSelectedItemPosition();
        // A DPAD down sent to the activity must move the list's selection, so key events reach the
        // focused list.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(pickups.getSelectedItemPosition() > selected);
        // The first back press only warns and keeps the screen; a second press right after
        // finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickupTabPagesRefreshesOpensDetailAndPicksUp() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        View root = tab(home, R.id.ll_pickup);
        PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.goods_list_view);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> rows(list) == 15);
        // Pulling up loads the next page, growing 15 rows to 17, and the loading state must end.
        pull(ptr, -300);
        waitUntil(() -> rows(list) == 17);
        assertFalse(ptr.isPullLoading());
        // With every row already loaded, another pull up shows the no more records toast instead
        // of asking again.
        pull(ptr, -300);
        assertEquals("已经没有更多记录", toast());
        // Pulling down reloads from page one, so the 17 rows shrink back to 15.
        pull(ptr, 300);
        waitUntil(() -> rows(list) == 15 && !ptr.isPullRefreshing());

        WayBillBean first = (WayBillBean) list.getAdapter().getItem(0);
        // Clicking a row opens the detail screen with the same waybill passed as the wayBillBean
        // extra.
        shadowOf(list).performItemClick(0);
        WaybillDetailActivity detail = next(home, WaybillDetailActivity.class);
        assertEquals(first.id, ((WayBillBean) detail.getIntent().getSerializableExtra("wayBillBean")).id);

        // The row button on the pickup tab picks the waybill up, moving its type from 0 to 1.
        tapRowButton(list, 0);
        waitForToast(home.getString(R.string.pickup_success));
        assertEquals(1, type(first.id));
    }

    @Test
    public void arriveTabListsTypeOneAndReportsArrival() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        ListView list = list(tab(home, R.id.ll_arrive), R.id.goods_list_view);
        // The arrive tab lists the 3 waybills of type 1; reporting arrival moves the first one to
        // type 4.
        waitUntil(() -> rows(list) == 3);
        WayBillBean bean = (WayBillBean) list.getAdapter().getItem(0);
        assertEquals(1, bean.waybillType);
        tapRowButton(list, 0);
        waitForToast(home.getString(R.string.goods_arrive_success));
        assertEquals(4, type(bean.id));
    }

    @Test
    public void waybillTabListsAllTypesOpensSearchAndMovesOn() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        View root = tab(home, R.id.ll_way_bill);
        ListView list = list(root, R.id.waybill_list_view);
        waitUntil(() -> rows(list) == 15);
        // The search bar opens SearchWaybillActivity; the list then keeps working behind it.
        root.findViewById(R.id.search_ll).performClick();
        next(home, SearchWaybillActivity.class);
        WayBillBean bean = (WayBillBean) list.getAdapter().getItem(0);
        tapRowButton(list, 0);
        waitForToast(home.getString(R.string.goods_arrive_success));
        // Type 1 afterwards shows the first row was a type 0 waybill that the row button picked
        // up.
        assertEquals(1, type(bean.id));
    }

    @Test
    public void searchFindsByGoodsNameOnSendPagesAndSearchesAgainFromPageOne() {
        login(DRIVER, DRIVER_PWD);
        SearchWaybillActivity search = open(SearchWaybillActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_et);
        input.setText("水泥");
        // The send action of the keyboard starts the search; the first name matches enough rows
        // for two pages, 15 and then 18.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        PullToRefreshListView ptr = (PullToRefreshListView) search.findViewById(R.id.waybill_list_view);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> rows(list) == 15);
        pull(ptr, -300);
        waitUntil(() -> rows(list) == 18);
        input.setText("钢筋");
        // A new search restarts from page one, so the list holds only the 6 rows for the second
        // name instead of adding them to the 18.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> rows(list) == 6);
        for (int i = 0; i < rows(list); i++) {
            assertEquals("钢筋", ((WayBillBean) list.getAdapter().getItem(i)).goodsName);
        }
        WayBillBean bean = (WayBillBean) list.getAdapter().getItem(0);
        int before = bean.waybillType;
        tapRowButton(list, 0);
        waitForToast(search.getString(R.string.goods_arrive_success));
        // The expected type depends on where the row was: a type 0 row becomes 1 and a type 1 row
        // becomes 4.
        assertEquals(before == 0 ? 1 : 4, type(bean.id));
        input.setText("玻璃");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A name with no match leaves an empty list.
        waitUntil(() -> rows(list) == 0);
    }

    @Test
    public void detailShowsTheWaybillAndMovesItOn() {
        login(DRIVER, DRIVER_PWD);
        // The bean is built from the backend's JSON for this waybill and passed as the same extra
        // the list would send.
        WayBillBean bean = new com.google.gson.Gson().fromJson(standIn.waybill("W018"), WayBillBean.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WaybillDetailActivity.class).putExtra("wayBillBean", bean);
        WaybillDetailActivity detail = open(intent, WaybillDetailActivity.class);
        // The start address is the region followed by the address, and the price is the contract
        // money after a yuan sign.
        assertEquals(bean.loadAreaRegion + bean.loadAddress, text(detail, R.id.good_start_address_tv));
        assertEquals("￥" + bean.contractMoney, text(detail, R.id.good_price_tv));
        // The button reads as the arrive action for this waybill, and pressing it moves it to type
        // 4.
        assertEquals(detail.getString(R.string.arrive_text), text(detail, R.id.recipt_btn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.good_icon_iv).getVisibility());
        click(detail, R.id.recipt_btn);
        waitForToast(detail.getString(R.string.goods_arrive_success));
        assertEquals(4, type("W018"));
    }

    @Test
    public void myWaybillsFromTheMyTabListsPagesAndSearches() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        tab(home, R.id.ll_my).findViewById(R.id.my_waybill_tv).performClick();
        MyWaybillActivity mine = next(home, MyWaybillActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) mine.findViewById(R.id.waybill_list_view);
        waitUntil(() -> rows(ptr.getRefreshableView()) == 15);
        pull(ptr, -300);
        // A second page adds 11 rows, 15 becoming 26.
        waitUntil(() -> rows(ptr.getRefreshableView()) == 26);
        ((TitleBarView) mine.findViewById(R.id.titlebar)).getRightView().performClick();
        next(mine, SearchWaybillActivity.class);
    }

    @Test
    public void waybillsByStatusListEachTabsOwnTypeAndOpenARow() {
        login(DRIVER, DRIVER_PWD);
        MyWaybillActivityOld byStatus = open(MyWaybillActivityOld.class);
        // Each pair is a status tab and the waybillType that every row of its list must have.
        int[][] tabs = {{R.id.pickup_rl, 0}, {R.id.arrive_rl, 1}, {R.id.collect_rl, 2}, {R.id.transport_rl, 3}, {R.id.success_rl, 4}};
        for (int[] tab : tabs) {
            ListView shown = list(tab(byStatus, tab[0]), R.id.waybill_list_view);
            // Row counts differ per tab, so only the first non-empty result is awaited.
            waitUntil(() -> rows(shown) > 0);
            for (int i = 0; i < rows(shown); i++) {
                assertEquals(tab[1], ((WayBillBean) shown.getAdapter().getItem(i)).waybillType);
            }
            WayBillBean first = (WayBillBean) shown.getAdapter().getItem(0);
            shadowOf(shown).performItemClick(0);
            WaybillDetailActivity detail = next(byStatus, WaybillDetailActivity.class);
            assertEquals(first.loadAreaRegion + first.loadAddress, text(detail, R.id.good_start_address_tv));
        }
    }

    @Test
    public void everyWaybillListEmptiesWhenARefreshFindsNone() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        MyWaybillActivityOld byStatus = open(MyWaybillActivityOld.class);
        MyWaybillActivity mine = open(MyWaybillActivity.class);
        // Each pair is a screen and the tab to tap; 0 means the screen has no tabs and its list is
        // in its own window.
        Object[][] tabs = {{home, R.id.ll_pickup}, {home, R.id.ll_arrive}, {home, R.id.ll_way_bill}, {byStatus, R.id.all_rl},
                {byStatus, R.id.pickup_rl}, {byStatus, R.id.arrive_rl}, {byStatus, R.id.collect_rl},
                {byStatus, R.id.transport_rl}, {byStatus, R.id.success_rl}, {mine, 0}};
        for (Object[] tab : tabs) {
            ListView shown = refreshable(tab).getRefreshableView();
            // Every list must first show rows, so the later empty result comes from the refresh
            // and not from a missing load.
            waitUntil(() -> rows(shown) > 0);
        }
        // The waybills are removed on the server only; each list must drop its old rows when a
        // pull down finds none.
        standIn.data.waybills.clear();
        for (Object[] tab : tabs) {
            PullToRefreshListView ptr = refreshable(tab);
            pull(ptr, 300);
            waitUntil(() -> rows(ptr.getRefreshableView()) == 0 && !ptr.isPullRefreshing());
        }
    }

    static PullToRefreshListView refreshable(Object[] tab) {
        Activity screen = (Activity) tab[0];
        // With a tab id of 0 the list is looked up in the window's decor view; otherwise tapping
        // the tab yields the shown fragment's view.
        View root = (Integer) tab[1] == 0 ? screen.getWindow().getDecorView() : tab(screen, (Integer) tab[1]);
        View list = root.findViewById(R.id.goods_list_view);
        // The home tabs hold goods_list_view and the other lists waybill_list_view, so the first
        // miss falls back to the second.
        return (PullToRefreshListView) (list != null ? list : root.findViewById(R.id.waybill_list_view));
    }

    @Test
    public void tabScreensHoldOneFragmentAfterRecreation() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        // A second home screen built from the same intent is recreated; after restoring it must
        // hold one fragment and not a duplicate.
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        again.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, again.get().getFragmentManager().getFragments().size());
        ActivityController<MyWaybillActivityOld> byStatus = Robolectric.buildActivity(MyWaybillActivityOld.class).setup();
        // A tab is tapped first so the status screen has a fragment to restore.
        click(byStatus.get(), R.id.pickup_rl);
        byStatus.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, byStatus.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void myTabShowsTheNameOpensItsScreensAndLogsOut() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        View root = tab(home, R.id.ll_my);
        // The name comes from the signed-in driver's profile.
        assertEquals("张师傅", ((TextView) root.findViewById(R.id.name_tv)).getText().toString());
        Object[][] rows = {{R.id.per_info_ll, PerInfoActivity.class}, {R.id.per_setting_tv, SettingActivity.class},
                {R.id.per_protocal_tv, ProtocalActivity.class}, {R.id.per_privicy_tv, PrivacyActivity.class}};
        for (Object[] row : rows) {
            root.findViewById((Integer) row[0]).performClick();
            // Each row must start its own activity, which next then opens.
            next(home, (Class<? extends Activity>) row[1]);
        }
        // Logging out clears driverInfo at once, opens the login screen and finishes home.
        root.findViewById(R.id.logout_btn).performClick();
        assertNull(MyApplication.getInstance().driverInfo);
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void personalInfoOpensTheLicenceAndCertificate() {
        login(DRIVER, DRIVER_PWD);
        PerInfoActivity info = open(PerInfoActivity.class);
        assertEquals("13800000001", text(info, R.id.phone_tv));
        click(info, R.id.name_tv);
        // The name row opens ModifyInfoActivity with which set to 1.
        assertEquals(1, next(info, ModifyInfoActivity.class).getIntent().getIntExtra("which", 0));
        click(info, R.id.sex_rl);
        // The sex row shows a choice dialog instead of another screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(info, R.id.driver_license_tv);
        ModifyInfoActivity licence = next(info, ModifyInfoActivity.class);
        // The licence date is shown with its time part, while the certificate date below is shown
        // as a date only and with its image visible.
        assertEquals("2028-06-30 00:00:00", text(licence, R.id.date_tv));
        click(info, R.id.qualification_certificate_tv);
        ModifyInfoActivity certificate = next(info, ModifyInfoActivity.class);
        assertEquals("2027-12-31", text(certificate, R.id.date_tv));
        assertEquals(View.VISIBLE, certificate.findViewById(R.id.image_iv).getVisibility());
    }

    @Test
    public void settingsOpensProtocolAndPrivacyAndLogsOut() {
        HomeActivity home = login(DRIVER, DRIVER_PWD);
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.per_protocal_tv);
        ProtocalActivity protocol = next(setting, ProtocalActivity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) protocol.findViewById(R.id.agreement_wv));
        // The protocol screen loads a page whose address ends with the cargo transport agreement
        // file.
        assertTrue(web.getLastLoadedUrl().endsWith("CargoTransportAgreement.html"));
        click(setting, R.id.per_privicy_tv);
        next(setting, PrivacyActivity.class);
        click(setting, R.id.logout_btn);
        // Logging out from settings shows its tip, clears myUserInfo and also finishes the home
        // screen opened earlier.
        assertEquals(setting.getString(R.string.logout_tip), toast());
        assertNull(MyApplication.getInstance().myUserInfo);
        assertTrue(home.isFinishing());
        next(setting, LoginActivity.class);
    }
}
