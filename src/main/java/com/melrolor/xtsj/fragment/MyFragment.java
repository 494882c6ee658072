/*
 * Builds the profile and menu screen. initView registers this fragment as the click handler for
 * seven views and shows the driver's name. onClick routes by view id to other screens, the phone
 * dialer or logout. Logout clears the session fields held on the application and returns to login.
 * No pull list is set up, so ptrListView stays null and BaseFragment skips the refresh wiring.
 */
package com.melrolor.xtsj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.activity.MyWaybillActivity;
import com.melrolor.xtsj.activity.PerInfoActivity;
import com.melrolor.xtsj.activity.PrivacyActivity;
import com.melrolor.xtsj.activity.ProtocalActivity;
import com.melrolor.xtsj.activity.SettingActivity;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.utils.Utils;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private TextView nameTv;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        view.findViewById(R.id.per_setting_tv).setOnClickListener(this);
        view.findViewById(R.id.per_info_ll).setOnClickListener(this);
        view.findViewById(R.id.my_waybill_tv).setOnClickListener(this);
        view.findViewById(R.id.logout_btn).setOnClickListener(this);
        view.findViewById(R.id.per_protocal_tv).setOnClickListener(this);
        view.findViewById(R.id.per_privicy_tv).setOnClickListener(this);
        view.findViewById(R.id.per_server_tel_tv).setOnClickListener(this);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        // Reads driverInfo, so it must already be set when this view is built. loginOut sets it to
        // null.
        nameTv.setText(MyApplication.getInstance().driverInfo.name);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.per_protocal_tv:
                Utils.moveTo(getActivity(), ProtocalActivity.class);
                break;
            case R.id.per_privicy_tv:
                Utils.moveTo(getActivity(), PrivacyActivity.class);
                break;
            case R.id.logout_btn:
                loginOut();
                break;
            case R.id.per_info_ll:
                Utils.moveTo(getActivity(), PerInfoActivity.class);
                break;
            case R.id.my_waybill_tv:
                Utils.moveTo(getActivity(), MyWaybillActivity.class);
                break;
            case R.id.per_setting_tv:
                Utils.moveTo(getActivity(), SettingActivity.class);
                break;
            case R.id.per_server_tel_tv:
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0123-45678901"));
                startActivity(intent);
                break;
        }

    }

    /**
     * Clears the version-check flag and the three user fields, then opens login. Only the host
     * activity is finished, unlike requestErrorLogined, which finishes all activities.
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
