/*
 * Main tab screen that swaps fragments inside home_fragment_content. onCreate reads isDriver from
 * the launching intent, defaulting to true. For drivers it shows the tab bar and adds
 * PickUpFragment; for other users it hides the bar and adds MyMyFragment. Each tab click opens a
 * new transaction, hides the four tab fragments that exist, recolors every tab's icon and label,
 * and then adds the chosen fragment on first use or shows it later. Every fragment created is also
 * appended to fragments, which onActivityResult scans to forward results to MyFragment. Pressing
 * back twice within 3 seconds finishes the activity.
 */
package com.melrolor.xtsj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.fragment.ArriveFragment;
import com.melrolor.xtsj.fragment.MyFragment;
import com.melrolor.xtsj.fragment.MyMyFragment;
import com.melrolor.xtsj.fragment.PickUpFragment;
import com.melrolor.xtsj.fragment.WayBillFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static HomeActivity instance;
    /**
     * The four tab fragments below are created lazily, one per tab, and then kept for reuse so
     * their state survives tab switches.
     */
    private FrameLayout contentFl;

    private LinearLayout driverLl;
    private LinearLayout arriveLl, pickupLl, waybillLl, mymyLl;
    private ImageView arriveIv, pickupIv, waybillIv, mymyIv;
    private TextView arriveTv, pickupTv, waybillTv, mymyTv;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ArriveFragment arriveFragment;
    private PickUpFragment pickupFragment;
    private WayBillFragment wayBillFragment;
    private MyFragment myFragment;
    private MyMyFragment myMyFragment;

    /**
     * False until onCreate reads the intent extra.
     */
    private boolean isDriver;

    /**
     * Each fragment is appended once, at creation; getVisibleFragment and onActivityResult iterate
     * this list in creation order.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored, since the first tab's fragment is added below again.
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        initView();
        // On API 23 and above, camera permission is requested at launch if not yet granted, with
        // Constant.CAMERA as the request code.
        if (isMarshmallow() && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, Constant.CAMERA);
        }
        // One transaction for the initial fragment, committed in whichever branch runs below.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        Intent data = getIntent();
        if (data != null) {
            // A missing extra defaults to true, which selects the driver layout.
            isDriver = data.getBooleanExtra("isDriver", true);
        }
        // In driver mode the tab bar is visible and the pickup tab's fragment is the starting
        // content.
        if (isDriver) {
            driverLl.setVisibility(View.VISIBLE);
            if (pickupFragment == null) {
                pickupFragment = new PickUpFragment();
                fragments.add(pickupFragment);
                fragmentTransaction.add(R.id.home_fragment_content, pickupFragment);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.show(pickupFragment).commit();
            }
        } else {
            // In non-driver mode the tab bar is hidden and MyMyFragment is the only content;
            // hideFragments never touches it.
            driverLl.setVisibility(View.GONE);
            if (myMyFragment == null) {
                myMyFragment = new MyMyFragment();
                fragments.add(myMyFragment);
                fragmentTransaction.add(R.id.home_fragment_content, myMyFragment).commit();
            } else {
                fragmentTransaction.show(myMyFragment).commit();
            }
        }
    }

    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static HomeActivity getInstance() {
        return instance;
    }

    private void initView() {

        contentFl = (FrameLayout) findViewById(R.id.home_fragment_content);

        driverLl = (LinearLayout) findViewById(R.id.diver_ll);

        arriveLl = (LinearLayout) findViewById(R.id.ll_arrive);
        pickupLl = (LinearLayout) findViewById(R.id.ll_pickup);
        waybillLl = (LinearLayout) findViewById(R.id.ll_way_bill);
        mymyLl = (LinearLayout) findViewById(R.id.ll_my);

        arriveIv = (ImageView) findViewById(R.id.iv_arrive);
        pickupIv = (ImageView) findViewById(R.id.iv_pickup);
        waybillIv = (ImageView) findViewById(R.id.iv_way_bill);
        mymyIv = (ImageView) findViewById(R.id.iv_my);

        arriveTv = (TextView) findViewById(R.id.tv_arrive);
        pickupTv = (TextView) findViewById(R.id.tv_pickup);
        waybillTv = (TextView) findViewById(R.id.tv_way_bill);
        mymyTv = (TextView) findViewById(R.id.tv_my);

        arriveLl.setOnClickListener(this);
        pickupLl.setOnClickListener(this);
        waybillLl.setOnClickListener(this);
        mymyLl.setOnClickListener(this);
    }

    /**
     * Hides only the fragments that have been created; a null field is skipped because hide needs
     * an actual fragment.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (arriveFragment != null) {
            fragmentTransaction.hide(arriveFragment);
        }
        if (pickupFragment != null) {
            fragmentTransaction.hide(pickupFragment);
        }
        if (wayBillFragment != null) {
            fragmentTransaction.hide(wayBillFragment);
        }
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction is begun on each click, because the previous one has already been
        // committed.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // All tab fragments are hidden first, so after commit only the selected one is visible.
        hideFragments(fragmentTransaction);
        switch (v.getId()) {
        case R.id.ll_arrive:
        	Log.d("AOAO", "ll_arrive----");
            // The selected tab gets the tab_bg color and its "_on" icon; the other three get
            // text_gray_label and their "un" icons.
            arriveTv.setTextColor(getResources().getColor(R.color.tab_bg));
            arriveIv.setImageResource(R.drawable.arrive_on);

            pickupTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            pickupIv.setImageResource(R.drawable.unpickup);

            waybillTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            waybillIv.setImageResource(R.drawable.unwaybill);

            mymyTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            mymyIv.setImageResource(R.drawable.unmy);

            // The first tap creates and adds the fragment; later taps show the existing instance
            // instead of adding a duplicate.
            if (arriveFragment == null) {
                arriveFragment = new ArriveFragment();
                fragments.add(arriveFragment);
                fragmentTransaction.add(R.id.home_fragment_content, arriveFragment).commit();
            } else {
                fragmentTransaction.show(arriveFragment).commit();
            }
            break;
        case R.id.ll_pickup:
        	Log.d("AOAO", "ll_pickup----");
            pickupTv.setTextColor(getResources().getColor(R.color.tab_bg));
            pickupIv.setImageResource(R.drawable.pickup_on);

            waybillTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            waybillIv.setImageResource(R.drawable.unwaybill);

            mymyTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            mymyIv.setImageResource(R.drawable.unmy);

            arriveTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            arriveIv.setImageResource(R.drawable.unarrive);
            // Same create-once-then-show pattern as the arrive tab; in driver mode this fragment
            // already exists from onCreate.
            if (pickupFragment == null) {
                pickupFragment = new PickUpFragment();
                fragments.add(pickupFragment);
                fragmentTransaction.add(R.id.home_fragment_content, pickupFragment).commit();
            } else {
                fragmentTransaction.show(pickupFragment).commit();
            }
            break;
        case R.id.ll_way_bill:
            waybillTv.setTextColor(getResources().getColor(R.color.tab_bg));
            waybillIv.setImageResource(R.drawable.waybill_on);

            pickupTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            pickupIv.setImageResource(R.drawable.unpickup);

            mymyTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            mymyIv.setImageResource(R.drawable.unmy);

            arriveTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            arriveIv.setImageResource(R.drawable.unarrive);
            // Same create-once-then-show pattern, for the way-bill tab.
            if (wayBillFragment == null) {
                wayBillFragment = new WayBillFragment();
                fragments.add(wayBillFragment);
                fragmentTransaction.add(R.id.home_fragment_content, wayBillFragment).commit();
            } else {
                fragmentTransaction.show(wayBillFragment).commit();
            }
            break;
        case R.id.ll_my:
            mymyTv.setTextColor(getResources().getColor(R.color.tab_bg));
            mymyIv.setImageResource(R.drawable.my_on);

            pickupTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            pickupIv.setImageResource(R.drawable.unpickup);

            waybillTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            waybillIv.setImageResource(R.drawable.unwaybill);

            arriveTv.setTextColor(getResources().getColor(R.color.text_gray_label));
            arriveIv.setImageResource(R.drawable.unarrive);
            // Same create-once-then-show pattern, for the "my" tab; this is the fragment
            // onActivityResult forwards results to.
            if (myFragment == null) {
                myFragment = new MyFragment();
                fragments.add(myFragment);
                fragmentTransaction.add(R.id.home_fragment_content, myFragment).commit();
            } else {
                fragmentTransaction.show(myFragment).commit();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 按两次退出
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                Toast.makeText(getApplicationContext(), "再按一次将退出应用", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
        // Every back event, both down and up, returns true, so the default back handling never
        // runs; other keys go to the superclass.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the first fragment in creation order that reports itself visible, or null if none
     * does.
     */
    private Fragment getVisibleFragment() {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only to MyFragment instances; other fragments never receive them.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof MyFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
