/*
 * Abstract base for the app's fragments. It supplies pull-to-refresh paging, handling of Volley
 * errors and bitmap decoding. onCreateView calls the subclass's initView. If that call assigned
 * ptrListView, it enables both pull directions with this fragment as the listener. Pull-down and
 * pull-up reach getPage, which sets curPage and pageTime so a subclass can request that page. As
 * the request error listener, it maps each error type to a toast or to a forced return to the
 * login screen.
 */
package com.melrolor.xtsj.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.network.exception.CustomResponseError;
import com.melrolor.xtsj.network.exception.TokenInvalid;
import com.melrolor.xtsj.network.exception.TokenInvalidNull;
import com.melrolor.xtsj.utils.Logger;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshBase;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, Response.ErrorListener {
    /**
     * Type codes passed to getPage by the two pull callbacks.
     */
    public static final int LOAD_MORE = 1;
    public static final int LOAD_REFRESH = 2;
    /**
     * Page size. getPage infers that more pages exist only when the adapter's count is an exact
     * multiple of it.
     */
    public static final int NUMBER_PER_PAGE = 15;
    /**
     * Read only by findViewById, which returns null while this is null.
     */
    protected FrameLayout mainLayout;
    public PullToRefreshListView ptrListView = null;

    public abstract void initData(Bundle savedInstanceSatate);

    public abstract View initView(LayoutInflater inflater);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getPage(LOAD_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getPage(LOAD_MORE);
    }

    /**
     * 界面生命周期方法
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceSatate) {
        super.onActivityCreated(savedInstanceSatate);
        // Runs after onCreateView, so the views built in initView already exist when initData is
        // called.
        initData(savedInstanceSatate);
    }

    @Override
    public void onCreate(Bundle savedInstanceSatate) {
        super.onCreate(savedInstanceSatate);
        // Kept for later toasts, such as the one in getPage.
        mContext = getActivity();
        ((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // initView must assign ptrListView before returning, or the pull gestures are never wired
        // to this fragment.
        view = initView(paramLayoutInflater);
        if (ptrListView != null) {
            ptrListView.setPullLoadEnabled(true);
            ptrListView.setPullRefreshEnabled(true);
            ptrListView.setOnRefreshListener(this);
        }
        return view;
    }

    public void setLastUpdateTime(PullToRefreshListView ptrLv) {
        String time = getStringDate();
        ptrLv.setLastUpdatedLabel(time);
    }

    public String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * Ends both pull animations on the given list without touching its label.
     * ptrListviewRefreshComplete below also stamps the current time.
     */
    public void onLoaded(PullToRefreshListView ptrLv) {
        if (ptrLv != null) {
            ptrLv.onPullDownRefreshComplete();
            ptrLv.onPullUpRefreshComplete();
        }
    }


    public void ptrListviewRefreshComplete() {
        if (ptrListView != null) {
            ptrListView.onPullDownRefreshComplete();
            ptrListView.onPullUpRefreshComplete();
            ptrListView.setLastUpdatedLabel(getStringDate());
        }
    }

    public View view = null;
    public Context mContext = null;

    protected int curPage = 1;
    protected long pageTime = 0;

    /**
     * Without a list view, LOAD_MORE just increments curPage. With one, the next page is derived
     * from the rows already loaded. An unknown type leaves everything unchanged and returns true.
     */
    protected boolean getPage(int type) {
        if (ptrListView == null) {
            switch (type) {
                case LOAD_MORE:
                    curPage++;
                    break;
                case LOAD_REFRESH:
                    pageTime = System.currentTimeMillis();
                    MyApplication.getInstance().setPageTime(pageTime);
                    curPage = 1;
                    break;
            }
            return true;
        } else {
            switch (type) {
                case LOAD_MORE:
                    // Assumes the list's adapter is a BaseAdapter.
                    BaseAdapter ba = (BaseAdapter) ptrListView.getRefreshableView().getAdapter();
                    // A full last page means more may follow. For example, 30 rows gives 30 % 15
                    // == 0, so curPage becomes 3. 32 rows leaves a remainder of 2, so the load
                    // stops. 0 rows yields page 1.
                    if (ba.getCount() % NUMBER_PER_PAGE == 0) {//有数据
                        curPage = ba.getCount() / NUMBER_PER_PAGE + 1;
                    } else {
                        // Ends the pull animation here, because no request will run to end it.
                        ptrListviewRefreshComplete();
                        Utils.makeToastAndShow(mContext, "已经没有更多记录", Toast.LENGTH_SHORT);
                        return false;
                    }
                    break;
                case LOAD_REFRESH:
                    // A refresh records its start time on the application as well as locally, then
                    // restarts from page 1.
                    pageTime = System.currentTimeMillis();
                    MyApplication.getInstance().setPageTime(pageTime);
                    curPage = 1;
                    break;
            }
            return true;
        }
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public long getPageTime() {
        return pageTime;
    }

    protected void setLastUpdateTime() {
        String time = this.getStringDate();
        ptrListView.setLastUpdatedLabel(time);
    }

    public void setPtrListView(int respId) {
        // Looks the view up through mainLayout, so mainLayout must be set before this call.
        ptrListView = (PullToRefreshListView) this.findViewById(respId);
        ptrListView.setPullLoadEnabled(true);
        ptrListView.setPullRefreshEnabled(true);
        ptrListView.setOnRefreshListener(this);
        setLastUpdateTime();
    }


    protected View findViewById(int id) {
        if (mainLayout != null) {
            return mainLayout.findViewById(id);
        } else {
            return null;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        requestError(error);
    }

    public void requestError(VolleyError error) {
        // Closes any progress dialog first, whatever the error type.
        Utils.closeDialog();
        // The instanceof chain is checked in order and only the first match acts. Unmatched types
        // get no toast and are only logged.
        if (error instanceof TimeoutError) {//连接服务器超时
            Utils.makeToastAndShow(getActivity(), "连接超时,请重试", Toast.LENGTH_SHORT);
        } else if (error instanceof ParseError) {//处理后台返回的数据出错
            Utils.makeToastAndShow(getActivity(), "解析出错", Toast.LENGTH_SHORT);
        } else if (error instanceof CustomResponseError) {
            requestCustomErr((CustomResponseError) error);
        } else if (error instanceof NoConnectionError) {
            Utils.makeToastAndShow(getActivity(), getString(R.string.global_no_network_connection));
        } else if (error instanceof TokenInvalid) {
            // An invalid token sends the user back to login instead of showing a message.
            requestErrorLogined();
        } else if (error instanceof TokenInvalidNull) {
            Utils.makeToastAndShow(getActivity(), getString(R.string.token_null));
        } else if (error instanceof ServerError) {
            // Shows the HTTP status code from the server's response inside the message.
            Utils.makeToastAndShow(getActivity(), "服务器异常(" + error.networkResponse.statusCode + ")，请稍后重试", Toast.LENGTH_SHORT);
        }
        error.printStackTrace();
        Logger.e("XTWL", error.getMessage());
    }

    public void requestCustomErr(CustomResponseError err) {
        // Shows the server's message only when the error asks for it.
        if (err.isToast()) {
            Utils.makeToastAndShow(getActivity(), err.getErrMsg(), Toast.LENGTH_SHORT);
        }
    }

    public void requestErrorLogined() {
        Utils.makeToastAndShow(getActivity(),getResources().getString(R.string.logined));
        MyApplication.isCheckVersion = false;
        // Finishes every tracked activity before opening login, so the back button cannot return
        // to the old session.
        MyApplication.getInstance().finishAll();
        Utils.moveTo(getActivity(), LoginActivity.class);
    }

    /**
     * When scaleby is above 0, it first decodes only the bounds, then decodes with inSampleSize =
     * scaleby. Android rounds that value down to a power of two, so 4 turns 4000x3000 into about
     * 1000x750. When scaleby is 0 or less, options stay null and the image decodes at full size.
     */
    protected Bitmap compressBitmap(String filepath, byte[] data, Context context, Uri srcUri, int scaleby, boolean longnum) {
        BitmapFactory.Options options = null;
        if (scaleby > 0) {
            BitmapFactory.Options info = new BitmapFactory.Options();
            info.inJustDecodeBounds = true;
            decodeBitmap(filepath, data, context, srcUri, info);
            int dim = info.outWidth;
            if (!longnum) {
                dim = Math.max(dim, info.outHeight);
            }
            // 得到图片的尺寸
            options = new BitmapFactory.Options();
            options.inSampleSize = scaleby;
        }
        Bitmap srcBit = null;
        try {
            srcBit = decodeBitmap(filepath, data, context, srcUri, options);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        return srcBit;
    }

    /**
     * Uses the first non-null source in order: file path, then byte array, then content Uri. If
     * all three are null it returns null. With inJustDecodeBounds set, it returns null but fills
     * outWidth and outHeight.
     */
    protected Bitmap decodeBitmap(String filepath, byte[] data, Context context, Uri srcUri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream is;
        if (filepath != null) {
            bitmap = BitmapFactory.decodeFile(filepath, options);
        } else if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else if (srcUri != null) {
            ContentResolver resolver = context.getContentResolver();
            try {
                is = resolver.openInputStream(srcUri);
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (Exception e) {
                // A failure to open or decode the Uri shows a toast and returns null instead of
                // throwing.
                Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        }
        return bitmap;
    }

}
