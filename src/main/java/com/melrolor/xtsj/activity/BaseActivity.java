/*
 * Base activity for the app's screens. It keeps each screen in a shared activity manager: the
 * screen is pushed on resume and popped on destroy. It turns pull-to-refresh gestures into a page
 * number for paged list loading, and maps network request failures to short user messages. It also
 * offers helpers for bitmap decoding, downsampling and Base64 encoding. Subclasses that page a
 * list assign ptrListView and read curPage and pageTime after getPage returns true.
 */
package com.melrolor.xtsj.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.ActivtyManager;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.network.exception.CustomResponseError;
import com.melrolor.xtsj.network.exception.TokenInvalid;
import com.melrolor.xtsj.network.exception.TokenInvalidNull;
import com.melrolor.xtsj.utils.Logger;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.view.TitleBarView;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshBase;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the title-bar listener, the pull-to-refresh listener and the request error listener, so
 * a subclass can pass itself to all three.
 */
public class BaseActivity extends Activity implements TitleBarView.TitleBarListerer, PullToRefreshBase.OnRefreshListener<ListView>, Response.ErrorListener {

    /**
     * Page size used by getPage to work out the next page number from how many rows the adapter
     * already holds.
     */
    public static final int NUMBER_PER_PAGE = 15;
    public static final int LOAD_REFRESH = 2;
    public static final int LOAD_MORE = 1;
    public Context mContext = null;
    /**
     * One-based page to request next; getPage resets it on refresh and advances it on load-more.
     */
    protected int curPage = 1;
    /**
     * Time of the last refresh in milliseconds, also stored on the application object so it can be
     * read outside this screen.
     */
    protected long pageTime = 0;
    protected PullToRefreshListView ptrListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Requesting the no-title feature only works before a content view is set, so it runs
        // here, ahead of any view injection a subclass does after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 移除当前Activity
     */
    public void myFinish() {
        // Only drops this screen from the manager's list; it does not call finish itself.
        ActivtyManager.getInstance().popOneActivity(this);
    }

    /**
     * ondestory时从list中移除，resume的时候在push进去
     */
    @Override
    protected void onDestroy() {
        // Removing before super.onDestroy keeps the manager from holding a destroyed activity;
        // onResume pushes it back if the screen comes to the front again.
        ActivtyManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivtyManager.getInstance().pushOneActivity(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("AOAO", getClass() + "onPullDownToRefresh");
        // The boolean result of getPage is ignored here; a subclass that overrides getPage decides
        // whether to fetch.
        getPage(LOAD_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("AOAO", getClass() + "onPullUpToRefresh");
        getPage(LOAD_MORE);
    }

    @Override
    public void onClickLeftComponent() {
        finish();
    }

    @Override
    public void onClickRightComponent() {

    }

    @Override
    public void onClickRightSecondComponent() {

    }

    /**
     * 获取数据
     *
     * @param type 加载更多/刷新
     */

    protected boolean getPage(int type) {

        // Without a list view there is no adapter to count, so load-more just advances curPage by
        // one.
        if (ptrListView == null) {
            switch (type) {
                case LOAD_REFRESH:
                    pageTime = System.currentTimeMillis();
                    MyApplication.getInstance().setPageTime(pageTime);
                    curPage = 1;
                    break;
                case LOAD_MORE:
                    curPage++;
                    break;
            }
            return true;
        }

        switch (type) {
            case LOAD_REFRESH:
                pageTime = System.currentTimeMillis();
                MyApplication.getInstance().setPageTime(pageTime);
                curPage = 1;
                break;
            case LOAD_MORE:
                // Precondition: the refreshable ListView's adapter must be a BaseAdapter, or this
                // cast throws.
                BaseAdapter adapter = (BaseAdapter) ptrListView.getRefreshableView().getAdapter();
                // A full last page means more may exist: 30 rows give curPage 3. With 32 rows the
                // last page was short, so no request is made. An empty adapter (0 rows) gives page
                // 1.
                if (adapter.getCount() % NUMBER_PER_PAGE == 0) {
                    curPage = adapter.getCount() / NUMBER_PER_PAGE + 1;
                } else {
                    ptrListviewRefreshComplete();
                    Utils.makeToastAndShow(this, "已经没有更多记录", Toast.LENGTH_SHORT);
                    // A false result tells the caller to skip the request; the refresh indicators
                    // are already reset.
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * Ends both pull animations and stamps the label with the current time; safe to call when no
     * list view is set.
     */
    public void ptrListviewRefreshComplete() {
        if (ptrListView != null) {
            ptrListView.onPullDownRefreshComplete();
            ptrListView.onPullUpRefreshComplete();

            ptrListView.setLastUpdatedLabel(getStringDate());
        }
    }

    /**
     * Same as ptrListviewRefreshComplete but for a list passed in, with no null check on it.
     */
    public void onLoaded(PullToRefreshListView ptrLv) {
        ptrLv.onPullDownRefreshComplete();
        ptrLv.onPullUpRefreshComplete();

        ptrLv.setLastUpdatedLabel(getStringDate());
    }

    /**
     * Requires ptrListView to be assigned first. It enables pull-up loading and turns off loading
     * on scroll, so load-more only runs on an explicit pull.
     */
    public void ptrListViewInit() {
        ptrListView.setPullLoadEnabled(true);// 上拉加载更多
        ptrListView.setScrollLoadEnabled(false);// 滚动加载
    }

    /**
     * Builds a new formatter on every call and returns local time as year-month-day
     * hours:minutes:seconds.
     */
    public String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * 请求错误回调
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        requestError(error);
    }

    /**
     * 错误异常处理
     */
    public void requestError(VolleyError error) {
        // Closes any progress dialog before anything else, so a failed request never leaves the
        // spinner showing.
        Utils.closeDialog();
        // The first matching type wins; an error that matches no branch shows nothing and is only
        // logged below.
        if (error instanceof TimeoutError) {
            Utils.makeToastAndShow(this, "连接超时,请重试", Toast.LENGTH_SHORT);
        } else if (error instanceof ParseError) {
            Utils.makeToastAndShow(this, "解析出错", Toast.LENGTH_SHORT);
        } else if (error instanceof CustomResponseError) {
            requestCustomErr((CustomResponseError) error);
        } else if (error instanceof NoConnectionError) {
            Utils.makeToastAndShow(this, getString(R.string.global_no_network_connection));
        } else if (error instanceof TokenInvalid) {
            requestErrorLogined();
        } else if (error instanceof TokenInvalidNull) {
            Utils.makeToastAndShow(this, getString(R.string.token_null));
        } else if (error instanceof ServerError) {
            Log.d("AOAO", "ServerError----");
            Utils.makeToastAndShow(this, "服务器异常(" + error.networkResponse.statusCode + ")，请稍后重试", Toast.LENGTH_SHORT);
        }

        error.printStackTrace();
        Logger.e("XTWL", error.getMessage());
    }

    /**
     * Shows the server's message only when the error asks for a toast; subclasses can override
     * this for other handling.
     */
    public void requestCustomErr(CustomResponseError err) {
        if (err.isToast()) {
            Utils.makeToastAndShow(this, err.getErrMsg(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * token失效，跳转登录页
     */
    public void requestErrorLogined() {
        Utils.makeToastAndShow(this, getResources().getString(R.string.logined));
        // Clears the version-check flag on the application before moving to the login screen.
        MyApplication.isCheckVersion = false;
        Utils.moveTo(BaseActivity.this, LoginActivity.class);
    }

    protected String bitmapTobase64Str(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writes the encoded image into memory; the Base64 string is built from the whole array
        // afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A ByteArrayOutputStream keeps its bytes after close, so reading them here still works.
        byte[] buffer = baos.toByteArray();
        // Base64.DEFAULT wraps lines with newlines.
        return Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
    }


    /**
     * Uses the first source that is non-null: path, then data, then uri. The context is only read
     * for the uri case. With opts.inJustDecodeBounds set, BitmapFactory returns null and only
     * fills the size fields of opts.
     */
    protected Bitmap decodeBitmap(String path, byte[] data, Context context, Uri uri,
                                  BitmapFactory.Options opts) {

        Bitmap result = null;
        if (path != null) {
            result = BitmapFactory.decodeFile(path, opts);
        } else if (data != null) {
            result = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } else if (uri != null) {
            // A failure opening or reading the uri shows a toast and returns null rather than
            // throwing.
            ContentResolver cr = context.getContentResolver();
            InputStream inputStream;
            try {
                inputStream = cr.openInputStream(uri);
                result = BitmapFactory.decodeStream(inputStream, null, opts);
                inputStream.close();
            } catch (Exception e) {
                Toast.makeText(BaseActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    protected Bitmap compressBitmap(String path, byte[] data, Context context, Uri uri,
                                    int size, boolean width) {
        // When size is zero or negative, opts stays null and the image is decoded at full size.
        BitmapFactory.Options opts = null;
        if (size > 0) {
            BitmapFactory.Options info = new BitmapFactory.Options();
            // Bounds-only pass: reads the dimensions without allocating pixels.
            info.inJustDecodeBounds = true;
            decodeBitmap(path, data, context, uri, info);
            int dim = info.outWidth;
            if (!width) {
                dim = Math.max(dim, info.outHeight);
            }
            opts = new BitmapFactory.Options();
            // inSampleSize is the downscale factor: with 4, a 4000 by 3000 image decodes to about
            // 1000 by 750, and BitmapFactory may round the factor to a power of two.
            opts.inSampleSize = size;
        }

        Bitmap bm = null;
        try {
            // Catches anything thrown during the real decode, shows the same failure toast, and
            // returns null.
            bm = decodeBitmap(path, data, context, uri, opts);
        } catch (Exception e) {
            Toast.makeText(BaseActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        return bm;
    }


}
