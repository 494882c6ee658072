/*
 * Builds the personal menu screen: it shows the signed-in user's name and sends taps on its rows
 * to the account, authentication info, privacy and protocol screens, the phone dialer, or logout.
 * The fragment is the single click listener for every row, and onClick picks the action by view
 * id. Logout clears the user data held on the MyApplication singleton before moving to
 * LoginActivity.
 */
package com.melrolor.xtsj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.activity.AuthenticationInfoActivity;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.activity.MyAccountActivity;
import com.melrolor.xtsj.activity.PrivacyActivity;
import com.melrolor.xtsj.activity.ProtocalActivity;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.utils.Utils;

public class MyMyFragment extends BaseFragment implements View.OnClickListener{
    private TextView nameTv, myAccountTv;

    public MyMyFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my_my, null);
        myAccountTv = (TextView) view.findViewById(R.id.per_my_account_tv);
        myAccountTv.setOnClickListener(this);
        view.findViewById(R.id.per_authentication_info_tv).setOnClickListener(this);
        view.findViewById(R.id.per_setting_tv).setOnClickListener(this);
        view.findViewById(R.id.per_protocal_tv).setOnClickListener(this);
        view.findViewById(R.id.per_server_tel_tv).setOnClickListener(this);
        view.findViewById(R.id.logout_btn).setOnClickListener(this);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        // Reads myUserInfo while the view is being built, so it must be non-null here; loginOut
        // sets it to null.
        nameTv.setText(MyApplication.getInstance().myUserInfo.name);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // A view id with no case here is ignored.
        switch(v.getId()) {
            case R.id.per_my_account_tv:
                Utils.moveTo(getActivity(), MyAccountActivity.class);
                break;
            case R.id.per_authentication_info_tv:
                Utils.moveTo(getActivity(), AuthenticationInfoActivity.class);
                break;
            case R.id.per_setting_tv:
                Utils.moveTo(getActivity(), PrivacyActivity.class);
                break;
            case R.id.per_protocal_tv:
                Utils.moveTo(getActivity(), ProtocalActivity.class);
                break;
            case R.id.per_server_tel_tv:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "555-0100"));
                startActivity(intent);
                break;
            case R.id.logout_btn:
                loginOut();
                break;
        }
    }

    /**
     * Resets the static isCheckVersion flag and nulls the three session fields on the singleton,
     * then shows the logout toast while the activity is still alive, opens LoginActivity, and
     * finishes the host activity so Back does not lead to it.
     */
    private void loginOut() {
        MyApplication.isCheckVersion = false;
        MyApplication.getInstance().myUserInfo = null;
        MyApplication.getInstance().myUserInfoData = null;
        MyApplication.getInstance().driverInfo = null;
        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.logout_tip));
        Utils.moveTo(getActivity(), LoginActivity.class);
        getActivity().finish();
    }
}
