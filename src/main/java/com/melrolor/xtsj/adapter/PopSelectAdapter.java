/*
 * Shows a list of ServerUrl entries as item_pop rows, one name per row. The entry whose statue
 * flag is true is drawn white on tab_bg, and the rest black on white. It uses the same holder
 * pattern as the bank-card adapter and keeps the caller's list by reference, so changes need
 * notifyDataSetChanged to appear.
 */
package com.melrolor.xtsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.model.ServerUrl;

import java.util.List;

public class PopSelectAdapter extends BaseAdapter {

    private Context context;

    private List<ServerUrl> typeBeans;

    public PopSelectAdapter(Context context, List<ServerUrl> typeBeans) {
        this.context = context;
        this.typeBeans = typeBeans;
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
        // The position doubles as the id, since no stable id is taken from ServerUrl.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop, null);
            convertView.setTag(viewHolder);
            viewHolder.typeTv = (TextView) convertView.findViewById(R.id.name_tv);
        } else {
            // A recycled row already carries its ViewHolder as its tag, so no findViewById is
            // needed here.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ServerUrl typeBean = typeBeans.get(position);
        // Null entries are not bound, leaving whatever text and colours the recycled view had.
        if (typeBean != null) {
            viewHolder.typeTv.setText(typeBean.name);
            if (typeBean.statue){
                viewHolder.typeTv.setTextColor(context.getResources().getColor(R.color.WHITE));
                viewHolder.typeTv.setBackgroundColor(context.getResources().getColor(R.color.tab_bg));
            }else {
                viewHolder.typeTv.setTextColor(context.getResources().getColor(R.color.BLACK));
                viewHolder.typeTv.setBackgroundColor(context.getResources().getColor(R.color.WHITE));
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView typeTv;
    }
}
