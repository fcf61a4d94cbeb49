/*
 * Finds the modules whose names match a typed text and shows them in a four-column grid. initView
 * filters the groups passed in once, on creation, and hands the result list to the adapter. A tap
 * opens the module in BaseWebViewActivity, either as a full URL or as a route inside the bundled
 * H5 page.
 */
package com.QuareTo.integrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.MenuRecyclerGridAdapter;
import com.QuareTo.integrate.bean.EditItem;
import com.QuareTo.integrate.bean.MenuItem;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.view.recyclerview.OnRecyclerItemClickListener;
import com.QuareTo.integrate.webview.BaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result of the legacy module chooser: the modules of every group ("mEditList") whose name
 * contains the typed text ("sarechText"); a tap opens the module's page.
 */
public class SearchModleActivity extends BaseActivity {
    /**
     * Filled once in initView and shared with the adapter; never changed afterwards.
     */
    private final List<MenuItem> mResult = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_modle);
        initView();
    }

    @Override
    public void initView() {
        HeadView headView = findViewById(R.id.header);
        headView.setTitle("搜索应用");
        // Extra keys are read exactly as the sending screen spells them.
        String key = getIntent().getStringExtra("sarechText");
        // The cast is unchecked: the sender must put a serializable List of EditItem here.
        List<EditItem> groups = (List<EditItem>) getIntent().getSerializableExtra("mEditList");
        // If either extra is missing, nothing matches and the empty text is shown.
        if (key != null && groups != null) {
            for (EditItem group : groups) {
                for (MenuItem item : group.getMenuItemList()) {
                    // Matching is a plain, case-sensitive substring test on the trimmed key: " 安全
                    // " matches "安全帽", and a key that is blank after trimming matches every named
                    // module.
                    if (item.getName() != null && item.getName().contains(key.trim())) {
                        mResult.add(item);
                    }
                }
            }
        }
        TextView empty = findViewById(R.id.tv_empty);
        empty.setVisibility(mResult.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.rv_result);
        // Results are laid out in four columns, as in a launcher grid.
        list.setLayoutManager(new GridLayoutManager(this, 4));
        MenuRecyclerGridAdapter adapter = new MenuRecyclerGridAdapter(mResult, false);
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, MenuItem item, int parentPosition, int childPosition) {
                // Full URLs open directly, anything else is a route of the bundled H5 page.
                if (item.getModuleUrl().startsWith("http")) {
                    BaseWebViewActivity.startWebView(SearchModleActivity.this, item.getModuleUrl());
                } else {
                    // The route and module id are passed along with the bundled page so it can
                    // open the right module.
                    BaseWebViewActivity.startWebView(SearchModleActivity.this, "file:///android_asset/apps/H5Plugin/www/index.html",
                            item.getModuleUrl(), item.getModuleId());
                }
            }
        });
        // The adapter is set after the filter, so the grid shows the full result at once.
        list.setAdapter(adapter);
    }
}
