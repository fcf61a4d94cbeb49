package com.QuareTo.integrate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.RestfulApiPostUtilMain;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.setting.MyRequestSetting;
import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.ToastUtils;

/**
 * 切换服务器: points every server base at another host and port (paths stay). Reached by five taps
 * on the login logo outside production; the stored value is applied again at every start.
 */
public class ChangeServerAct extends BaseActivity {
    /**
     * Captured once at class load, before applyServer reassigns MyRequestSetting.HAT_URL. This way
     * every switch converts the original address, not one converted earlier.
     */
    private static final String HAT_URL = MyRequestSetting.HAT_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_server);
        EditText edtServer = findViewById(R.id.edt_server);
        edtServer.setText(MaintainDataUtil.getInstance("system").getString("server", ""));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String server = edtServer.getText().toString().trim();
            // An empty entry is stored too, so clearing the field also clears the server applied
            // at the next start.
            MaintainDataUtil.getInstance("system").putString("server", server);
            applyServer(server);
            ToastUtils.show(TextUtils.isEmpty(server) ? "已恢复默认服务器" : "已切换到 " + server);
            finish();
        });
    }

    /**
     * Sets the server (host:port, empty for the addresses of the environment) and rebuilds every
     * base that depends on it.
     */
    public static void applyServer(String server) {
        // An empty entry becomes null, which stands for the environment's own addresses.
        AppConfig.SERVER = TextUtils.isEmpty(server) ? null : server;
        RestfulApiPostUtil.setRE();
        RestfulApiPostUtilMain.setRE();
        MyRequestSetting.HAT_URL = BaseUrlUtils.toServer(HAT_URL);
        // RxHttp is rebuilt last, so it is set up after HAT_URL has changed.
        RxHttp.initRequest(new MyRequestSetting());
    }
}
