/*
 * Shows the installed version beside the latest version cached in the "system" MaintainDataUtil
 * store, and enables the two update buttons only when StringUtils.compareVersion ranks the cached
 * version above the installed one. initView rebuilds every label and listener from that cache, and
 * it runs on each onResume and again after a check finds a newer version. Tapping the version row
 * posts a request through RestfulApiPostUtil. submitSuccess compares the reply with the installed
 * version and, when the reply is newer, writes currentVersion, versionDesc and versionUrl into the
 * cache before calling initView. One button downloads through ApkUpdateUtils after checking that
 * the system download manager is enabled; the other opens the cached URL with ACTION_VIEW.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.download.ApkUpdateUtils;
import com.QuareTo.integrate.view.HeadView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class VisionUpdateActivity extends BaseActivity implements View.OnClickListener {

    HeadView headView;
    private ImageView loadingAnim;    //加载动画
    private RelativeLayout visionUpdate,funIntroduction,updateIntroduction,downloadIntroduction;
    private TextView txt_vision_num,txt_version_desc,txt_new_version,txt_lastest_version,txt_name;
    private Button updateButton,btnUpdateFor;
    private String currentVersion;       //当前版本号
    private String newVersion;           //最新版本号
    private String versionUrl;           //网址
    private String versionDescribtion;   //版本描述
    /**
     * Store shared by initView and submitSuccess: its keys currentVersion, versionDesc and
     * versionUrl hold the latest version info that the buttons and labels read.
     */
    MaintainDataUtil systemdata = MaintainDataUtil.getInstance("system");
    private String appUrl;
    /**
     * Shared by both update buttons: after either button acts it becomes true, and nothing in this
     * class sets it back to false, so later taps on either button do nothing.
     */
    private Boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vision_update);
    }

    @Override
    public void initView() {
        headView = (HeadView) findViewById(R.id.header);
        txt_vision_num = (TextView) findViewById(R.id.txt_vision_num);
        txt_version_desc = (TextView) findViewById(R.id.txt_version_desc);
        txt_new_version = (TextView) findViewById(R.id.txt_new_version);
        txt_lastest_version = (TextView) findViewById(R.id.txt_lastest_version);
        txt_name = (TextView) findViewById(R.id.txt_name);


        txt_name.setText(getString(R.string.app_name));
        txt_vision_num.setText(SystemUtil.getVersion(VisionUpdateActivity.this));

        // Until a check stores versionDesc, the empty default is shown.
        txt_version_desc.setText(systemdata.getString("versionDesc", ""));

        headView.setTitle("版本更新");
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        updateButton = (Button)findViewById(R.id.btn_update);
        btnUpdateFor = (Button)findViewById(R.id.btn_update_for);

        // These locals hide the fields of the same names; the fields are set only in
        // submitSuccess.
        String currentVersion = SystemUtil.getVersion(VisionUpdateActivity.this);
        // Before any successful check has stored a version, this is the empty default.
        String newVersion = systemdata.getString("currentVersion", "");

        // A result of zero or more takes the already-latest branch, which greys both buttons; a
        // negative result enables them and shows the cached version.
        if (StringUtils.compareVersion(currentVersion, newVersion) >= 0) {
            txt_new_version.setVisibility(View.GONE);
            txt_lastest_version.setText("已是最新版本");
            updateButton.setBackgroundResource(R.drawable.shape_btn_bg_green_small_radius_grey);
            btnUpdateFor.setBackgroundResource(R.drawable.shape_btn_bg_green_small_radius_grey);
            updateButton.setClickable(false);
            btnUpdateFor.setClickable(false);
        } else {
            txt_new_version.setVisibility(View.VISIBLE);
            txt_lastest_version.setText("可更新至 " + systemdata.getString("currentVersion", ""));
            updateButton.setBackgroundResource(R.drawable.shape_btn_bg_green_small_radius);
            btnUpdateFor.setBackgroundResource(R.drawable.shape_btn_bg_green_small_radius);

            // Both listeners run their action on the first tap only, and the button's text then
            // changes to show that a download is in progress.
            updateButton.setOnClickListener(new View.OnClickListener() {/// 更新数据
                @Override
                public void onClick(View view) {
                    if (isClick == false){
                        // The URL is read from the store when the button is tapped, so a URL saved
                        // by a later check is the one used.
                        download(systemdata.getString("versionUrl", ""));
                        isClick = true;
                        updateButton.setText("正在下载");
                        Toast.makeText(VisionUpdateActivity.this,"示例应用正在下载",Toast.LENGTH_SHORT).show();//系统自动提示
                    }
                }

            });


            btnUpdateFor.setOnClickListener(new View.OnClickListener() {/// 跳浏览器
                @Override
                public void onClick(View view) {
                    if (isClick == false){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // Whatever app handles ACTION_VIEW for this URI, typically a browser,
                        // opens the cached URL.
                        Uri content_url = Uri.parse(systemdata.getString("versionUrl", ""));
                        intent.setData(content_url);
                        startActivity(intent);
                        isClick = true;
                        btnUpdateFor.setText("正在下载");
                        Toast.makeText(VisionUpdateActivity.this,"示例应用正在下载",Toast.LENGTH_SHORT).show();//系统自动提示
                    }

                }
            });



        }

        // The four rows share this activity's onClick(View), which switches on the view id.
        visionUpdate = (RelativeLayout)findViewById(R.id.rlayout_vision_update);
        visionUpdate.setOnClickListener(this);

        funIntroduction = (RelativeLayout)findViewById(R.id.rlayout_function_introduction);
        funIntroduction.setOnClickListener(this);

        updateIntroduction = (RelativeLayout) findViewById(R.id.rlayout_update_introduction);
        updateIntroduction.setOnClickListener(this);

        downloadIntroduction = (RelativeLayout) findViewById(R.id.rlayout_download_introduction);
        downloadIntroduction.setOnClickListener(this);

    }

    /**
     * @param url 下载地址
     */
    public void download(String url) {
        if(!canDownloadState()) {
            showDownloadSetting();
            return;
        }
        ApkUpdateUtils.download(this, url, getResources().getString(R.string.app_name));
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, so startActivity is called
     * only when something can handle the intent.
     */
    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Opens the app-details settings page of the download provider so the user can enable it
     * again; if no activity resolves, nothing happens.
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    //判断系统下载管理器是否可用
    private boolean canDownloadState() {
        // Any of the three disabled states, or any exception (getApplicationEnabledSetting throws
        // for a package that isn't installed), counts as unavailable; the default and enabled
        // states return true.
        try {
            int state = this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rlayout_vision_update://版本更新
                // Kept in a field so the network callbacks in checkVersion can hide the spinner
                // when the reply or the failure arrives.
                loadingAnim=ObraVikUtil.showLoading(VisionUpdateActivity.this);
                checkVersion();
                break;
            case R.id.rlayout_function_introduction://功能介绍
                intent = new Intent(VisionUpdateActivity.this,WebviewActivity.class);
                intent.putExtra("webUrl","https://mp.weixin.qq.com/s/PpMqM8h1OJSxfUQHNXnIqA");
                intent.putExtra("title","功能介绍");
                startActivity(intent);
                break;
            case R.id.rlayout_update_introduction://更新日志
                startActivity(new Intent(VisionUpdateActivity.this,UpdateIntroductionActivity.class));
                break;
            case R.id.rlayout_download_introduction://下载指南
                intent = new Intent(VisionUpdateActivity.this,WebviewActivity.class);
                intent.putExtra("webUrl","https://mp.weixin.qq.com/s/JMxLMluKAbhSidFxxrs6oQ");
                intent.putExtra("title","下载指南");
                startActivity(intent);
                break;
        }
    }

    /*****************************
     *                          *
     *                          *
     *          检测最新版本       *
     *                          *
     *                          *
     * ***************************/
    public void checkVersion() {
        // The request names the service by funId, sends an empty appVersion and reports the
        // installed versionName as currentVersion.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funId", "getVersionUpdateInfoService");
            jsonObject.put("appVersion", "");
            jsonObject.put("clientType", "APP_NORMAL");

            PackageManager packageManager=this.getPackageManager();
            PackageInfo packageInfo=null;
            try {
                packageInfo=packageManager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            jsonObject.put("currentVersion", packageInfo.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the reply goes to submitSuccess before the spinner is hidden; on failure the
        // spinner is hidden and a failure toast is shown.
        RestfulApiPostUtil utils = new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject result) { submitSuccess(result);
                if(loadingAnim!=null){
                    loadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String result) {
                if(loadingAnim!=null){
                    loadingAnim.setVisibility(View.GONE);
                }
                Toast.makeText(VisionUpdateActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The request is sent here; its outcome reaches the handler above later.
        utils.start();
    }


    private void submitSuccess(JSONObject jsonObject) {
        currentVersion = SystemUtil.getVersion(VisionUpdateActivity.this);
        try {
            // getString throws if a key is missing, and the remaining assignments are skipped: if
            // only versionDesc is absent, newVersion and versionUrl are updated while
            // versionDescribtion keeps its previous value, null on the first check.
            newVersion = jsonObject.getString("currentVersion");
            versionUrl = jsonObject.getString("versionUrl");
            versionDescribtion = jsonObject.getString("versionDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // In the up-to-date branch only updateButton is greyed here, and the toast confirms that
        // no update exists.
        if (StringUtils.compareVersion(currentVersion, newVersion) >= 0) {
            txt_new_version.setVisibility(View.GONE);
            txt_lastest_version.setText("已是最新版本");
            updateButton.setBackgroundResource(R.drawable.shape_btn_bg_green_small_radius_grey);
            updateButton.setClickable(false);
            Toast.makeText(VisionUpdateActivity.this, "恭喜您已经是最新版本啦~", Toast.LENGTH_SHORT).show();
        } else {
            txt_new_version.setVisibility(View.VISIBLE);
            txt_lastest_version.setText("可更新至 " + newVersion);
            updateButton.setBackgroundResource(R.drawable.shape_btn_bg_green_small_radius);
            // These writes must come before the initView call below, because initView reads these
            // three keys: a reply newer than the installed version ends with the label showing
            // that version and both buttons pointing at the reply's versionUrl.
            systemdata.putString("currentVersion", newVersion);
            systemdata.putString("versionDesc",versionDescribtion);
            systemdata.putString("versionUrl",versionUrl);
            // the update buttons get their actions for the stored version
            initView();
        }
    }

    @Override
    protected void onResume() {
        // Rebuilding on every resume keeps the screen in step with the store, for example after
        // returning from the browser or from the download settings page.
        super.onResume();
        initView();
    }
}
