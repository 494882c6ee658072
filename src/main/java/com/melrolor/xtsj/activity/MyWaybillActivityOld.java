/*
 * Shows the driver's waybills split across six tabs (all, picked up, arrived, awaiting payment, in
 * transport, completed), each backed by its own fragment in one shared container. onCreate adds
 * the all-waybill fragment. After that, each tab click runs onClick, which opens a new transaction
 * and hides every fragment created so far. It then restyles the six tab headers so only the
 * clicked one is highlighted, and adds the tab's fragment on first use or shows the existing one.
 * Fragments are created lazily and kept, so a hidden tab's fragment and its views stay alive until
 * it is shown again.
 */
package com.melrolor.xtsj.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.fragment.AllWaybillFragment;
import com.melrolor.xtsj.fragment.ArriveWaybillFragment;
import com.melrolor.xtsj.fragment.CollectWaybillFragment;
import com.melrolor.xtsj.fragment.PickupWaybillFragment;
import com.melrolor.xtsj.fragment.SuccessWaybillFragment;
import com.melrolor.xtsj.fragment.TransportWaybillFragment;
import com.melrolor.xtsj.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的运单界面
 *
 */
@ContentView(R.layout.activity_my_waybill_old)
public class MyWaybillActivityOld extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    /** 全部运单的布局 */
    @ViewInject(R.id.all_rl)
    private RelativeLayout allRl;
    /**
     * Each tab has a label, whose color marks the selected tab, and an indicator view that is
     * visible only for the selected tab.
     */
    @ViewInject(R.id.tv_all)
    private TextView allTv;
    @ViewInject(R.id.all_view)
    private View allView;

    /**
     * Picked-up tab: container, label and indicator, styled the same way as the other five tabs.
     */
    @ViewInject(R.id.pickup_rl)
    private RelativeLayout pickupRl;
    @ViewInject(R.id.tv_pickup)
    private TextView pickupTv;
    @ViewInject(R.id.pickup_view)
    private View pickupView;

    /** 已到达的布局 */
    @ViewInject(R.id.arrive_rl)
    private RelativeLayout arriveRl;
    @ViewInject(R.id.tv_arrive)
    private TextView arriveTv;
    @ViewInject(R.id.arrive_view)
    private View arriveView;

    /** 待收款的布局 */
    @ViewInject(R.id.collect_rl)
    private RelativeLayout collectRl;
    @ViewInject(R.id.tv_collect)
    private TextView collectTv;
    @ViewInject(R.id.collect_view)
    private View collectView;

    /** 运输中的布局 */
    @ViewInject(R.id.transport_rl)
    private RelativeLayout transportRl;
    @ViewInject(R.id.tv_transport)
    private TextView transportTv;
    @ViewInject(R.id.transport_view)
    private View transportView;

    /** 已完成的布局 */
    @ViewInject(R.id.success_rl)
    private RelativeLayout successRl;
    @ViewInject(R.id.tv_success)
    private TextView successTv;
    @ViewInject(R.id.success_view)
    private View successView;

    /**
     * A committed FragmentTransaction cannot be committed again, so onClick puts a fresh
     * transaction in this field on every click.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Each tab fragment stays null until its tab is first opened; hideFragments skips the null
     * ones.
     */
    private AllWaybillFragment allWaybillFragment;//全部
    private PickupWaybillFragment pickupWaybillFragment;//已揽货
    private ArriveWaybillFragment arriveWaybillFragment;//已到达
    private CollectWaybillFragment collectWaybillFragment;//待收款
    private TransportWaybillFragment transportWaybillFragment;//运输中
    private SuccessWaybillFragment successWaybillFragment;//已完成

    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored, since the all-waybill fragment is added below again.
        super.onCreate(null);
        ViewUtils.inject(this);

        mTitleBar.setListener(this);

        fragmentManager = getFragmentManager();
        // allWaybillFragment is always null on a fresh activity, so this transaction adds it and
        // the all tab's fragment starts as the visible one.
        fragmentTransaction = fragmentManager.beginTransaction();
        //全部运单
        if(allWaybillFragment==null){
            allWaybillFragment = new AllWaybillFragment();
            fragments.add(allWaybillFragment);
            fragmentTransaction.add(R.id.waybill_fragment_content, allWaybillFragment);
            fragmentTransaction.commit();
        }else{
            fragmentTransaction.show(allWaybillFragment).commit();
        }

        // All six tab containers share this activity's onClick.
        allRl.setOnClickListener(this);
        pickupRl.setOnClickListener(this);
        arriveRl.setOnClickListener(this);
        collectRl.setOnClickListener(this);
        transportRl.setOnClickListener(this);
        successRl.setOnClickListener(this);
    }

    /**
     * Only queues hide operations; the caller commits the same transaction after adding or showing
     * the chosen fragment, so hiding and showing take effect together.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(allWaybillFragment != null){
            transaction.hide(allWaybillFragment);
        }
        if(pickupWaybillFragment != null){
            transaction.hide(pickupWaybillFragment);
        }
        if(arriveWaybillFragment != null){
            transaction.hide(arriveWaybillFragment);
        }
        if(collectWaybillFragment!= null){
            transaction.hide(collectWaybillFragment);
        }
        if(transportWaybillFragment!= null){
            transaction.hide(transportWaybillFragment);
        }
        if(successWaybillFragment!= null){
            transaction.hide(successWaybillFragment);
        }
    }




    @Override
    public void onClickRightComponent() {
        // The right title bar component opens the waybill search screen.
        super.onClickRightComponent();
        Intent searchIntent = new Intent(this, SearchWaybillActivity.class);
        startActivity(searchIntent);
    }

    @Override
    public void onClick(View v) {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding everything before the switch leaves the chosen fragment as the only visible one
        // once its case commits.
        hideFragments(fragmentTransaction);
        switch (v.getId()) {
            // Every case follows one pattern: highlight its own tab, un-highlight the other five,
            // then add or show its fragment and commit.
            case R.id.all_rl:
                //全部
                setCurShow(allTv,allView);
                setUnShow(pickupTv,pickupView);
                setUnShow(arriveTv,arriveView);
                setUnShow(collectTv,collectView);
                setUnShow(transportTv,transportView);
                setUnShow(successTv,successView);
                // The first click creates the fragment, records it in fragments and adds it to the
                // container; later clicks show the instance built the first time.
                if(allWaybillFragment == null){
                    allWaybillFragment = new AllWaybillFragment();
                    fragments.add(allWaybillFragment);
                    fragmentTransaction.add(R.id.waybill_fragment_content,allWaybillFragment);
                    fragmentTransaction.commit();
                }else{
                    fragmentTransaction.show(allWaybillFragment).commit();
                }
                break;
            case R.id.pickup_rl:
                //已揽货
                setUnShow(allTv,allView);
                setCurShow(pickupTv,pickupView);
                setUnShow(arriveTv,arriveView);
                setUnShow(collectTv,collectView);
                setUnShow(transportTv,transportView);
                setUnShow(successTv,successView);
                // Example: after clicking all and then pickup, hideFragments hides the all
                // fragment and this branch adds a new pickup fragment; clicking all again hides
                // both and shows the existing all fragment.
                if(pickupWaybillFragment == null){
                    pickupWaybillFragment = new PickupWaybillFragment();
                    fragments.add(pickupWaybillFragment);
                    fragmentTransaction.add(R.id.waybill_fragment_content,pickupWaybillFragment);
                    fragmentTransaction.commit();
                }else{
                    fragmentTransaction.show(pickupWaybillFragment).commit();
                }
                break;
            case R.id.arrive_rl:
                //已到达
                setUnShow(allTv,allView);
                setUnShow(pickupTv,pickupView);
                setCurShow(arriveTv,arriveView);
                setUnShow(collectTv,collectView);
                setUnShow(transportTv,transportView);
                setUnShow(successTv,successView);
                // Same lazy add-or-show step for the arrived tab.
                if(arriveWaybillFragment == null){
                    arriveWaybillFragment = new ArriveWaybillFragment();
                    fragments.add(arriveWaybillFragment);
                    fragmentTransaction.add(R.id.waybill_fragment_content,arriveWaybillFragment);
                    fragmentTransaction.commit();
                }else{
                    fragmentTransaction.show(arriveWaybillFragment).commit();
                }
                break;
            case R.id.collect_rl:
                //待收款
                setUnShow(allTv,allView);
                setUnShow(pickupTv,pickupView);
                setUnShow(arriveTv,arriveView);
                setCurShow(collectTv,collectView);
                setUnShow(transportTv,transportView);
                setUnShow(successTv,successView);

                // Same lazy add-or-show step for the awaiting-payment tab.
                if(collectWaybillFragment == null){
                    collectWaybillFragment = new CollectWaybillFragment();
                    fragments.add(collectWaybillFragment);
                    fragmentTransaction.add(R.id.waybill_fragment_content,collectWaybillFragment);
                    fragmentTransaction.commit();
                }else{
                    fragmentTransaction.show(collectWaybillFragment).commit();
                }
                break;
            case R.id.transport_rl:
                //运输中
                setUnShow(allTv,allView);
                setUnShow(pickupTv,pickupView);
                setUnShow(arriveTv,arriveView);
                setUnShow(collectTv,collectView);
                setCurShow(transportTv,transportView);
                setUnShow(successTv,successView);
                // Same lazy add-or-show step for the in-transport tab.
                if(transportWaybillFragment == null){
                    transportWaybillFragment = new TransportWaybillFragment();
                    fragments.add(transportWaybillFragment);
                    fragmentTransaction.add(R.id.waybill_fragment_content,transportWaybillFragment);
                    fragmentTransaction.commit();
                }else{
                    fragmentTransaction.show(transportWaybillFragment).commit();
                }
                break;
            case R.id.success_rl:
                //已完成
                setUnShow(allTv,allView);
                setUnShow(pickupTv,pickupView);
                setUnShow(arriveTv,arriveView);
                setUnShow(collectTv,collectView);
                setUnShow(transportTv,transportView);
                setCurShow(successTv,successView);
                // Same lazy add-or-show step for the completed tab.
                if(successWaybillFragment == null){
                    successWaybillFragment = new SuccessWaybillFragment();
                    fragments.add(successWaybillFragment);
                    fragmentTransaction.add(R.id.waybill_fragment_content,successWaybillFragment);
                    fragmentTransaction.commit();
                }else{
                    fragmentTransaction.show(successWaybillFragment).commit();
                }
                break;
        }
    }

    /**
     * 设置选中显示的状态
     */
    private void setCurShow(TextView textView, View view){
        // Selected style: tab_bg text color and a visible indicator.
        textView.setTextColor(getResources().getColor(R.color.tab_bg));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 设置未选中时的状态
     */
    private void setUnShow(TextView textView,View view){
        // Unselected style: text_black color, and the indicator is GONE so it takes no space.
        textView.setTextColor(getResources().getColor(R.color.text_black));
        view.setVisibility(View.GONE);
    }

}
