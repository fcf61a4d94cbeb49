/*
 * Shows a screen listing to-do messages loaded from the server. onCreateView inflates the layout
 * and calls initView to wire the header, list and adapter. It then calls initData, which posts a
 * request whose success callback refills mTodoMessages in place and calls notifyDataSetChanged.
 * Tapping an item opens its pageDetail in a web view, either as a remote address or through a
 * bundled local page.
 */
package com.QuareTo.integrate.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.TodoListAdapter;
import com.QuareTo.integrate.bean.TodoListResult;
import com.QuareTo.integrate.bean.TodoMessage;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.DensityUtils;
import com.QuareTo.integrate.utils.StatusBarUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息-待办事项
 */
public class MsgNewFragment extends MainFragment implements TodoListAdapter.TodoItemClickListener {
    private View mViewFakeStatus;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvList;
    private TodoListAdapter mAdapter;
    private List<TodoMessage> mTodoMessages = new ArrayList<>();
    /**
     * Read from the "isTab" argument; when true, the back button is hidden.
     */
    private boolean isTab = true;

    /**
     * Set by initData and hidden again by both network callbacks.
     */
    private ImageView loadingAnim;

    public MsgNewFragment() {
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo_list, container, false);
        // initView must run first because initData's callbacks use mAdapter and mTvTitle.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // getBoolean returns false when the key is absent, so a missing value shows the back
        // button.
        isTab = getArguments().getBoolean("isTab");
        mViewFakeStatus = view.findViewById(R.id.fake_status_bar);
        ViewGroup.LayoutParams layoutParams = mViewFakeStatus.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the header sits below the bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRvList = view.findViewById(R.id.rv_list);
        if (isTab) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        mTvTitle.setText("代办事项");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds 8 dp of space below every item.
        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(getActivity(), 8);
            }
        });
        mAdapter = new TodoListAdapter(getActivity(), mTodoMessages);
        mRvList.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    private void initData() {
        loadingAnim = ObraVikUtil.showLoading(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for paged user messages with the classify value "2".
            jsonObject.put("funId", "UserMessageListPaging");
            jsonObject.put("messageClassify", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading view is only hidden inside these callbacks, so both the success and failure
        // paths hide it.
        RestfulApiPostUtil apiPostUtil = new RestfulApiPostUtil(jsonObject,
                new ObravikNetOperateHandler(getActivity()) {
                    @Override
                    public void netSuccess(JSONObject dataJson) {
                        if (loadingAnim != null) {
                            loadingAnim.setVisibility(View.GONE);
                        }
                        if (dataJson != null) {
                            TodoListResult todoListResult = JSON.parseObject(dataJson.toString(), TodoListResult.class);
                            // An empty or missing message list leaves the current items and title
                            // untouched, so the title keeps its initial text without a count.
                            if (todoListResult.messages != null && todoListResult.messages.size() > 0) {
                                mTodoMessages.clear();
                                mTodoMessages.addAll(todoListResult.messages);
                                mAdapter.notifyDataSetChanged();
                                // The title gains the count, so three messages give "待办事项(3)".
                                mTvTitle.setText("待办事项(" + mTodoMessages.size() + ")");
                            }
                        }
                    }

                    @Override
                    public void netFail(String sResult) {
                        if (loadingAnim != null) {
                            loadingAnim.setVisibility(View.GONE);
                        }
                    }
                });
        apiPostUtil.start();

    }

    @Override
    public void onItemClick(TodoMessage todoMessage) {
        // A blank pageDetail makes the tap do nothing.
        if (StringUtils.isNotBlank(todoMessage.pageDetail)) {
            // Values starting with "http" open directly as the page address; any other value is
            // passed along with the local asset index page instead.
            if (todoMessage.pageDetail.startsWith("http")) {
                BaseWebViewActivity.startWebView(getActivity(), todoMessage.pageDetail);
            } else {
                String url = "file:///android_asset/apps/H5Plugin/www/index.html";
                BaseWebViewActivity.startWebView(getActivity(), url, todoMessage.pageDetail);
            }
        }
    }
}
