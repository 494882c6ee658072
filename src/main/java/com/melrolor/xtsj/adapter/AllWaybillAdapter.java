/*
 * Binds a list of waybills to item_waybill rows, each showing project, route, goods, remark,
 * price, a status label and an action button. The adapter keeps the caller's list by reference, so
 * the caller owns it and must call notifyDataSetChanged after changing it. getView reuses recycled
 * rows through a ViewHolder stored in the row's tag, and it resets the button's visibility for
 * every known type so that a reused row does not keep the previous row's state. Button taps are
 * not handled here: each one is passed to the GoodOperateListener with the row's bean and its
 * waybillType.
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

public class AllWaybillAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Receives every button tap and must not be null, since each click calls it directly.
	 */
	private GoodOperateListener goodOperateListener;
	private List<WayBillBean> wayBillBeans;

	public AllWaybillAdapter(Context cx, List<WayBillBean> beans,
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
		// Uses the position as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated and are then cached in the
		// ViewHolder set as the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_waybill, null);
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
			viewHolder.waybill_statue_tv = (TextView) convertView
					.findViewById(R.id.waybill_statue_tv);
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
		// Each known type sets the visibility explicitly, so a row reused from an ALLARRIVE item
		// (GONE) becomes visible again. For an unknown type, the label, button text and visibility
		// are whatever the recycled row last showed.
		switch (wayBillBean.waybillType) {
		case Constant.PICKUP:
			viewHolder.operateBtn.setVisibility(View.VISIBLE);
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.home_table_pickup_text));
			viewHolder.waybill_statue_tv.setText("待接货");
			break;
		case Constant.ARRIVE:
			viewHolder.operateBtn.setVisibility(View.VISIBLE);
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.arrive_text));
			viewHolder.waybill_statue_tv.setText("待送达");

			break;

		// LOAD and TRANSPORT share ARRIVE's button text and its "pending delivery" status label.
		case Constant.LOAD:
			viewHolder.operateBtn.setVisibility(View.VISIBLE);
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.arrive_text));
			viewHolder.waybill_statue_tv.setText("待送达");
			break;
		case Constant.TRANSPORT:
			viewHolder.operateBtn.setVisibility(View.VISIBLE);
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.arrive_text));
			viewHolder.waybill_statue_tv.setText("待送达");
			break;
		case Constant.ALLARRIVE:
			// GONE removes the button and its space, so delivered rows offer no action.
			viewHolder.operateBtn.setVisibility(View.GONE); 
			viewHolder.operateBtn.setText(context.getResources().getString(
					R.string.allarrive_text));
			viewHolder.waybill_statue_tv.setText("已送达");
			break;

		default:
			break;
		}
		// A new listener is attached on every bind and holds this position's bean, so a reused
		// button reports the current row and not the one it was first made for.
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
		TextView waybill_statue_tv;
	}

}
