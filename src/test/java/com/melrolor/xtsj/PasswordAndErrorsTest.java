/*
 * Covers the password screens, the session and the error paths. The find-password tests reach
 * FindPwdActivity from the login link, read the SMS code the backend records for a mobile from
 * standIn.smsCodes and check the new password on the server; the field checks run before any
 * request. The session tests replace or remove the app token to reach the relogin and
 * missing-token tips, and the error tests show that server statuses, an empty data field, a 404
 * and a closed port each end in their own result.
 */
package com.melrolor.xtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.melrolor.xtsj.activity.FindPwdActivity;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.activity.ModifyPwdActivity;
import com.melrolor.xtsj.activity.MyWaybillActivity;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.network.request.LoginRequest;
import com.melrolor.xtsj.network.response.LoginResponse;
import com.melrolor.xtsj.utils.StringUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * Finding and modifying the password, the session and the error paths.
 */
public class PasswordAndErrorsTest extends AppTestSupport {

    /**
     * The screen is reached through the login link, as a user would reach it.
     */
    static FindPwdActivity findPwdFromLogin() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.find_pwd_tv);
        return next(login, FindPwdActivity.class);
    }

    static void askForCode(FindPwdActivity find, String mobile) {
        type(find, R.id.phone_et, mobile);
        click(find, R.id.find_pwd_code_tv);
    }

    static void reset(FindPwdActivity find, String code, String password) {
        type(find, R.id.find_pwd_code_et, code);
        type(find, R.id.find_pwd_new_pwd_et, password);
        type(find, R.id.find_pwd_confirm_pwd_et, password);
        click(find, R.id.confirm_btn);
    }

    @Test
    public void findPasswordSendsTheCodeCountsDownAndResets() {
        FindPwdActivity find = findPwdFromLogin();
        askForCode(find, DRIVER);
        // The backend keeps the code it sent per mobile, so the test reads it instead of receiving
        // an SMS.
        waitUntil(() -> standIn.smsCodes.containsKey(DRIVER));
        TextView codeButton = (TextView) find.findViewById(R.id.find_pwd_code_tv);
        // While the countdown runs the button text ends with the seconds suffix and the button
        // cannot be clicked.
        waitUntil(() -> codeButton.getText().toString().endsWith("秒后获取"));
        assertFalse(codeButton.isClickable());
        reset(find, standIn.smsCodes.get(DRIVER).code, "newpass123");
        // A successful reset finishes the screen, stores the new password and allows signing in
        // with it.
        waitUntil(find::isFinishing);
        assertEquals(find.getString(R.string.find_tip4), toast());
        assertEquals("newpass123", standIn.userByMobile(DRIVER).password);
        login(DRIVER, "newpass123");
    }

    @Test
    public void findPasswordChecksTheFieldsAndThePasswordRule() {
        FindPwdActivity find = findPwdFromLogin();
        click(find, R.id.find_pwd_code_tv);
        assertEquals(find.getString(R.string.find_tip1), toast());
        type(find, R.id.phone_et, DRIVER);
        // Each case gives the code, the new password and the expected tip id as a string; the
        // confirm field stays empty. In order: no code, no password, 7 characters, 16 characters,
        // letters only and digits only.
        String[][] cases = {{"", "", R.string.find_tip3 + ""}, {"123456", "", R.string.pwd_tip2 + ""},
                {"123456", "abc1234", R.string.register_tip4 + ""}, {"123456", "abc1234567890123", R.string.register_tip5 + ""},
                {"123456", "abcdefghij", R.string.register_tip6 + ""}, {"123456", "1234567890", R.string.register_tip6 + ""}};
        for (String[] c : cases) {
            type(find, R.id.find_pwd_code_et, c[0]);
            type(find, R.id.find_pwd_new_pwd_et, c[1]);
            click(find, R.id.confirm_btn);
            assertEquals(find.getString(Integer.parseInt(c[2])), toast());
        }
        // Both rules pass here, so only the mismatch between the two fields is left to report.
        type(find, R.id.find_pwd_new_pwd_et, "abcd1234");
        type(find, R.id.find_pwd_confirm_pwd_et, "abcd12345");
        click(find, R.id.confirm_btn);
        assertEquals(find.getString(R.string.pwd_tip4), toast());
        // The rule accepts letters mixed with digits and refuses any other character, such as a
        // hyphen.
        assertTrue(StringUtils.isRightPwd("abcd1234"));
        assertFalse(StringUtils.isRightPwd("abcd-1234"));
    }

    @Test
    public void resetIsRefusedForAWrongOrExpiredCodeAndAnUnknownPhone() {
        FindPwdActivity find = findPwdFromLogin();
        // An unknown number is refused by the server before any code is sent.
        askForCode(find, "13999999999");
        waitForToast("手机号不存在");
        askForCode(find, DRIVER);
        waitUntil(() -> standIn.smsCodes.containsKey(DRIVER));
        String code = standIn.smsCodes.get(DRIVER).code;
        // Any six digits other than the real code give the wrong-code error.
        reset(find, code.equals("000000") ? "111111" : "000000", "newpass123");
        waitForToast("短信验证码错误");
        // Setting the expiry to zero makes the right code count as expired.
        standIn.smsCodes.get(DRIVER).expiresAt = 0;
        reset(find, code, "newpass123");
        waitForToast("验证码过期");
        assertFalse(find.isFinishing());
        // Neither refused reset changes the stored password or closes the screen.
        assertEquals(DRIVER_PWD, standIn.userByMobile(DRIVER).password);
    }

    @Test
    public void modifyPasswordRefusesAWrongOriginalAndChangesIt() {
        login(DRIVER, DRIVER_PWD);
        ModifyPwdActivity modify = open(ModifyPwdActivity.class);
        type(modify, R.id.modify_pwd_orignal_pwd_et, "wrong0000");
        type(modify, R.id.modify_pwd_new_pwd_et, "changed123");
        type(modify, R.id.modify_pwd_confirm_pwd_et, "changed123");
        click(modify, R.id.confirm_btn);
        waitForToast("原密码错误");
        type(modify, R.id.modify_pwd_orignal_pwd_et, DRIVER_PWD);
        click(modify, R.id.confirm_btn);
        waitUntil(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_tip2), toast());
        assertEquals("changed123", standIn.userByMobile(DRIVER).password);
    }

    @Test
    public void aReplacedTokenSendsTheUserToLogin() {
        login(DRIVER, DRIVER_PWD);
        String replaced = MyApplication.getInstance().token;
        // Signing in again issues a new token; putting the first one back makes the next request
        // use a token the server has replaced.
        login(DRIVER, DRIVER_PWD);
        MyApplication.getInstance().token = replaced;
        MyWaybillActivity mine = open(MyWaybillActivity.class);
        next(mine, LoginActivity.class);
        // A replaced token sends the user to the login screen with the logged-in-elsewhere tip.
        assertEquals(mine.getString(R.string.logined), toast());
    }

    @Test
    public void aMissingTokenShowsItsTip() {
        login(DRIVER, DRIVER_PWD);
        // Without a token the list request gets the missing-token tip instead.
        MyApplication.getInstance().token = null;
        MyWaybillActivity mine = open(MyWaybillActivity.class);
        waitForToast(mine.getString(R.string.token_null));
    }

    @Test
    public void aRefusedOperationShowsItsTranslatedStatus() {
        login(DRIVER, DRIVER_PWD);
        MyWaybillActivity mine = open(MyWaybillActivity.class);
        android.widget.ListView list = list(mine.getWindow().getDecorView(), R.id.waybill_list_view);
        waitUntil(() -> rows(list) == 15);
        DriverJobsTest.tapRowButton(list, 0);
        waitForToast(mine.getString(R.string.pickup_success));
        // Picking up the same waybill a second time is refused, and the refused status is shown as
        // text.
        DriverJobsTest.tapRowButton(list, 0);
        waitForToast("重复操作");
    }

    @Test
    public void aSuccessWithAnEmptyDataIsDeliveredAsASuccess() {
        // An anonymous subclass exposes the protected parseNetworkResponse so a body can be parsed
        // without a server.
        var request = new LoginRequest(response -> { }, error -> { }) {
            Response<LoginResponse> parse(String body) {
                return parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
            }
        };
        // Code 0 with an empty string as data still parses as a success with code 0.
        Response<LoginResponse> parsed = request.parse("{\"code\":0,\"status\":0,\"data\":\"\"}");
        assertTrue(parsed.isSuccess());
        assertEquals(0, parsed.result.getCode());
    }

    @Test
    public void noConnectionAndServerErrorsShowTheirTips() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_account_et, DRIVER);
        type(login, R.id.login_pwd_et, DRIVER_PWD);
        // A path the server does not serve returns 404, which the app shows with its status.
        Constant.SERVER_URL = standIn.url() + "missing/";
        click(login, R.id.login_btn);
        waitForToast("服务器异常(404)，请稍后重试");
        // Nothing listens on port 1 of the loopback address, so the request fails to connect and
        // the no-network tip shows.
        Constant.SERVER_URL = "http://127.0.0.1:1/cft-itms/";
        click(login, R.id.login_btn);
        waitForToast(login.getString(R.string.global_no_network_connection));
    }
}
