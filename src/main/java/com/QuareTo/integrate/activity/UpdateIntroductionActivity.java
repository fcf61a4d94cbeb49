/*
 * Shows the update notes for the current version: the header becomes "V" plus "currentVersion"
 * plus the notes label, and the body shows "versionDesc", both read from the "system" store. A
 * missing key gives an empty string, so the title becomes just "V更新说明".
 */
package com.QuareTo.integrate.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.HeadView;

public class UpdateIntroductionActivity extends BaseActivity {
    MaintainDataUtil systemdata = MaintainDataUtil.getInstance("system");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_introduction);
        HeadView header = (HeadView) findViewById(R.id.header);
        String updateVersion = "V"+systemdata.getString("currentVersion","") + "更新说明";
        header.setTitle(updateVersion);
        TextView header_text = (TextView) findViewById(R.id.txt_update_introduction);
        header_text.setText(MaintainDataUtil.getInstance("system").getString("versionDesc",""));
    }
}
