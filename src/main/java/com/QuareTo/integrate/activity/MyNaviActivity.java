/*
 * Runs GPS turn-by-turn navigation for a work order passed in the intent as an OffLineBean,
 * showing the order's content, contact name and dispatch start time above an AMapNaviView.
 * onCreate reads the bean and calls init, which wires the views, registers this activity with the
 * AMapNavi instance and starts navigation at once; location and call permissions are requested
 * after that. The map view is driven through the activity's lifecycle callbacks. Leaving is
 * possible only through the end-navigation dialog, which returns RESULT_OK, because the back key
 * is swallowed.
 */
package com.QuareTo.integrate.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.OffLineBean;
import com.QuareTo.integrate.navi.listener.SimpleAMapNaviViewListener;
import com.QuareTo.integrate.utils.ToastUtils;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class MyNaviActivity extends BaseMapActivity implements View.OnClickListener {

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    private OffLineBean mOfflineBean;
    private Button mBtnTrack;
    private TextView mTvContent, mTvName, mTvCall, mTvDate, mTvMsg;

    /**
     * An anonymous subclass with no overrides, so the navi view only gets whatever behaviour
     * SimpleAMapNaviViewListener itself defines.
     */
    private SimpleAMapNaviViewListener mMapNaviViewListener = new SimpleAMapNaviViewListener() {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        // init reads serviceContent, linkman and dispatchStartTime from this bean right away, so
        // the launching intent must carry "offLineBean".
        mOfflineBean = (OffLineBean) getIntent().getSerializableExtra("offLineBean");
        init(savedInstanceState);
        // This request is made after init has already started navigation, and its callback takes
        // no further action on the result; the call button checks CALL_PHONE again when tapped.
        RxPermissions rxPermissions = new RxPermissions(this);
        //定位权限
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            return;
                        }
                    }
                });
    }

    private void init(Bundle savedInstanceState) {
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mBtnTrack = (Button) findViewById(R.id.btn_track);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCall = (TextView) findViewById(R.id.tv_call);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        // The navi view needs onCreate with the saved state before use; onResume, onPause and
        // onDestroy below forward the remaining lifecycle calls to it.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(mMapNaviViewListener);
        mBtnTrack.setOnClickListener(this);
        mTvCall.setOnClickListener(this);
        mTvMsg.setOnClickListener(this);
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // The activity itself is the navigation listener, which is how onArriveDestination reaches
        // this class; onDestroy removes it again.
        mAMapNavi.addAMapNaviListener(this);
        // Turns on the SDK's built-in voice guidance.
        mAMapNavi.setUseInnerVoice(true);

        // The title is the service content plus the suffix "工单"; for example "维修" is shown as
        // "维修工单".
        mTvContent.setText(mOfflineBean.serviceContent + "工单");
        mTvName.setText(mOfflineBean.linkman);
        mTvDate.setText(mOfflineBean.dispatchStartTime);
        startNavi();

    }

    /**
     * Stops any running session before starting, so calling this again restarts navigation instead
     * of stacking a second session; NaviType.GPS uses real positioning, not simulation.
     */
    public void startNavi() {
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.startNavi(NaviType.GPS);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_track) {
            showCloseDialog("是否立即结束导航？");
        } else if (id == R.id.tv_call) {
            // Nothing happens for an empty number; ACTION_CALL dials directly without showing the
            // dialer, which needs CALL_PHONE, so the grant is checked at tap time because it may
            // have been refused in the earlier request.
            if (!TextUtils.isEmpty(mOfflineBean.linkMobile)) {
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + mOfflineBean.linkMobile));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort(MyNaviActivity.this, "您未开启拨打电话权限！");
                    return;
                }
                startActivity(intent);
            }
        } else if (id == R.id.tv_msg) {
            ToastUtils.showLong(MyNaviActivity.this, "功能暂未开放");
        }
    }

    @Override
    public void onArriveDestination() {
        showCloseDialog("到达目的地，是否立即结束导航？");
    }

    /**
     * "是" returns RESULT_OK to the caller and finishes, and navigation is then stopped in
     * onDestroy; "否" only dismisses, so navigation keeps running.
     */
    private void showCloseDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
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
        // Stops navigation and unregisters this activity so the AMapNavi instance no longer calls
        // into a destroyed screen.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 导航中屏蔽返回键
                return true;
            default:
                break;
        }
        return false;
    }
}
