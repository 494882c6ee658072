/*
 * Shows a list of BankBean items, one bank name per row. getCount and getItem read the list passed
 * in by the caller, not a copy, so changes the caller makes to that list appear on the next
 * redraw. getView reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package com.melrolor.xtsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.model.BankBean;

import java.util.List;

/**
 * 银行列表 适配器
 */
public class BankAdapter extends BaseAdapter {

    private Context context;
    private List<BankBean> bankBeans;

    public BankAdapter(Context cx, List<BankBean> beans) {
        this.context = cx;
        this.bankBeans = beans;
    }

    @Override
    public int getCount() {
        return bankBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return bankBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when the list has none to recycle; the holder keeps the TextView
        // so findViewById runs once per row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
            viewHolder.bankNameTv = (TextView) convertView.findViewById(R.id.bank_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, for new and recycled rows alike, because a reused row still shows its
        // previous bank.
        viewHolder.bankNameTv.setText(bankBeans.get(position).bankName);
        return convertView;
    }

    class ViewHolder {
        TextView bankNameTv;
    }
}
