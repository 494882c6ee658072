/*
 * Covers the payee side: the owner page, authentication info and the virtual account with its
 * balance, transactions, bank cards, binding, bank search, withdrawal and trade password pages.
 * Screens that need an account are opened with the vacctNo and customerId extras or reached from
 * the owner page, and results between screens are handed back by hand with receiveResult because
 * Robolectric only records started activities. Checks cover masked numbers, the order of the form
 * checks, the values the backend stores (P001 and P002 accounts and their cards) and the
 * parameters put into web page addresses.
 */
package com.melrolor.xtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrolor.xtsj.activity.AmountDetailListActivity;
import com.melrolor.xtsj.activity.AuthenticationInfoActivity;
import com.melrolor.xtsj.activity.BankCardActivity;
import com.melrolor.xtsj.activity.BankCardDetailActivity;
import com.melrolor.xtsj.activity.BankListActivity;
import com.melrolor.xtsj.activity.BindCardActivity;
import com.melrolor.xtsj.activity.CreateAccountActivity;
import com.melrolor.xtsj.activity.HomeActivity;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.activity.MyAccountActivity;
import com.melrolor.xtsj.activity.PrivacyActivity;
import com.melrolor.xtsj.activity.ProtocalActivity;
import com.melrolor.xtsj.activity.PutInOrOutActivity;
import com.melrolor.xtsj.activity.SetDealPwdActivity;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.BankCardBean;
import com.melrolor.xtsj.standin.BackendStandIn;
import com.melrolor.xtsj.view.TitleBarView;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.time.LocalDate;

/**
 * The owner page and the virtual account.
 */
public class PayeeJobsTest extends AppTestSupport {

    /**
     * Waits for the showing dialog whose own view holds the id; the progress dialog is an
     * AlertDialog too, so the latest dialog may not be it yet.
     */
    static View dialogView(int id) {
        // The first showing dialog whose view holds the id is kept in a one-element array so the
        // lambda can return it.
        View[] found = new View[1];
        waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            View view = dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getView();
            return view != null && (found[0] = view.findViewById(id)) != null;
        });
        return found[0];
    }

    static PopupWindow popup() {
        // Returns the popup the application shadow saw last, or null before any popup is shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent extras(Class<?> cls) {
        // The account screens read the virtual account number and customer id from these extras;
        // the customer id shows up later in requests and page addresses.
        return new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("vacctNo", "6200000000000001").putExtra("customerId", "C100001");
    }

    /** Signs in as the payee and opens the account screen from the owner page. */
    static MyAccountActivity myAccount(String mobile, String password) {
        HomeActivity home = login(mobile, password);
        // The owner page's rows appear only once the home screen has set them up, so the account
        // row is awaited before the click.
        waitUntil(() -> home.findViewById(R.id.per_my_account_tv) != null);
        click(home, R.id.per_my_account_tv);
        return next(home, MyAccountActivity.class);
    }

    @Test
    public void ownerPageShowsTheNameRowsOpenTheirScreensDialAndLogOut() {
        HomeActivity home = login(PAYEE, PAYEE_PWD);
        waitUntil(() -> home.findViewById(R.id.per_my_account_tv) != null);
        assertEquals("李四", text(home, R.id.name_tv));
        Object[][] rows = {{R.id.per_my_account_tv, MyAccountActivity.class},
                {R.id.per_authentication_info_tv, AuthenticationInfoActivity.class},
                {R.id.per_setting_tv, PrivacyActivity.class}, {R.id.per_protocal_tv, ProtocalActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            // Only the class of the started intent is checked; the screens themselves are not
            // opened.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.per_server_tel_tv).performClick();
        // The service phone row starts a dial intent instead of a screen.
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.logout_btn).performClick();
        assertNull(MyApplication.getInstance().myUserInfo);
        next(home, LoginActivity.class);
    }

    @Test
    public void authenticationInfoShowsTheUserWithTheAccountMasked() {
        login(PAYEE, PAYEE_PWD);
        AuthenticationInfoActivity info = open(AuthenticationInfoActivity.class);
        assertEquals("姓     名：李四", text(info, R.id.per_name_tv));
        // The account is masked to its first and last four digits with eight stars between.
        assertEquals("银行账号：6222********7890", text(info, R.id.per_account_numb_tv));
        assertEquals(View.GONE, info.findViewById(R.id.company_ll).getVisibility());
        // A 12-digit account still gets eight stars, so the star count does not follow the length.
        MyApplication.getInstance().myUserInfo.bankAccount = "622202123456";
        assertEquals("银行账号：6222********3456", text(open(AuthenticationInfoActivity.class), R.id.per_account_numb_tv));
    }

    @Test
    public void myAccountShowsTheNumberAndTheBalanceInYuan() {
        MyAccountActivity account = myAccount(PAYEE, PAYEE_PWD);
        waitUntil(() -> text(account, R.id.price_tv).length() > 0);
        // The balance is shown in yuan with two decimals.
        assertEquals("12345.67", text(account, R.id.price_tv));
        assertEquals("虚拟账号：6200000000000001", text(account, R.id.account_numb_tv));
        assertEquals(View.VISIBLE, account.findViewById(R.id.operate_ll).getVisibility());
        Object[][] buttons = {{R.id.detail_tv, AmountDetailListActivity.class}, {R.id.add_bankcard_tv, BankCardActivity.class},
                {R.id.put_in_btn, PutInOrOutActivity.class}, {R.id.pull_out_btn, PutInOrOutActivity.class}};
        for (Object[] button : buttons) {
            click(account, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }
        // The trade password dialog's forget button starts a page with setFlag forgetPassword and
        // the customer id.
        click(account, R.id.set_pwd_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).getView().findViewById(R.id.forget_pwd_btn).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals("forgetPassword", intent.getStringExtra("setFlag"));
        assertEquals("C100001", intent.getStringExtra("customerId"));
    }

    @Test
    public void anAccountIsOpenedFromTheDialogAndThenShows() {
        MyAccountActivity account = myAccount(NEW_PAYEE, NEW_PAYEE_PWD);
        // NEW_PAYEE has no account yet, so the account screen shows the dialog with the open
        // button.
        dialogView(R.id.open_btn).performClick();
        // The create screen was started for a result; its intent is taken from the record and
        // opened by hand.
        Intent intent = shadowOf(account).getNextStartedActivityForResult().intent;
        // Against a closed port the create screen's first load fails, and a commit with every
        // field filled is still refused with the failed-data tip.
        Constant.SERVER_URL = "http://127.0.0.1:1/cft-itms/";
        CreateAccountActivity offline = open(intent, CreateAccountActivity.class);
        waitForToast(offline.getString(R.string.global_no_network_connection));
        type(offline, R.id.input_name_et, "赵六");
        type(offline, R.id.id_numb_et, "110101199009090033");
        type(offline, R.id.input_phone_et, NEW_PAYEE);
        click(offline, R.id.commit_btn);
        assertEquals(offline.getString(R.string.goods_data_failed), toast());
        Constant.SERVER_URL = standIn.url();
        CreateAccountActivity create = open(intent, CreateAccountActivity.class);
        // Back online, the screen fills the role and prefills the name once its load returns.
        waitUntil(() -> text(create, R.id.account_role_tv).length() > 0);
        assertEquals("赵六", text(create, R.id.input_name_et));
        // An empty id number is refused before any request.
        type(create, R.id.id_numb_et, "");
        click(create, R.id.commit_btn);
        assertEquals(create.getString(R.string.create_account_tip2), toast());
        type(create, R.id.id_numb_et, "110101199009090033");
        click(create, R.id.commit_btn);
        waitUntil(() -> create.isFinishing());
        assertEquals(create.getString(R.string.create_account_success), toast());
        // The backend now holds an account for P002 under the name entered.
        BackendStandIn.Account opened = standIn.account("P002");
        assertEquals("赵六", opened.customerName);
        // Handing the create screen's result back to the account screen makes it reload and show a
        // zero balance and the new number.
        shadowOf(account).receiveResult(intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        waitUntil(() -> "0.00".equals(text(account, R.id.price_tv)));
        assertEquals("虚拟账号：" + opened.vacctNo, text(account, R.id.account_numb_tv));
    }

    @Test
    public void notNowClosesTheAccountScreen() {
        MyAccountActivity account = myAccount(NEW_PAYEE, NEW_PAYEE_PWD);
        // The not-now button closes the account screen instead of opening one.
        dialogView(R.id.unopen_btn).performClick();
        assertTrue(account.isFinishing());
    }

    @Test
    public void transactionsListTheMonthAndTheMonthPickerSendsItsDates() {
        login(PAYEE, PAYEE_PWD);
        AmountDetailListActivity detail = open(extras(AmountDetailListActivity.class), AmountDetailListActivity.class);
        ListView list = list(detail.getWindow().getDecorView(), R.id.amount_list_view);
        // The current month lists 2 transactions.
        waitUntil(() -> rows(list) == 2);
        LocalDate last = LocalDate.now().minusMonths(1);
        pickMonth(detail, last);
        // The date shows the picked year and month, and the list reloads for that month with two
        // signed amounts.
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(detail, R.id.date_tv));
        waitUntil(() -> rows(list) == 2 && "+8800.00".equals(amountOf(list, 0)));
        assertEquals("+255.33", amountOf(list, 1));
        // The month before that has none, so the empty tip shows and the list is cleared.
        pickMonth(detail, last.minusMonths(1));
        waitForToast(detail.getString(R.string.get_null));
        assertEquals(0, rows(list));
    }

    /** Opens the month picker from the date, picks the month and confirms. */
    static void pickMonth(AmountDetailListActivity detail, LocalDate month) {
        // Tapping the date shows a popup with year and month pickers; its sure button applies
        // them.
        click(detail, R.id.date_tv);
        PopupWindow popup = popup();
        ((NumberPicker) popup.getContentView().findViewById(R.id.date_year)).setValue(month.getYear());
        ((NumberPicker) popup.getContentView().findViewById(R.id.date_month)).setValue(month.getMonthValue());
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
    }

    static String amountOf(ListView list, int position) {
        // A fresh row view is built from the adapter so its amount text can be read directly.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.amount_tv)).getText().toString();
    }

    @Test
    public void monthBoundsAreTheFirstAndLastDay() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        // The bounds are the first day and the last day of the month: February of a non-leap year
        // ends on the 28th and December on the 31st.
        assertEquals("20260201", format.format(AmountDetailListActivity.getSupportBeginDayofMonth(2026, 2)));
        assertEquals("20260228", format.format(AmountDetailListActivity.getSupportEndDayofMonth(2026, 2)));
        assertEquals("20241231", format.format(AmountDetailListActivity.getSupportEndDayofMonth(2024, 12)));
    }

    @Test
    public void bankCardsListMaskedOpenTheDetailAndBind() {
        login(PAYEE, PAYEE_PWD);
        BankCardActivity cards = open(extras(BankCardActivity.class), BankCardActivity.class);
        ListView list = list(cards.getWindow().getDecorView(), R.id.bank_card_list_view);
        waitUntil(() -> rows(list) == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The list masks the card number to its first and last four digits.
        assertEquals("6222********0123", ((TextView) row.findViewById(R.id.bank_card_numb_tv)).getText().toString());
        shadowOf(list).performItemClick(0);
        BankCardDetailActivity detail = next(cards, BankCardDetailActivity.class);
        // The detail screen masks the card number the same way and the phone to its first three
        // and last four digits.
        assertEquals("6222********7890", text(detail, R.id.card_numb_tv));
        assertEquals("138****0002", text(detail, R.id.card_owner_phone_tv));
        BankCardBean shortCard = (BankCardBean) detail.getIntent().getSerializableExtra("bankCardBean");
        // A 12-digit number passed in a new detail screen still gets eight stars.
        shortCard.bankAccountNo = "622202123456";
        detail = open(new Intent(cards, BankCardDetailActivity.class).putExtra("bankCardBean", shortCard), BankCardDetailActivity.class);
        assertEquals("6222********3456", text(detail, R.id.card_numb_tv));
        ((TitleBarView) cards.findViewById(R.id.titlebar)).getRightView().performClick();
        BindCardActivity bind = next(cards, BindCardActivity.class);
        assertEquals("C100001", bind.getIntent().getStringExtra("customerId"));
    }

    @Test
    public void bindCardChecksInOrderPicksTypeAndBankAndBinds() {
        login(PAYEE, PAYEE_PWD);
        BindCardActivity bind = open(extras(BindCardActivity.class), BindCardActivity.class);
        // Each pair is a field and the tip a commit shows while that field is still the first
        // empty one; 0 marks the bank, picked through BankListActivity.
        int[][] steps = {{R.id.input_name_et, R.string.create_account_tip4}, {R.id.input_card_munb_et, R.string.bank_tip5},
                {0, R.string.bank_tip6}, {R.id.input_bankcard_place_et, R.string.bankcard_input_hint},
                {R.id.input_pre_phone_et, R.string.bank_tip7}};
        String[] values = {"李四", "6217001234567890", null, "朝阳支行", "13800000002"};
        // Each pass commits, expects the tip, then fills that field, so the checks are shown to
        // run in this order.
        for (int i = 0; i < steps.length; i++) {
            click(bind, R.id.commit_btn);
            assertEquals(bind.getString(steps[i][1]), toast());
            if (steps[i][0] != 0) {
                type(bind, steps[i][0], values[i]);
            } else {
                click(bind, R.id.input_belong_bank_et);
                // The bank screen was started for a result; it is opened from the recorded intent,
                // searched, clicked, and its result is handed back.
                Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
                BankListActivity banks = open(pick, BankListActivity.class);
                EditText name = (EditText) banks.findViewById(R.id.inpu_bank_name_et);
                name.setText("建设");
                name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                ListView bankList = list(banks.getWindow().getDecorView(), R.id.bank_list_view);
                waitUntil(() -> rows(bankList) == 1);
                shadowOf(bankList).performItemClick(0);
                shadowOf(bind).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
                assertEquals("中国建设银行", text(bind, R.id.input_belong_bank_et));
            }
        }
        // With every field filled, the unticked agreement is the last thing refused.
        click(bind, R.id.commit_btn);
        assertEquals(bind.getString(R.string.bind_bankcard_tip1), toast());
        click(bind, R.id.agree_tv);
        // The account type popup's first item is the credit card type; the backend stores it as C
        // together with the picked bank's id.
        click(bind, R.id.accountattr_ll);
        ListView types = (ListView) popup().getContentView().findViewById(R.id.selelct_list_view);
        shadowOf(types).performItemClick(0);
        assertEquals("贷记卡", text(bind, R.id.input_account_attr_tv));
        click(bind, R.id.commit_btn);
        waitUntil(() -> bind.isFinishing());
        // The new card is the account's second, after the one it already had.
        JsonObject card = standIn.account("P001").cards.get(1);
        assertEquals("6217001234567890", card.get("bankAccountNo").getAsString());
        assertEquals("C", card.get("accountAttr").getAsString());
        assertEquals("004", card.get("quickPayBankId").getAsString());
    }

    @Test
    public void bindCardSendsDebitByDefaultAndRefusesABoundNumber() {
        login(PAYEE, PAYEE_PWD);
        BindCardActivity bind = open(extras(BindCardActivity.class), BindCardActivity.class);
        type(bind, R.id.input_name_et, "李四");
        // A number already bound is refused as a repeated operation and no card is added.
        type(bind, R.id.input_card_munb_et, "6222021234567890123");
        ((TextView) bind.findViewById(R.id.input_belong_bank_et)).setText("中国工商银行");
        type(bind, R.id.input_bankcard_place_et, "北京分行");
        type(bind, R.id.input_pre_phone_et, "13800000002");
        click(bind, R.id.agree_tv);
        click(bind, R.id.commit_btn);
        waitForToast("重复操作");
        assertEquals(1, standIn.account("P001").cards.size());
        type(bind, R.id.input_card_munb_et, "6228480000000000001");
        click(bind, R.id.commit_btn);
        waitUntil(() -> bind.isFinishing());
        // Without picking a type the card is sent as the debit type, stored as D.
        assertEquals("D", standIn.account("P001").cards.get(1).get("accountAttr").getAsString());
    }

    @Test
    public void bankSearchPagesThroughTheBanks() {
        login(PAYEE, PAYEE_PWD);
        BankListActivity banks = open(BankListActivity.class);
        EditText name = (EditText) banks.findViewById(R.id.inpu_bank_name_et);
        // An empty search lists every bank in pages of 15; a second page brings 18, and the last
        // row's name and id go back in the result.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullToRefreshListView ptr = (PullToRefreshListView) banks.findViewById(R.id.bank_list_view);
        waitUntil(() -> rows(ptr.getRefreshableView()) == 15);
        pull(ptr, -300);
        waitUntil(() -> rows(ptr.getRefreshableView()) == 18);
        shadowOf(ptr.getRefreshableView()).performItemClick(17);
        assertEquals("浙商银行", shadowOf(banks).getResultIntent().getStringExtra("bankName"));
        assertEquals("018", shadowOf(banks).getResultIntent().getStringExtra("bankId"));
    }

    @Test
    public void withdrawFromTopUpFiltersChecksAndOpensTheBankPage() {
        MyAccountActivity account = myAccount(PAYEE, PAYEE_PWD);
        waitUntil(() -> text(account, R.id.price_tv).length() > 0);
        click(account, R.id.put_in_btn);
        PutInOrOutActivity withdraw = next(account, PutInOrOutActivity.class);
        EditText amount = (EditText) withdraw.findViewById(R.id.input_numb_et);
        // The amount field refuses a value with more than two decimals: setting one leaves it
        // empty, and appending a third decimal is dropped.
        amount.setText("12.345");
        assertEquals("", amount.getText().toString());
        amount.setText("12.34");
        amount.append("5");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        // With no amount and no card chosen, the amount tip comes first.
        click(withdraw, R.id.confirm_tv);
        assertEquals(withdraw.getString(R.string.redraw_tip2), toast());
        // The bank field shows its popup only once the cards have loaded, so it is clicked on each
        // poll until a popup exists.
        waitUntil(() -> {
            withdraw.findViewById(R.id.input_belong_bank_tv).performClick();
            return popup() != null;
        });
        ListView cards = (ListView) popup().getContentView().findViewById(R.id.selelct_list_view);
        shadowOf(cards).performItemClick(0);
        // With a card chosen and still no amount, the other tip shows.
        click(withdraw, R.id.confirm_tv);
        assertEquals(withdraw.getString(R.string.redraw_tip1), toast());
        amount.setText("20000");
        click(withdraw, R.id.confirm_tv);
        // For this amount the request reaches the backend and its refusal message is shown.
        waitForToast("请求数据为空");
        amount.setText("100.50");
        click(withdraw, R.id.confirm_tv);
        // A valid amount opens the password check page in a dialog.
        WebView web = (WebView) dialogView(R.id.check_pwd_wv);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The amount goes out in hundredths of a yuan: 100.50 becomes tradeAmt 10050.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("scene=withdraw&customerId=C100001&tradeAmt=10050"));
    }

    @Test
    public void tradePasswordOpensThePageForItsFlag() {
        login(PAYEE, PAYEE_PWD);
        // The setFlag extra is passed to the page as its scene, together with the customer id.
        SetDealPwdActivity page = open(extras(SetDealPwdActivity.class).putExtra("setFlag", "changePassword"), SetDealPwdActivity.class);
        WebView web = (WebView) page.findViewById(R.id.set_pwd_wv);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("scene=changePassword&customerId=C100001"));
    }
}
