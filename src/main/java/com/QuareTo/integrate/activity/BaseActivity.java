/*
 * Common base for the app's screens: each one is registered with HNAppManager while alive, fixed
 * to portrait without a title bar, reported to MobclickAgent on resume and pause, and given an
 * RxLife that is destroyed with it. A static set shared by all screens is filled once from the
 * asset "white.txt" plus the app package name.
 */
package com.QuareTo.integrate.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;

import com.QuareTo.integrate.net.RxLife;
import com.QuareTo.integrate.tinker.util.Utils;
import com.QuareTo.integrate.utils.BaseInitViewInterface;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class BaseActivity extends FragmentActivity implements BaseInitViewInterface {
    protected RxLife mRxLife;//订阅生命周期管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView after super.onCreate, which is required because a window
        // feature must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定横竖屏

        HNAppManager.getAppManager().addActivity(this);
        // The set is static, so the file is read only by the first screen created; if reading
        // fails the package name added below still makes the size non-zero, so no later screen
        // tries again.
        if (set.size() == 0) {
            try {
                InputStream isr = getAssets().open("white.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(isr, "UTF-8"));
                String strline;
                while ((strline = reader.readLine()) != null) {
                    set.add(strline);
                }
                isr.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        set.add(this.getPackageName());
        mRxLife = RxLife.create();
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(@ColorInt int color) {
        StatusBarUtil.setColor(this, color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HNAppManager.getAppManager().finishActivity(this);
        // Ends the subscriptions created in onCreate together with the screen.
        mRxLife.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Utils gets false here and true in onPause, so it reflects whether a screen of the app is
        // in the foreground.
        Utils.setBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        Utils.setBackground(true);
    }

    public void defaultFinish() {
        // Calls the platform finish directly, bypassing any finish override in a subclass.
        super.finish();
    }

    @Override
    public void initView() {
    }

    private boolean enabled = true;
    private static Set<String> set = new HashSet<>();


}
