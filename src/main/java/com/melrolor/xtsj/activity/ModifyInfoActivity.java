/*
 * Shows one read-only detail page picked by the "which" intent extra. A value of 1 shows the name
 * section, 2 the driver's-licence section and 3 the same section relabelled for the qualification
 * certificate. The date and image come from MyApplication.driverInfo, and the image URL is the
 * app's imageUrl prefix plus the stored relative path. initImgOptions runs before the switch
 * because cases 2 and 3 use mImageLoader and options.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.view.TitleBarView;

@ContentView(R.layout.activity_modify_info)
public class ModifyInfoActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	
	@ViewInject(R.id.name_ll)
	private LinearLayout nameLL;
	
	@ViewInject(R.id.driver_license_ll)
	private LinearLayout driverLL;
	
	@ViewInject(R.id.title_tv)
	private TextView titleTv;
	
	@ViewInject(R.id.image_title_tv)
	private TextView imageTitleTv;
	
	@ViewInject(R.id.date_tv)
	private TextView endDateTv;
	
	@ViewInject(R.id.image_iv)
	private ImageView imageIv;
	
	private DisplayImageOptions options;
	
	private ImageLoader mImageLoader;
	
	private int which;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		initImgOptions();
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra yields 1, the name page. With a null intent, which stays 0, no case
			// matches, and both sections keep their layout visibility.
			which = intent.getIntExtra("which", 1);
		}
		switch(which){
		case 1:
			nameLL.setVisibility(View.VISIBLE);
			driverLL.setVisibility(View.GONE);
			mTitleBar.setTitle("姓名", false);
			break;
		case 2:
			nameLL.setVisibility(View.GONE);
			driverLL.setVisibility(View.VISIBLE);
			mTitleBar.setTitle("驾驶证信息", false);
			if(MyApplication.getInstance().driverInfo != null){
				// Sets the text to the part before the first space of the end-date string.
				endDateTv.setText(MyApplication.getInstance().driverInfo.driverlicenseValidityDateEnd.substring(0, 
						MyApplication.getInstance().driverInfo.driverlicenseValidityDateEnd.indexOf(" ")));
				// Replaces the truncated text just set, so case 2 ends up showing the full
				// end-date string.
				endDateTv.setText(MyApplication.getInstance().driverInfo.driverlicenseValidityDateEnd);
				if(StringUtils.isNotEmpty(MyApplication.getInstance().driverInfo.driverlicenseImgPath)){
					// The full URL is the image base prefix received at login plus the relative
					// path, for example prefix + "a.jpg".
					mImageLoader.displayImage(MyApplication.getInstance().imageUrl
							+MyApplication.getInstance().driverInfo.driverlicenseImgPath, imageIv, options);
				} else {
					// Hides the image view entirely when there is no path, rather than leaving an
					// empty frame.
					imageIv.setVisibility(View.GONE);
				}
			}
			break;
		case 3:
			nameLL.setVisibility(View.GONE);
			driverLL.setVisibility(View.VISIBLE);
			// Case 3 reuses the licence section and only relabels its titles for the certificate.
			titleTv.setText("从业资格证有效期");
			imageTitleTv.setText("从业资格证图片");
			mTitleBar.setTitle("从业资格证信息", false);
			if(MyApplication.getInstance().driverInfo != null){
				// Unlike case 2, the text is not overwritten afterwards, so only the part before
				// the first space is shown.
				endDateTv.setText(MyApplication.getInstance().driverInfo.certValidityDateEnd.substring(0, 
						MyApplication.getInstance().driverInfo.certValidityDateEnd.indexOf(" ")));
				if(StringUtils.isNotEmpty(MyApplication.getInstance().driverInfo.certImgPath)){
					mImageLoader.displayImage(MyApplication.getInstance().imageUrl
							+MyApplication.getInstance().driverInfo.certImgPath, imageIv, options);
				} else {
					imageIv.setVisibility(View.GONE);
				}
			}
			break;
		}
	}
	
	private void initImgOptions() {
		// Scales images exactly to the view, caches them in memory and on disk, and honours EXIF
		// orientation.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}
	
}
