/*
 * Binds the user's bank cards to item_bank_card rows, reusing recycled rows through a ViewHolder
 * kept in the tag. Each row shows the bank name and a masked account number. A null entry leaves
 * the recycled row as it was.
 */
package com.melrolor.xtsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.model.BankCardBean;

import java.util.List;

/**
 * 银行卡 适配器
 * 
 * */
public class BankCardAdapter extends BaseAdapter {

	private Context context;
	private List<BankCardBean> bankCardBeans;

	public BankCardAdapter(Context cx, List<BankCardBean> beans) {
		this.context = cx;
		this.bankCardBeans = beans;
	}

	@Override
	public int getCount() {
		return bankCardBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return bankCardBeans.get(position);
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
					R.layout.item_bank_card, null);
			convertView.setTag(viewHolder);
			viewHolder.bankCardNameTv = (TextView) convertView
					.findViewById(R.id.bank_card_name_tv);
			viewHolder.bankCardNumbTv = (TextView) convertView
					.findViewById(R.id.bank_card_numb_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BankCardBean bankCardBean = bankCardBeans.get(position);
		if (bankCardBean != null) {
			viewHolder.bankCardNameTv.setText(bankCardBean.bankName);
			// first four and last four digits, the rest masked
			viewHolder.bankCardNumbTv.setText(bankCardBean.bankAccountNo
					.substring(0, 4)
					+ "********"
					+ bankCardBean.bankAccountNo.substring(bankCardBean.bankAccountNo.length() - 4));
		}
		return convertView;
	}

	class ViewHolder {
		TextView bankCardNameTv;
		TextView bankCardNumbTv;
	}
}
