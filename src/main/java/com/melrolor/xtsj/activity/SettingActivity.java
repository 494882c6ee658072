/*
 * Settings screen that opens the protocol and privacy pages and handles logout. Logout clears the
 * user and driver data held in MyApplication and resets the version-check flag. It then closes
 * every open screen and opens login.
 */
package com.melrolor.xtsj.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.view.TitleBarView;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // The title bar, the logout button and both text links all report to this activity's
        // onClick.
        mTitleBar.setListener(this);
        
        findViewById(R.id.logout_btn).setOnClickListener(this);

        findViewById(R.id.per_protocal_tv).setOnClickListener(this);
        findViewById(R.id.per_privicy_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.per_protocal_tv:
                Utils.moveTo(this, ProtocalActivity.class);
                break;
            case R.id.per_privicy_tv:
                Utils.moveTo(this, PrivacyActivity.class);
                break;
            case R.id.logout_btn:
                loginOut();
                break;
           
        }
    }

    private void loginOut() {
    	// Resets the version-check flag and clears the three cached user objects, so no signed-in
    	// data outlives the logout.
    	MyApplication.isCheckVersion=false;
    	MyApplication.getInstance().myUserInfo=null;
    	MyApplication.getInstance().myUserInfoData=null;
    	MyApplication.getInstance().driverInfo=null;

    	Utils.makeToastAndShow(this, getResources().getString(R.string.logout_tip));
    	// Finishes every open screen, this one included, then opens login.
    	MyApplication.finishAll();
    	Utils.moveTo( SettingActivity.this, LoginActivity.class);
    	finish();
    }

 
    
 
}
