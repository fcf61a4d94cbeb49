/*
 * Shows turn-by-turn navigation for an offline dispatch order passed in the launching Intent, with
 * a panel for the order's service content, contact name and creation date. onCreate reads the
 * order and looks up its service-content label, then init wires the views and the navigation
 * engine and ends by starting navigation; location and call permissions are requested alongside.
 * Navigation ends through a confirmation dialog, raised by the track button or on arrival, which
 * returns RESULT_OK. onDestroy stops navigation, detaches the listener and clears the static
 * isNavi flag.
 */
package com.QuareTo.integrate.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.DataDictionary;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.navi.listener.SimpleAMapNaviViewListener;
import com.QuareTo.integrate.utils.DataDictionaryUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class MyNaviNewActivity extends BaseMapActivity implements OnClickListener {

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    private Button mBtnTrack;
    private TextView mTvContent, mTvName, mTvCall, mTvMsg, mTvDate;
    private OfflineDispatch mOfflineDispatch;
    private DataDictionary mServeContent;

    /**
     * Raised in onCreate and cleared in onDestroy, so it reads true while an instance is between
     * those two calls.
     */
    public static boolean isNavi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        isNavi = true;
        // The launcher must supply this extra; it is dereferenced on the next line and again in
        // init and onClick.
        mOfflineDispatch = (OfflineDispatch) getIntent().getSerializableExtra("offDispatch");
        // May return null when no dictionary entry matches, which init handles by showing the bare
        // label.
        mServeContent = DataDictionaryUtils.getDictionary(
                mOfflineDispatch.content, "CSC.ZGC.FWNR");
        init(savedInstanceState);
        // 权限申请，结果不作处理
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override public void accept(Boolean granted) throws Exception {
                        if (granted) {
                        } else {

                        }
                    }
                });
    }

    private void init(Bundle savedInstanceState) {
        mAMapNaviView = findViewById(R.id.navi_view);
        mBtnTrack = findViewById(R.id.btn_track);
        mTvContent = findViewById(R.id.tv_content);
        mTvName = findViewById(R.id.tv_name);
        mTvCall = findViewById(R.id.tv_call);
        mTvDate = findViewById(R.id.tv_date);
        mTvMsg = findViewById(R.id.tv_msg);

        // The navigation view follows the map-view lifecycle: it gets onCreate here, and onResume,
        // onPause and onDestroy are forwarded below.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(mMapNaviViewListener);
        mBtnTrack.setOnClickListener(this);
        mTvCall.setOnClickListener(this);
        mTvMsg.setOnClickListener(this);
        try {
            mAMapNavi = AMapNavi.getInstance(this.getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Registers this activity for navigation callbacks such as onArriveDestination; onDestroy
        // removes it again.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
        if (mServeContent != null) {
            mTvContent.setText(mServeContent.cnname + "工单");
        } else {
            mTvContent.setText("工单");
        }
        mTvName.setText(mOfflineDispatch.contractDesc);// 客户联系人
        mTvDate.setText(mOfflineDispatch.createdate);// 创建日期

        startNavi();
    }

    public void startNavi() {
        if (mAMapNavi != null) {
            // Any navigation still running on the shared engine is stopped before a new session
            // starts.
            mAMapNavi.stopNavi();
            mAMapNavi.startNavi(1);
        }
    }

    private void showCloseDialog(String title) {
        final ZLDialogBuilder builder = ZLDialogBuilder.getInstance(MyNaviNewActivity.this)
                .withTitle("提示").withMessage(title);
        builder.setButton1TextAndClick("取消", new OnClickListener() {
            @Override public void onClick(View v) {
                builder.dismiss();
            }
        }).setButton2TextAndClick("确认", new OnClickListener() {

            @Override public void onClick(View v) {
                builder.dismiss();
                // RESULT_OK tells the caller that navigation was ended through this dialog,
                // whether by the user or on arrival.
                MyNaviNewActivity.this.setResult(RESULT_OK);
                MyNaviNewActivity.this.finish();
            }
        }).show();
    }

    // 高德导航视图回调
    private SimpleAMapNaviViewListener mMapNaviViewListener = new SimpleAMapNaviViewListener() {
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_track:
                showCloseDialog("是否立即结束导航？");
                break;
            case R.id.tv_call:
                // With no contact number, the tap does nothing.
                if(!TextUtils.isEmpty(mOfflineDispatch.contractTel)){
                    intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:"+mOfflineDispatch.contractTel));
                    // The permission is checked at tap time because the request made in onCreate
                    // may have been denied; ACTION_CALL without CALL_PHONE would throw a
                    // SecurityException.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showShort(this,"您未开启拨打电话权限！");
                        return;
                    }
                    startActivity(intent);

                }

                break;
            case R.id.tv_msg:
                ToastUtils.showLong(this,"功能暂未开放");
                break;
        }
    }

    @Override
    public void onArriveDestination() {
        // Arrival does not close the screen by itself; the user still has to confirm.
        showCloseDialog("到达目的地，是否立即结束导航？");
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
        isNavi = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the screen can be left only through the
        // confirmation dialog. Any other key returns false and gets no default handling here.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
