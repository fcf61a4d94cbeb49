package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.model.OtherParams;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The home host: the launcher, the screen every login opens and the one the app restarts into.
 * A user who is not logged in is sent to the login screen.
 */
public class MainFragmentActivity extends BaseActivity {
    public static Logger logger = Logger.getLogger("MainFragmentActivity");
    /** The record the H5 pages and the message list are working on. */
    public static OtherParams sParams = new OtherParams();
    /** Third-level menus that the home tab hands over for the quick-add panel. */
    private final List<MktMenu> mAddMenus = new ArrayList<>();
    private TextView mTvUnread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"yes".equals(MaintainDataUtil.getInstance("user").getString("isLogin", ""))) {
            startActivity(new Intent(this, NewLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main_fragment);
        mTvUnread = findViewById(R.id.tv_unread);
    }

    public void setAddInfo(List<MktMenu> menus) {
        mAddMenus.clear();
        mAddMenus.addAll(menus);
    }

    /**
     * Shows the unread message count on the message tab; 0 hides the badge.
     */
    public void updateUnreadMessage(int count) {
        mTvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mTvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
