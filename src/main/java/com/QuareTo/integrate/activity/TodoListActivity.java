/*
 * Shows the message list as a screen of its own, with a white light-mode status bar. initView
 * places a new MsgNewFragment in the container with "isTab" set to false in its arguments.
 */
package com.QuareTo.integrate.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.fragment.MsgNewFragment;
import com.QuareTo.integrate.utils.StatusBarUtil;

public class TodoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_todo_list);
        initView();

    }

    @Override
    public void initView() {
        MsgNewFragment listFragment = new MsgNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTab", false);
        listFragment.setArguments(bundle);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager
                .beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.container, listFragment);
        transaction.commit();
    }
}
