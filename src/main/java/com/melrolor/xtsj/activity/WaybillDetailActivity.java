/*
 * Shows one waybill passed in through the launching Intent and lets the driver move it to its next
 * status. onCreate injects the views, prepares the image options and, only when the "wayBillBean"
 * extra is present, calls showData to fill the screen and wire the action button. A tap on that
 * button calls operate, which posts an OperateRequest. The Volley response listener then closes
 * the progress dialog and toasts success or failure. The waybill bean is read by both steps but is
 * never changed here, so the label and the type checked in the response stay at their value from
 * before the submit.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.WayBillBean;
import com.melrolor.xtsj.network.request.OperateRequest;
import com.melrolor.xtsj.network.response.BaseResponse;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 运单详情
 * 
 * */
@ContentView(R.layout.activity_waybill_detail)
public class WaybillDetailActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	@ViewInject(R.id.good_start_address_tv)
	private TextView startAddressTv;

	@ViewInject(R.id.good_end_address_tv)
	private TextView endAddressTv;

	@ViewInject(R.id.good_remark_tv)
	private TextView remarkTv;

	@ViewInject(R.id.good_price_tv)
	private TextView priceTv;

	/**
	 * Action button whose label and visibility showData picks from waybillType.
	 */
	@ViewInject(R.id.recipt_btn)
	private TextView operate;

	@ViewInject(R.id.good_reciept_name_tv)
	private TextView contacterNameTv;

	@ViewInject(R.id.good_reciept_phone_tv)
	private TextView contacterPhoneTv;

	@ViewInject(R.id.good_mileage_tv)
	private TextView mileageTv;

	@ViewInject(R.id.good_icon_iv)
	private ImageView goodIv;
	
	/**
	 * Both are set once in initImgOptions, which must run before showData loads the goods image.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	/**
	 * Comes only from the Intent extra; operate reads its id and type, so operate must not run
	 * before this is set.
	 */
	private WayBillBean wayBillBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the next line, because mTitleBar is null until injection.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		initImgOptions();
		Intent intent = getIntent();
		if (intent != null) {
			wayBillBean = (WayBillBean) intent
					.getSerializableExtra("wayBillBean");
			// Without the extra, showData never runs, so the layout keeps its default texts and
			// the action button gets no click listener.
			if (wayBillBean != null) {
				showData();
			}
		}
	}
	

	private void initImgOptions() {
		// Requests exact-size scaling, memory and disk caching, and image rotation from EXIF data.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}

	private void showData() {
		startAddressTv.setText(wayBillBean.loadAreaRegion
				+ wayBillBean.loadAddress);
		endAddressTv.setText(wayBillBean.unloadAreaRegion
				+ wayBillBean.unloadAddress);
		// For example, goodsName "Cement", waybillAmount 20 and measureUnit "t" give the title
		// "Cement[20t]".
		mTitleBar.setTitle(wayBillBean.goodsName + "["
				+ wayBillBean.waybillAmount + wayBillBean.measureUnit + "]",
				false);
		remarkTv.setText(wayBillBean.remark);
		priceTv.setText("￥" + wayBillBean.contractMoney);
		// PICKUP gets the pickup label, while ARRIVE, LOAD and TRANSPORT share the arrive label.
		// An unknown type keeps the layout's default text.
		switch (wayBillBean.waybillType) {
		case Constant.PICKUP:
			operate.setText(getResources().getString(
					R.string.home_table_pickup_text));
			break;
		case Constant.ARRIVE:
			operate.setText(getResources().getString(R.string.arrive_text));

			break;

		case Constant.LOAD:
			operate.setText(getResources().getString(R.string.arrive_text));

			break;
		case Constant.TRANSPORT:
			operate.setText(getResources().getString(R.string.arrive_text));

			break;
		case Constant.ALLARRIVE:
			// INVISIBLE hides the button but keeps its space in the layout, and a hidden button
			// receives no taps.
			operate.setVisibility(View.INVISIBLE);
			operate.setText(getResources().getString(R.string.allarrive_text)); // 已经到达目的地
			break;

		default:
			break;
		}
		// Attached for every type, but it can only fire while the button is visible.
		operate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				operate();
			}

		});
		contacterNameTv.setText(wayBillBean.consigneeName);
		contacterPhoneTv.setText(wayBillBean.consigneeMobile);
		mileageTv.setText(wayBillBean.transportMileage + "KM");
		// The full URL is the application's imageUrl base followed by the relative goodsImgPath.
		// With no path, GONE also removes the image's space.
		if(StringUtils.isNotEmpty(wayBillBean.goodsImgPath)){
			mImageLoader.displayImage(
					MyApplication.getInstance().imageUrl
							+ wayBillBean.goodsImgPath, goodIv,
					options);
		}else{
			goodIv.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps PICKUP to the ARRIVE status and any other type to ALLARRIVE, then posts the request
	 * while a progress dialog is showing.
	 */
	private void operate() {

		OperateRequest operateRequest = new OperateRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse resp) {
						Utils.closeDialog();
						// A null response or any code other than REQUEST_SUCCESS counts as
						// failure. The toast wording is chosen by whether the waybill was a
						// pickup.
						if (resp != null && resp.getCode() == Constant.REQUEST_SUCCESS) {
							if (wayBillBean.waybillType == Constant.PICKUP) {
								Utils.makeToastAndShow(
										WaybillDetailActivity.this,
										getResources().getString(
												R.string.pickup_success));
							} else {
								Utils.makeToastAndShow(
										WaybillDetailActivity.this,
										getResources()
												.getString(
														R.string.goods_arrive_success));
							}

						} else {
							if (wayBillBean.waybillType == Constant.PICKUP) {
								Utils.makeToastAndShow(
										WaybillDetailActivity.this,
										getResources().getString(
												R.string.pickup_failed));
							} else {
								Utils.makeToastAndShow(
										WaybillDetailActivity.this,
										getResources()
												.getString(
														R.string.goods_arrive_failed));
							}
						}
					}
				}, this);
		operateRequest.setId(wayBillBean.id);
		// A pickup moves to ARRIVE, while LOAD, TRANSPORT and ARRIVE all jump straight to
		// ALLARRIVE.
		if (wayBillBean.waybillType == Constant.PICKUP) {
			operateRequest.setWaybillType(String.valueOf(Constant.ARRIVE));
		} else {
			operateRequest
					.setWaybillType(String.valueOf(Constant.ALLARRIVE));
		}
		// Needs MyApplication's driverInfo to be set, or reading its name fails before the request
		// is sent.
		operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);
		// The dialog opens before the post and is closed first thing in onResponse.
		Utils.showProgressDialog(this,
				getResources().getString(R.string.commiting));
		WebUtils.doPost(operateRequest);
	}

}
