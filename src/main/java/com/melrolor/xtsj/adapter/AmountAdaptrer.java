/*
 * Binds transaction history rows of AmountBean to item_amount_detail views. For each row, the
 * transType code picks a label, a sign and a text color, as listed in the comment inside getView.
 * The stored date and time strings are parsed together and shown in a readable format. The amount
 * string is parsed as an integer and passed with 100 to StringUtils.toFloat before display.
 */
package com.melrolor.xtsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.model.AmountBean;
import com.melrolor.xtsj.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 收支明细 适配器
 * */
public class AmountAdaptrer extends BaseAdapter {
	
	private Context context;
	private List<AmountBean> amountBeans;

	public AmountAdaptrer(Context cx,List<AmountBean> beans){
		this.context = cx;
		this.amountBeans = beans;
	}
	
	@Override
	public int getCount() {
		return amountBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return amountBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_amount_detail, null);
			// Setting the tag before the lookups is fine, because the holder is the same object
			// that is filled just below.
			convertView.setTag(viewHolder);
			viewHolder.noteTv = (TextView)convertView.findViewById(R.id.note_tv);
			viewHolder.dateTv = (TextView)convertView.findViewById(R.id.date_tv);
			viewHolder.amountTv = (TextView)convertView.findViewById(R.id.amount_tv);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		AmountBean amountBean = amountBeans.get(position);
		// These defaults apply to any unrecognised code: the note then starts with "-", and the
		// amount has no sign and uses the tab_bg color.
		String type = "";
		String moneyType = "";
		int moneyColor = context.getResources().getColor(R.color.tab_bg);
//		00-出金，01-入金，02-冲正             
		if(amountBean.transType.equals("00")){
			type = "出金"; 
			moneyType = "-";
			moneyColor = context.getResources().getColor(R.color.BLACK);
			viewHolder.amountTv.setTextColor(moneyColor);
			// tradeAmt must be an integer string, or Integer.parseInt throws out of getView.
			viewHolder.amountTv.setText( "-"+StringUtils.toFloat(Integer.parseInt(amountBean.tradeAmt),100)+"");
		}
		if(amountBean.transType.equals("01")){
			type = "入金";
			moneyType = "+";
			moneyColor =context.getResources().getColor(R.color.tab_bg);
			
		}
		if(amountBean.transType.equals("02")){
			type = "冲正";
			moneyColor =context.getResources().getColor(R.color.tab_bg);
			moneyType = "+";
		}
		viewHolder.noteTv.setText(type+"-"+amountBean.riaAccountName);
		// transDate followed by transTime must form the 14-digit pattern yyyyMMddHHmmss, which is
		// then shown as yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat dfnew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = df.parse(amountBean.transDate
					+ "" + amountBean.transTime);
			viewHolder.dateTv.setText(dfnew.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		// Runs for every row, so the sign and color chosen above always set the final amount text.
		viewHolder.amountTv.setTextColor(moneyColor);
		viewHolder.amountTv.setText( moneyType+StringUtils.toFloat(Integer.parseInt(amountBean.tradeAmt),100)+"");
		return convertView;
	}
	
	class ViewHolder{
		TextView noteTv;
		TextView amountTv;
		TextView dateTv;
	}


}
