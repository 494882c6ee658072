/*
 * Application subclass that sets up shared services when the process starts: the Volley queue, the
 * image loader with its disk cache, and a log folder on external storage. It also holds session
 * data that screens read and write, such as the logged-in user, the driver record and device
 * details. The waybill fragments reach it through getInstance() and read driverInfo from it to
 * fill their requests.
 */
package com.melrolor.xtsj.app;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.melrolor.xtsj.model.DriverInfo;
import com.melrolor.xtsj.model.UserData;
import com.melrolor.xtsj.model.UserInfo;
import com.melrolor.xtsj.network.VolleyManager;

import java.io.File;

public class MyApplication extends Application {

    private static MyApplication instance;

    public UserInfo myUserInfo;
    public UserData myUserInfoData;
    /**
     * Must be set before the waybill fragments load, since they read its id and name without a
     * null check.
     */
    public DriverInfo driverInfo;

    public int USERTYPE = 0;
    public int USERNATURE = 0;

    public static String imei;
    public static String mobile;
    public static String anchoreDriverId;
    public static String anchoreCompanyId;
    public static String lng;
    public static String lat;
    public static String location;

    public static boolean isCheckVersion = false;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int CROP_REQUEST_CODE = 404;
    public String imageUrl;
    public static File phtotName;
    public static Uri uri;
    public static final int CAMERA_REQUEST_CODE = 202;
    public static int curPicCount;

    public String token;
    /**
     * Computed once when the application object is built, from the external storage root.
     */
    private final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The folder sits directly under the storage root, and onCreate creates it if it is missing.
     */
    public final String FILE_PATH = SD_PATH + "/XTWLLOG/";

    private long pageTime;

    @Override
    public void onCreate() {
        super.onCreate();

        // Volley is set up first, ahead of the image loader and anything else that may send a
        // request.
        VolleyManager.init(this);
        initImageLoader();

        mkdir(FILE_PATH);

        // On API 24 and later, an empty VM policy is installed in place of the current one, so no
        // VM-wide StrictMode checks or penalties remain active.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public long getPageTime() {
        return pageTime;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public boolean isCommit = false;

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public boolean isCommit() {
        return isCommit;
    }

    /**
     * File.mkdir makes only the last folder and needs its parent to exist already. The boolean it
     * returns is discarded.
     */
    private void mkdir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void initImageLoader(){
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), below normal. Only one size
        // of each image is kept in memory, and disk files are named by the MD5 of the URI. The
        // newest queued task runs first (LIFO), and the disk cache under Xtbd/ImagesCache/Cache
        // has no size limit. Downloads go through MyImageDownloader.
        ImageLoaderConfiguration config = new
                ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .imageDownloader(new MyImageDownloader(getApplicationContext()))
                .discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Xtbd/ImagesCache/Cache"))).build();
        // ImageLoader rejects display calls made before init, so this has to run in onCreate,
        // before any screen loads images.
        ImageLoader.getInstance().init(config);
    }

    public static void finishAll() {
        ActivtyManager.getInstance().finishAllActivity();

    }
}
