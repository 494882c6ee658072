/*
 * Binds TypeBean choices to item_pop rows in a popup list and draws each row as selected or
 * unselected according to its statue flag. The caller changes the flags in its own list, which
 * this adapter holds by reference, and then calls notifyDataSetChanged so the colors update.
 */
package com.melrolor.xtsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.model.TypeBean;

import java.util.List;

/**
 * 弹出窗口 账户分列 选择
 * 
 * */
public class PopAccountAttrAdapter extends BaseAdapter {

	private Context context;
	private List<TypeBean> typeBeans;

	public PopAccountAttrAdapter(Context cx, List<TypeBean> beans) {
		this.context = cx;
		this.typeBeans = beans;
	}

	@Override
	public int getCount() {
		return typeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return typeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pop, null);
			convertView.setTag(viewHolder);
			viewHolder.typeTv = (TextView) convertView
					.findViewById(R.id.name_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TypeBean typeBean = typeBeans.get(position);
		// A null entry leaves the recycled row showing its previous text and colors.
		if (typeBean != null) {
			viewHolder.typeTv.setText(typeBean.name);
			// A true flag draws white text on tab_bg, and a false flag draws black text on white.
			// Both branches set both colors, so a reused row never keeps the highlight from
			// another row.
			if (typeBean.statue) {
				viewHolder.typeTv.setTextColor(context.getResources().getColor(
						R.color.WHITE));
				viewHolder.typeTv.setBackgroundColor(context.getResources()
						.getColor(R.color.tab_bg));
			} else {
				viewHolder.typeTv.setTextColor(context.getResources().getColor(
						R.color.BLACK));
				viewHolder.typeTv.setBackgroundColor(context.getResources()
						.getColor(R.color.WHITE));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView typeTv;
	}

}
