/*
 * Shows one account's trade records for one calendar month in a pull-to-refresh list. onCreate
 * reads customerId and vacctNo from the Intent, sets the range to the current month and loads page
 * 1. The date popup changes the range and reloads page 1. getPage overrides the BaseActivity hook:
 * getPageNew computes curPage, then getDetail sends the request, and its callback fills the shared
 * amountBeans list behind the adapter. curPage, ptrListView, pageTime and the paging constants are
 * inherited.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.adapter.AmountAdaptrer;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.AmountBean;
import com.melrolor.xtsj.network.request.AmountDetailRequest;
import com.melrolor.xtsj.network.response.AmountResponse;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;
import com.melrolor.xtsj.view.date.AmountDatePopwindow;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_amount_detail_list)
public class AmountDetailListActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.back_iv)
	private ImageView backIv;
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	private AmountAdaptrer amountAdaptrer;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, so it must not be replaced with a new list.
	 */
	private List<AmountBean> amountBeans = new ArrayList<AmountBean>();
	/**
	 * Range sent to the server as yyyyMMdd strings: the first and last day of the chosen month.
	 */
	private String beginDate;
	private String endDate;
	@ViewInject(R.id.date_tv)
	private TextView dateTv;
	private String customerId;
	private String vacctNo;
	/**
	 * Month number of the last popup choice, passed back to the popup; null until a choice is
	 * made.
	 */
	private String curMonth;
	/**
	 * Set once a row with transType "03" has been dropped; getPageNew then adds one to the row
	 * count so the missing row does not throw off the page arithmetic.
	 */
	private boolean isMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		Intent intent = getIntent();
		if(intent!=null){
			vacctNo=intent.getStringExtra("vacctNo");
			customerId=intent.getStringExtra("customerId");
		}
		backIv.setOnClickListener(this);
		dateTv.setOnClickListener(this);
		ptrListView = (PullToRefreshListView)findViewById(R.id.amount_list_view);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();
		amountAdaptrer = new AmountAdaptrer(this, amountBeans);
		ptrListView.getRefreshableView().setAdapter(amountAdaptrer);
		
		// getMonth is 1-based, while the Calendar helpers treat that number as a 0-based month;
		// their day arithmetic cancels the offset, so the initial range is the current month.
		beginDate=getDate(getSupportBeginDayofMonth(Integer.parseInt(getYear()),Integer.parseInt(getMonth())));
    	endDate=getDate(getSupportEndDayofMonth(Integer.parseInt(getYear()),Integer.parseInt(getMonth())));
        Utils.showProgressDialog(this, getResources().getString(R.string.geting));
        getDetail();
	}

	/**
	 * Only the date part is kept, so the times set by the Calendar helpers never reach the
	 * request.
	 */
	private String getDate(Date dt) {
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd");
        return formatter.format(dt);
	}


	/**
	 * Returns true only when getPageNew allowed a load, and in that case the request has already
	 * been sent.
	 */
	@Override
	protected boolean getPage(int type) {
		  //加载分页数据，可以加载时返回 true
		if(getPageNew(type)){
			getDetail();
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * Sets curPage for the load type. It returns false when no more pages exist, after ending the
	 * refresh animation and showing a toast. LOAD_REFRESH also resets pageTime and stores it in
	 * MyApplication. The null branch covers a list view that does not exist yet and only
	 * increments or resets the page.
	 */
	private boolean getPageNew(int type){
	      boolean ret = true;
			if(ptrListView == null){
		        switch (type)
		        {
		                case LOAD_MORE:
		                {
		                	curPage = curPage + 1;
		                	break;
		                }
		                case LOAD_REFRESH:
		                {
		                	// 重置时间
		                    pageTime = System.currentTimeMillis();
		                    MyApplication.getInstance().setPageTime(pageTime);

		                    curPage = 1;
		                    break;
		                }
		        }
	            
	    	}else{
			switch (type){
				case LOAD_MORE:{ //读取当前分页的下一页
				
	                    // The next page is derived from the rows already shown: a count that is a
	                    // whole multiple of NUMBER_PER_PAGE means the last page was full. With
	                    // NUMBER_PER_PAGE of 15 and 30 rows, curPage becomes 3; with 28 rows there
	                    // are no more records.
	                    BaseAdapter adapter = (BaseAdapter)ptrListView.getRefreshableView().getAdapter();
	                    if(isMore){
		                    // One row was removed, so the count is one short; with NUMBER_PER_PAGE
		                    // of 15, 14 rows plus one gives 15 and curPage becomes 2.
		                    if (((adapter.getCount() + 1) % NUMBER_PER_PAGE) == 0) {
		                            curPage = ((adapter.getCount() + 1) / NUMBER_PER_PAGE) + 1;
		                            break;
		                    }
		                    else {
		                    	ret = false;
		                    	ptrListviewRefreshComplete();
		                    	Utils.makeToastAndShow(this, "已经没有更多记录" , Toast.LENGTH_SHORT);
		                    	break;
		                    }
	                    }else{
	                    	if ((adapter.getCount() % NUMBER_PER_PAGE) == 0) {
	                            curPage = (adapter.getCount() / NUMBER_PER_PAGE) + 1;
	                            break;
	                    }
	                    else {
	                    	ret = false;
	                    	ptrListviewRefreshComplete();
	                    	Utils.makeToastAndShow(this, "已经没有更多记录" , Toast.LENGTH_SHORT);
	                    	break;
	                    }
	                    }
	                    
	                    
	            }
			// A first-page load; every LOAD_MORE path leaves the switch by break before reaching
			// this case.
			case LOAD_REFRESH:{ //刷新读取分页的第一页
						// 重置时间
	                    pageTime = System.currentTimeMillis();
	                    MyApplication.getInstance().setPageTime(pageTime);

	                    curPage = 1;
	                    break;
					}	
				}
			}
			
		return ret;
	}
	
	
	private void getDetail(){
		AmountDetailRequest  amountDetailRequest = new AmountDetailRequest(new Response.Listener<AmountResponse>(){
			@Override
			public void onResponse(AmountResponse response) {
				// The dialog and refresh state are cleared before any outcome is handled,
				// including failure.
				Utils.closeDialog();
				ptrListviewRefreshComplete();
				onLoaded(ptrListView);
				if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
					if(response.data!=null&&response.data.bizContent!=null){
						if(response.data.bizContent.vacctTradeList==null||response.data.bizContent.vacctTradeList.size()==0){
							// An empty reply on page 1 empties the list; on a later page the rows
							// already shown are kept and only the toast appears.
							if(curPage==1){
								amountBeans.clear();
								amountAdaptrer.notifyDataSetChanged();
							}
							Utils.makeToastAndShow(AmountDetailListActivity.this, getResources().getString(R.string.get_null));
						}else{
							// Page 1 replaces the list; later pages append to it.
							if(curPage==1){
								amountBeans.clear();
							}
							List<AmountBean> list = response.data.bizContent.vacctTradeList;
							amountBeans.addAll(list);
							// At most the first "03" row in the whole list is removed per reply.
							// The break directly after remove ends the for-each before its
							// iterator sees the changed list, which could otherwise throw
							// ConcurrentModificationException.
							for(AmountBean bean:amountBeans){
								if(bean.transType.equals("03")){
									amountBeans.remove(bean);
									isMore =true;
									break;
								}
							}
							// The list can only be empty here if the removed row was the only one.
							if(amountBeans.size()==0){
								amountAdaptrer.notifyDataSetChanged();
								Utils.makeToastAndShow(AmountDetailListActivity.this, getResources().getString(R.string.get_null));
								return;
							}
							amountAdaptrer.notifyDataSetChanged();
						}
					}
				}else{
					Utils.makeToastAndShow(AmountDetailListActivity.this, getResources().getString(R.string.get_failed));	
				}
			}
			
		},this);
		amountDetailRequest.setCustomerId(customerId);
		amountDetailRequest.setVacctNo(vacctNo);
		// The page number and a page size of 15 go out as strings; beginDate and endDate must
		// already be set.
		amountDetailRequest.setQueryPage(curPage+"");
		amountDetailRequest.setShowNum("15");
		amountDetailRequest.setBeginDate(beginDate);
		amountDetailRequest.setEndDate(endDate);
		WebUtils.doPost(amountDetailRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.date_tv:
			AmountDatePopwindow amountDatePopwindow = new AmountDatePopwindow(this, curMonth);
			amountDatePopwindow.setBirthdayListener(new AmountDatePopwindow.OnBirthListener() {
				
				@Override
				public void onClick(String year, String month) {
					dateTv.setText(year+month);
					// The last character of year and month is dropped before parsing, so the popup
					// values carry a one-character suffix; dateTv shows them unparsed. The range
					// and page are then reset and page 1 reloads.
					beginDate=getDate(getSupportBeginDayofMonth(Integer.parseInt(year.substring(0, year.length()-1)),Integer.parseInt(month.substring(0, month.length()-1))));
					curMonth = month.substring(0, month.length()-1);
					endDate=getDate(getSupportEndDayofMonth(Integer.parseInt(year.substring(0, year.length()-1)),Integer.parseInt(month.substring(0, month.length()-1))));
					curPage=1;
					Utils.showProgressDialog(AmountDetailListActivity.this, getResources().getString(R.string.geting));
					getDetail();
				}
			});
			amountDatePopwindow.showPopupWindow(v);
			break;

		default:
			break;
		}
	}
	/**
	 * Returns the first day of the month numbered monthOfYear in 1-based terms. Calendar.MONTH is
	 * 0-based, so 3 selects April 1; stepping back a day gives March 31, and setting the day to 1
	 * gives March 1. With 12, MONTH rolls over to January of the next year, and the step back
	 * lands in December.
	 */
	public static Date getSupportBeginDayofMonth(int year, int monthOfYear) {  
        Calendar cal = Calendar.getInstance();  
        cal.set(Calendar.YEAR, year);  
        cal.set(Calendar.MONTH, monthOfYear);  
        cal.set(Calendar.DAY_OF_MONTH, 1);  
        cal.set(Calendar.HOUR_OF_DAY, 0);  
        cal.set(Calendar.MINUTE, 0);  
        cal.set(Calendar.SECOND, 0);  
        cal.add (Calendar.DATE,-1);      
        cal.getTime ();      
        cal.set (Calendar.DATE, 1);    
    
        Date firstDate = cal.getTime ();  
    
        return firstDate;  
    }
	/**
	 * Works the same way for the last day: monthOfYear 3 gives April 1 at 23:59:59, and one day
	 * back is March 31. That value is captured before the later set, which does not change the
	 * result.
	 */
	public static Date getSupportEndDayofMonth(int year, int monthOfYear) {  
        Calendar cal = Calendar.getInstance();  
        cal.set(Calendar.YEAR, year);  
        cal.set(Calendar.MONTH, monthOfYear);  
        cal.set(Calendar.DAY_OF_MONTH, 1);  
        cal.set(Calendar.HOUR_OF_DAY, 23);  
        cal.set(Calendar.MINUTE, 59);  
        cal.set(Calendar.SECOND, 59);  
        cal.add (Calendar.DATE,-1);      
        Date lastDate = cal.getTime ();      
        cal.set (Calendar.DATE, 1);    
    
        cal.getTime ();  
    
        return lastDate;  
	}
	
	/**
	 * Current month as 1-based text, for example "4" for April; onCreate parses it back to an int.
	 */
	private String getMonth() {
		Calendar c=Calendar.getInstance();
		return (c.get(Calendar.MONTH)+1)+"";
	}

	/**
	 * Current year as text; onCreate parses it back to an int.
	 */
	private String getYear() {
		Calendar c=Calendar.getInstance();
		return c.get(Calendar.YEAR)+"";
	}

}
