/*
 * Shows the driver's personal info and routes edits of it. onCreate fills in the name, mobile and
 * identity number from the driver info held by MyApplication. One onClick then handles the name,
 * licence and qualification rows, which open ModifyInfoActivity with a "which" code, and the sex
 * row, which opens a dialog whose cancel view is routed back to the same onClick.
 */
package com.melrolor.xtsj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.DriverInfo;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 个人信息界面
 *
 */
@ContentView(R.layout.activity_per_info)
public class PerInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    @ViewInject(R.id.all_ll)
    private LinearLayout AllLl;
    /** 姓名*/
    @ViewInject(R.id.name_tv)
    private TextView nameTv;
    /** 手机*/
    @ViewInject(R.id.phone_tv)
    private TextView phoneTv;
    /** 性别*/
    @ViewInject(R.id.sex_rl)
    private RelativeLayout sexRl;
    /** 身份证*/
    @ViewInject(R.id.id_numb_tv)
    private TextView idNumbTv;
    /**驾照*/
    @ViewInject(R.id.driver_license_tv)
    private TextView driverLicenseTv;
    /**从业资格证*/
    @ViewInject(R.id.qualification_certificate_tv)
    private TextView qualificationCertificateTv;

    /**
     * Built on first use by showPopSexSelelct and reused afterwards.
     */
    private AlertDialog sexDialog;
    private String curSex;//当前性别

    private TextView maleTv;
    private TextView femaleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);

        nameTv.setOnClickListener(this);
        sexRl.setOnClickListener(this);
        driverLicenseTv.setOnClickListener(this);
        qualificationCertificateTv.setOnClickListener(this);

        showInfo();
    }

    private void showInfo(){
        // If no driver info is held, the fields keep whatever text the layout gives them.
        if (MyApplication.getInstance().driverInfo != null) {
            DriverInfo driverInfo = MyApplication.getInstance().driverInfo;
            nameTv.setText(driverInfo.name);
            phoneTv.setText(driverInfo.mobile);
            idNumbTv.setText(driverInfo.identityNumber);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_tv://姓名
                Intent nameIntent=new Intent(PerInfoActivity.this,ModifyInfoActivity.class);
                // Each row sends its own "which" code: 1 for the name, 2 for the driver licence, 3
                // for the qualification certificate.
                nameIntent.putExtra("which", 1);
                startActivity(nameIntent);
            break;
            case R.id.sex_rl://性别
                showPopSexSelelct();
            break;
            case R.id.driver_license_tv://驾照
                Intent driverIntent = new Intent(PerInfoActivity.this, ModifyInfoActivity.class);
                driverIntent.putExtra("which", 2);
                startActivity(driverIntent);
            break;
            case R.id.qualification_certificate_tv://从业资格证
                Intent qualificationIntent = new Intent(PerInfoActivity.this, ModifyInfoActivity.class);
                qualificationIntent.putExtra("which", 3);
                startActivity(qualificationIntent);
            break;
            case R.id.cancel_tv:
                // cancel_tv exists only inside the dialog view, so sexDialog has already been
                // created whenever this case runs.
                sexDialog.dismiss();
            break;
        }
    }

    /**
     * 显示性别选择的pop
     */
    private void showPopSexSelelct() {
        // The view is inflated and the dialog built only once; later calls show the same dialog
        // and the same view again.
        if (sexDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View sexView = LayoutInflater.from(this).inflate(R.layout.pop_sex, null);
            builder.setView(sexView);

            // The cancel view's listener is this activity, so its click lands in onClick under
            // R.id.cancel_tv.
            sexView.findViewById(R.id.cancel_tv).setOnClickListener(this);

            sexDialog = builder.create();
            sexDialog.setCancelable(true);
            sexDialog.show();
        } else {
            sexDialog.show();
        }
    }

}
