package com.QuareTo.integrate.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.fragment.HomeMktFragment;
import com.QuareTo.integrate.fragment.MineFragment;
import com.QuareTo.integrate.fragment.MsgNew1Fragment;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.CallingUtils;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.UserSignCallback;
import com.QuareTo.integrate.webview.model.OtherParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

/**
 * The home host: the launcher, the screen every login opens and the one the app restarts into.
 * A user who is not logged in is sent to the login screen. Its tabs: home, messages and mine; it
 * starts BackService, which the logout and the crash restart stop, and signs the user in to IM.
 */
public class MainFragmentActivity extends BaseActivity {
    public static Logger logger = Logger.getLogger("MainFragmentActivity");
    /** The record the H5 pages and the message list are working on. */
    public static OtherParams sParams = new OtherParams();
    /** Third-level menus that the home tab hands over for the quick-add panel. */
    private final List<MktMenu> mAddMenus = new ArrayList<>();
    private TextView mTvUnread;
    private SwipeRefreshLayout mRefresh;
    private static final String[] TABS = {"home", "msg", "mine"};
    private final TextView[] mTabViews = new TextView[TABS.length];
    /**
     * Starts at -1, so the first showTab(0) is not skipped as already shown.
     */
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any layout is set. The return keeps the rest of onCreate from running for
        // a user who is not logged in.
        if (!"yes".equals(MaintainDataUtil.getInstance("user").getString("isLogin", ""))) {
            startActivity(new Intent(this, NewLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main_fragment);
        mTvUnread = findViewById(R.id.tv_unread);
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this::refreshTab);
        // a drag on a page scrolled down scrolls it back up rather than refreshing
        mRefresh.setOnChildScrollUpCallback((parent, child) -> {
            // mCurrentTab is set by showTab(0) in onCreate, before any drag can reach here.
            Fragment fragment = getFragmentManager().findFragmentByTag(TABS[mCurrentTab]);
            View page = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.webView);
            // A tab without a webView is judged by the refresh layout's own child.
            return (page != null ? page : child).canScrollVertically(-1);
        });
        int[] ids = {R.id.tab_home, R.id.tab_msg, R.id.tab_mine};
        for (int i = 0; i < ids.length; i++) {
            final int tab = i;
            mTabViews[i] = findViewById(ids[i]);
            mTabViews[i].setOnClickListener(v -> showTab(tab));
        }
        showTab(0);
        startService(new Intent(this, BackService.class));
        getDeviceRecords();
        // signs in to IM, so that calls reach the user
        CallingUtils.getUserSig(this, new UserSignCallback() {
            @Override
            public void getSign(String sign) {
            }

            @Override
            public void err(String err) {
            }
        }, MaintainDataUtil.getInstance("user").getString("userCode", ""));
    }

    /**
     * Adds the user's device records changed since "DeviceTime" to deviceRecordList, which the
     * offline arrival form checks host numbers against, and keeps the time they were asked at.
     */
    private void getDeviceRecords() {
        // The time is taken before the request. Records changed while it is in flight are asked
        // for again next time.
        final String deviceTime = DateUtils.Date2String(new Date(), DateUtils.TIME_FORMAT);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funId", "getDeviceRecordList");
            jsonObject.put("deviceTime", MaintainDataUtil.getInstance("user").getString("DeviceTime", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject response) {
                if (response.optJSONArray("deviceRecordList") != null) {
                    new LocationOpenHelper(MainFragmentActivity.this).insertDevice(response.optJSONArray("deviceRecordList"));
                    // DeviceTime moves forward only when a list came back. A failed or empty reply
                    // repeats the same window next time.
                    MaintainDataUtil.getInstance("user").putString("DeviceTime", deviceTime);
                }
            }

            @Override
            public void netFail(String netFailMsg) {
            }
        }, true).start();
    }

    /**
     * Shows one tab's fragment, creating it the first time; the others are kept hidden.
     */
    private void showTab(int tab) {
        // A tap on the tab already shown does nothing.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Fragments are found by tag, so a tab the FragmentManager restored is shown again,
            // not added a second time.
            Fragment fragment = manager.findFragmentByTag(TABS[i]);
            if (i == tab) {
                if (fragment == null) {
                    transaction.add(R.id.container, newTab(i), TABS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            mTabViews[i].setTextColor(getColor(i == tab ? R.color.color_primary : R.color.txt_99));
        }
        transaction.commit();
        mCurrentTab = tab;
        // Switching tabs cancels a running refresh spinner.
        mRefresh.setRefreshing(false);
    }

    /**
     * A pull-down refreshes the shown tab. The home tab's refresh stops the spinner when its
     * unread-count request finishes; the message tab reloads its page and the mine tab has
     * nothing to refresh, so theirs stops at once.
     */
    private void refreshTab() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TABS[mCurrentTab]);
        if (fragment instanceof HomeMktFragment) {
            ((HomeMktFragment) fragment).doRefresh();
            return;
        }
        if (fragment instanceof MsgNew1Fragment) {
            ((MsgNew1Fragment) fragment).doRefresh();
        }
        // Reached for the message and mine tabs, whose refresh ends at once.
        mRefresh.setRefreshing(false);
    }

    private Fragment newTab(int tab) {
        switch (tab) {
            case 0:
                return new HomeMktFragment();
            case 1:
                return new MsgNew1Fragment(this);
            default:
                return new MineFragment(this);
        }
    }

    public void setAddInfo(List<MktMenu> menus) {
        // The menus handed over replace the earlier ones; they are not merged.
        mAddMenus.clear();
        mAddMenus.addAll(menus);
    }

    /**
     * The home tab's refresh ends when its unread-count request finishes, answered or not.
     */
    public void stopRefresh() {
        mRefresh.setRefreshing(false);
    }

    /**
     * Shows the unread message count on the message tab; 0 hides the badge.
     */
    public void updateUnreadMessage(int count) {
        mTvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The count is capped in text only, so 100 shows "99+". The text is set even when the
        // badge is hidden.
        mTvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
