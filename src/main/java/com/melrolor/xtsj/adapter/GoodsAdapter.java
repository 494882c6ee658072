/*
 * Binds waybills to item_good rows showing project, route, goods, remark, price and an action
 * button, reusing rows through a ViewHolder kept in the tag. It works like AllWaybillAdapter
 * except that it has no status label and never changes the button's visibility, so every row keeps
 * a tappable button, ALLARRIVE rows included. The caller's list is kept by reference, and each tap
 * is passed to the GoodOperateListener with the row's bean and waybillType.
 */
package com.melrolor.xtsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.lister.GoodOperateListener;
import com.melrolor.xtsj.model.WayBillBean;

import java.util.List;

/**
 * 货源 adapters
 * */
public class GoodsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must not be null; each button tap calls it directly.
	 */
	private GoodOperateListener goodOperateListener;
	private List<WayBillBean> wayBillBeans;

	public GoodsAdapter(Context cx, List<WayBillBean> beans,
			GoodOperateListener listener) {
		this.context = cx;
		this.wayBillBeans = beans;
		this.goodOperateListener = listener;
	}

	@Override
	public int getCount() {
		return wayBillBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return wayBillBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_good, null);
			viewHolder.projectNameTv = (TextView) convertView
					.findViewById(R.id.project_name_tv);
			viewHolder.startAddressTv = (TextView) convertView
					.findViewById(R.id.start_address_tv);
			viewHolder.endAddressTv = (TextView) convertView
					.findViewById(R.id.end_address_tv);
			viewHolder.goodInfoTv = (TextView) convertView
					.findViewById(R.id.good_info_tv);
			viewHolder.remarkTv = (TextView) convertView
					.findViewById(R.id.project_remark_tv);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.project_good_price_tv);
			viewHolder.operateBtn = (TextView) convertView
					.findViewById(R.id.pickup_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WayBillBean wayBillBean = wayBillBeans.get(position);
		viewHolder.projectNameTv.setText(wayBillBean.projectName);
		viewHolder.startAddressTv.setText(wayBillBean.loadAreaRegion
				+ wayBillBean.loadAddress);
		viewHolder.endAddressTv.setText(wayBillBean.unloadAreaRegion
				+ wayBillBean.unloadAddress);
		viewHolder.goodInfoTv.setText(wayBillBean.goodsName + "["
				+ wayBillBean.waybillAmount + wayBillBean.measureUnit + "]");
		viewHolder.remarkTv.setText(wayBillBean.remark);
		viewHolder.priceTv.setText("￥" + wayBillBean.contractMoney);
		// Only the button text depends on the type: PICKUP gets the pickup text, ARRIVE, LOAD and
		// TRANSPORT share the arrive text, and ALLARRIVE gets the delivered text. An unknown type
		// keeps the recycled row's text.
		switch (wayBillBean.waybillType) {
		case Constant.PICKUP:
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.home_table_pickup_text));
			break;
		case Constant.ARRIVE:
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.arrive_text));
			break;
		case Constant.LOAD:
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.arrive_text));
			break;
		case Constant.TRANSPORT:
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.arrive_text));
			break;
		case Constant.ALLARRIVE:
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.allarrive_text));
			break;

		default:
			break;
		}
		// Rebound on every call so the listener holds this position's bean even after the row view
		// is reused.
		viewHolder.operateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goodOperateListener.onClick(wayBillBean, wayBillBean.waybillType);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView projectNameTv;
		TextView startAddressTv;
		TextView endAddressTv;
		TextView goodInfoTv;
		TextView remarkTv;
		TextView priceTv;
		TextView operateBtn;
	}

}
