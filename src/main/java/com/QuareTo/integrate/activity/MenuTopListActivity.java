/*
 * Shows a 4-column grid of module shortcuts passed in through the "childrenList" extra, with an
 * optional title, and opens whichever module is tapped. A tap is routed by module name. One name
 * checks Bluetooth before opening the hat settings screen. Another opens the calling screen when
 * `HatConnectUtil` reports a call in progress, and otherwise opens the local H5 page. Any other
 * module opens its URL directly or through the local H5 page.
 */
package com.QuareTo.integrate.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.HomeModuleEditAdapter;
import com.QuareTo.integrate.bean.ModuleMenu;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.webview.BaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class MenuTopListActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvList;
    private HomeModuleEditAdapter mListAdapter;
    private List<ModuleMenu> mModuleMenus = new ArrayList<>();
    private String returnStr;
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getColor(R.color.white));
        setContentView(R.layout.activity_menu_toplist);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new GridLayoutManager(this, 4));
        mListAdapter = new HomeModuleEditAdapter(this, mModuleMenus);
        mRvList.setAdapter(mListAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter here is only used for taps; the add and delete callbacks are left empty.
        mListAdapter.setClickListener(new HomeModuleEditAdapter.HomeMenuEditClick() {
            @Override
            public void onItemClick(ModuleMenu module) {
                Intent intent = new Intent();
                if ("智能安全帽".equals(module.moduleName)) {
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // `getDefaultAdapter` returns null on devices without Bluetooth, and then the
                    // tap does nothing.
                    if (bluetoothAdapter == null) {
                        return;
                    }
                    // The dialog's confirm button only asks for Bluetooth to be enabled, so the
                    // user has to tap the module again to reach the settings screen.
                    if (!bluetoothAdapter.isEnabled()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MenuTopListActivity.this);
                        builder.setMessage("请开启蓝牙连接设备，并连接无线网络");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                                // 开启蓝牙
                                bluetoothAdapter.enable();
                            }
                        });
                        AlertDialog bluetoothDialog = builder.create();
                        bluetoothDialog.show();
                    } else {
                        intent = new Intent(MenuTopListActivity.this, SafeHatSettingActivity.class);
                        startActivity(intent);
                    }
                } else if ("远程视频支持".equals(module.moduleName)) {
                    // An ongoing call takes priority and reopens the calling screen instead of the
                    // web page.
                    if (HatConnectUtil.getInstance().isToCalling()) {
                        intent = new Intent(MenuTopListActivity.this, CallingActivity.class);
                        startActivity(intent);
                    } else {
                        BaseWebViewActivity.startWebView(MenuTopListActivity.this,"file:///android_asset/apps/H5Plugin/www/index.html",module.moduleUrl,module.moduleId);
                    }
                } else {
                    String s = module.moduleUrl;
                    // The "http" prefix also matches "https". Any other value is passed as a path
                    // to the bundled H5 page together with the module id.
                    if (s.startsWith("http")){
                        BaseWebViewActivity.startWebView(MenuTopListActivity.this,s);
                    }else {
                        BaseWebViewActivity.startWebView(MenuTopListActivity.this,"file:///android_asset/apps/H5Plugin/www/index.html",s,module.moduleId);
                    }
                }
            }

            @Override
            public void onItemAdd(ModuleMenu module) {

            }

            @Override
            public void onItemDelete(ModuleMenu module) {

            }
        });
    }

    private void initData() {
        returnStr = IntentUtil.getIntent(this);
        ArrayList<ModuleMenu> list = (ArrayList<ModuleMenu>) getIntent().getSerializableExtra("childrenList");
        String title = getIntent().getStringExtra("title");
        // A missing or empty extra keeps the current list unchanged instead of clearing the grid.
        if (list != null && list.size() > 0) {
            mModuleMenus.clear();
            mModuleMenus.addAll(list);
            mListAdapter.notifyDataSetChanged();
        }
        // Without a non-blank title, the layout's default title text stays.
        if (StringUtils.isNotBlank(title)) {
            mTvTitle.setText(title);
        }
    }
}
