/*
 * Resets a forgotten password in two steps: the user requests an SMS code for a phone number, then
 * submits the phone, code and new password. Tapping the code label posts GetMsgCodeRequest once
 * the phone field is non-empty. On success, a 60-second TimeCount disables the label and shows the
 * remaining seconds, then restores it when it ends. The confirm button runs checkInput, which
 * validates the fields in a fixed order and toasts the first failure. Only when every check passes
 * does findPwd post the reset, and the screen closes on success. The timer is kept in time so
 * onDestroy can cancel it.
 */
package com.melrolor.xtsj.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.network.request.FindPwdRequest;
import com.melrolor.xtsj.network.request.GetMsgCodeRequest;
import com.melrolor.xtsj.network.response.BaseResponse;
import com.melrolor.xtsj.network.response.GetMsgCodeResponse;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 找回密码
 */
@ContentView(R.layout.activity_find_pwd)
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.find_pwd_code_tv)
    private TextView getMsgCodeTv;
    @ViewInject(R.id.find_pwd_code_et)
    private EditText msgCodeEt;
    @ViewInject(R.id.find_pwd_new_pwd_et)
    private EditText newPwdEt;
    @ViewInject(R.id.find_pwd_confirm_pwd_et)
    private EditText confirmPwdEt;
    @ViewInject(R.id.confirm_btn)
    private Button confirmBtn;

    /**
     * Current countdown; it is null until the first successful code request, and each later
     * success replaces it with a new timer.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        getMsgCodeTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.find_pwd_code_tv:
            // Only emptiness of the phone field is checked before requesting a code.
            if (StringUtils.isNotEmpty(phoneEt.getText().toString())) {
                getMsgCode();
            } else {
                Utils.makeToastAndShow(this, getResources().getString(R.string.find_tip1));
            }
            break;
        case R.id.confirm_btn:
            if (checkInput()) {
                findPwd();
            }
            break;
        }
    }

    /**
     * 检查用户输入
     */
    private boolean checkInput() {
        // The order of checks is: phone, code and password non-empty; password length between 8
        // and 15 inclusive; isRightPwd; confirmation non-empty and equal to the password. For
        // example, a 7-character password shows register_tip4 and a 16-character one shows
        // register_tip5. Each failure shows one toast and falls through to false.
        if (StringUtils.isNotEmpty(phoneEt.getText().toString())) {
            if (StringUtils.isNotEmpty(msgCodeEt.getText().toString())) {
                if (StringUtils.isNotEmpty(newPwdEt.getText().toString())) {
                    // Length counts the characters of the text as typed, with no trimming.
                    if (newPwdEt.getText().toString().length() >= 8) {
                        if (newPwdEt.getText().toString().length() <= 15) {
                            if (StringUtils.isRightPwd(newPwdEt.getText().toString())) {
                                if (StringUtils.isNotEmpty(confirmPwdEt.getText().toString())) {
                                    if (confirmPwdEt.getText().toString().equals(newPwdEt.getText().toString())) {
                                        return true;
                                    } else {
                                        Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip4));
                                    }
                                } else {
                                    Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip3));
                                }
                            } else {
                                Utils.makeToastAndShow(this, getResources().getString(R.string.register_tip6));
                            }
                        } else {
                            Utils.makeToastAndShow(this, getResources().getString(R.string.register_tip5));
                        }
                    } else {
                        Utils.makeToastAndShow(this, getResources().getString(R.string.register_tip4));
                    }
                } else {
                    Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip2));
                }
            } else {
                Utils.makeToastAndShow(this, getResources().getString(R.string.find_tip3));
            }
        } else {
            Utils.makeToastAndShow(this, getResources().getString(R.string.find_tip1));
        }
        return false;
    }

    /**
     * 找回密码
     */
    private void findPwd() {
        FindPwdRequest request = new FindPwdRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                // Only success shows find_tip4 and closes the screen; a failure or null response
                // just closes the dialog, and the user stays on the form.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Utils.makeToastAndShow(FindPwdActivity.this, getResources().getString(R.string.find_tip4));
                    finish();
                }
            }
        }, this);
        // The fields are read again at send time, in the same click that just validated them, so
        // the values match what checkInput accepted.
        request.setMobile(phoneEt.getText().toString());
        request.setCode(msgCodeEt.getText().toString());
        request.setPassword(newPwdEt.getText().toString());
        Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
        WebUtils.doPost(request);
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        GetMsgCodeRequest request = new GetMsgCodeRequest(new Response.Listener<GetMsgCodeResponse>() {
            @Override
            public void onResponse(GetMsgCodeResponse response) {
                Utils.closeDialog();
                // The countdown starts only after the server reports success, so a failed request
                // leaves the label clickable right away.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    // 60000 ms in total, with a tick every 1000 ms.
                    time = new TimeCount(60000, 1000);
                    time.start();
                }
            }
        }, this);
        request.setMobile(phoneEt.getText().toString());
        Utils.showProgressDialog(this, getResources().getString(R.string.geting));
        WebUtils.doPost(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would update the label after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Inner class, so its callbacks can reach the outer activity's label, resources and time
     * field.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            time.cancel();
            // Restores the label's text, clickability and color, so the user can request a new
            // code.
            getMsgCodeTv.setText(getResources().getString(R.string.find_pwd_code_text));
            getMsgCodeTv.setClickable(true);
            getMsgCodeTv.setTextColor(getResources().getColor(R.color.text_black));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The label is made unclickable on each tick, so taps during the countdown do not send
            // another code request.
            getMsgCodeTv.setClickable(false);
            // Integer division truncates; for example, 59400 ms remaining shows 59.
            getMsgCodeTv.setText(millisUntilFinished / 1000 + "秒后获取");
            getMsgCodeTv.setTextColor(getResources().getColor(R.color.text_gray_label));
        }
    }
}
