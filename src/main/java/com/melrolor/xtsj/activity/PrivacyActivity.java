/*
 * Shows the privacy policy screen, whose content comes from its layout; onCreate only injects the
 * views and registers the activity as the title bar's listener.
 */
package com.melrolor.xtsj.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 隐私政策界面
 *
 */
@ContentView(R.layout.activity_privacy)
public class PrivacyActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);

	}

}
