/*
 * Tests the app's start-up path: opening the launcher activity named in the manifest, its privacy
 * dialog, and automatic login from stored credentials. Each test sets its stored values through
 * SharedPreferencesUtil before calling launch(). It then follows the activity that the start
 * screen opens through the AppTestSupport helpers. The driver and payee tests also depend on the
 * stored account logging in and on MyApplication holding the token that results.
 */
package com.melrolor.xtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.melrolor.xtsj.activity.APPStartActivity;
import com.melrolor.xtsj.activity.HomeActivity;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.activity.PrivacyActivity;
import com.melrolor.xtsj.activity.ProtocalActivity;
import com.melrolor.xtsj.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher that the manifest names, its privacy dialog and the automatic login.
 */
public class StartTest extends AppTestSupport {

    /** Opens the activity that the manifest names as MAIN/LAUNCHER, as the device would. */
    static APPStartActivity launch() {
        // The intent is resolved through PackageManager from the manifest's MAIN/LAUNCHER entry,
        // not built from the class name, so the assertion below fails if the manifest stops naming
        // a launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        return open(intent, APPStartActivity.class);
    }

    /**
     * The stored values are firstStart "1" (the privacy dialog was accepted, as the accept test
     * shows), isautologin "true", and the account and password, all as strings. Each caller writes
     * them before launch() so the start screen reads them when it opens.
     */
    static void remember(String account, String password) {
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "firstStart", "1");
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "isautologin", "true");
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "useraccount", account);
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "userpwd", password);
    }

    @Test
    public void firstRunAcceptStoresFirstStartAndOpensLogin() {
        APPStartActivity start = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The buttons live in the dialog's custom view, so they are reached through the
        // Robolectric shadow rather than through the dialog's standard buttons.
        shadowOf(dialog).getView().findViewById(R.id.accept_btn).performClick();
        assertEquals("1", SharedPreferencesUtil.getFromFile(start, "firstStart"));
        LoginActivity login = next(start, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.login_account_et));
        assertNotNull(login.findViewById(R.id.login_pwd_et));
        assertNotNull(login.findViewById(R.id.find_pwd_tv));
        assertTrue(start.isFinishing());
    }

    @Test
    public void privacyDialogLinksAndClose() {
        APPStartActivity start = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).getView().findViewById(R.id.privacy_tv).performClick();
        // Each link starts its own activity and leaves the start screen running, which the
        // isFinishing check below confirms.
        assertEquals(PrivacyActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        shadowOf(dialog).getView().findViewById(R.id.protocal_tv).performClick();
        assertEquals(ProtocalActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertFalse(start.isFinishing());
        shadowOf(dialog).getView().findViewById(R.id.close_btn).performClick();
        assertTrue(start.isFinishing());
        // After the close button is clicked, firstStart is never written, so getFromFile gives the
        // empty string for the unset key.
        assertEquals("", SharedPreferencesUtil.getFromFile(start, "firstStart"));
    }

    @Test
    public void laterRunWithoutStoredLoginOpensLogin() {
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "firstStart", "1");
        APPStartActivity start = launch();
        // getLatestAlertDialog is null when no dialog was ever built, so the check passes either
        // with no dialog or with one that is not showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        next(start, LoginActivity.class);
    }

    @Test
    public void storedDriverLogsInAndOpensTheDriverTabs() {
        remember(DRIVER, DRIVER_PWD);
        HomeActivity home = next(launch(), HomeActivity.class);
        // The driver tabs are shown only for the driver account, and a successful automatic login
        // must leave a token on the application.
        assertEquals(View.VISIBLE, home.findViewById(R.id.diver_ll).getVisibility());
        assertNotNull(com.melrolor.xtsj.app.MyApplication.getInstance().token);
    }

    @Test
    public void storedPayeeLogsInAndOpensTheOwnerPage() {
        remember(PAYEE, PAYEE_PWD);
        HomeActivity home = next(launch(), HomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.diver_ll).getVisibility());
        // The owner page's account view appears only some time after HomeActivity opens, so the
        // test polls for it instead of asserting at once.
        waitUntil(() -> home.findViewById(R.id.per_my_account_tv) != null);
    }

    @Test
    public void wrongStoredPasswordShowsTheTipAndOpensLogin() {
        remember(DRIVER, "wrong0000");
        Activity start = launch();
        next(start, LoginActivity.class);
        // With a wrong stored password, the start screen still falls back to LoginActivity and
        // shows the login_tip5 message as a toast.
        assertEquals(start.getString(R.string.login_tip5), toast());
    }
}
