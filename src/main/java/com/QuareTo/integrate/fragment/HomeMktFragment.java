/*
 * Builds the marketing home screen: a header with the stored user name and avatar, a fixed row of
 * three to-do shortcuts with badge counts, and a grid of common menus sorted by position. Loading
 * runs as a chain of requests, each started from the previous one's finish callback: web config,
 * then login init, then the badge counts and both menu lists. The login response writes user and
 * session values into the "user" store, which the header reads. The isInit and isRefreshing flags,
 * updated when the menu requests finish, decide whether resuming or pull-to-refresh starts a new
 * round. Menu taps open a menu editor or a target screen, and returning from the editor reloads
 * everything.
 */
package com.QuareTo.integrate.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.MenuAllChooseMktActivity;
import com.QuareTo.integrate.adapter.HomeDisplayAdapter;
import com.QuareTo.integrate.adapter.HomeModuleMktAdapter;
import com.QuareTo.integrate.bean.AllMenuMktOld;
import com.QuareTo.integrate.bean.HomeDisplay;
import com.QuareTo.integrate.bean.HomeMenuMkt;
import com.QuareTo.integrate.bean.HomeMenuResult;
import com.QuareTo.integrate.bean.LoginResult;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.bean.TodoModel;
import com.QuareTo.integrate.bean.UnReadResult;
import com.QuareTo.integrate.bean.WebConfig;
import com.QuareTo.integrate.bean.WorkflowModel;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.HomeCommonJumpUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.obravik.imageselector.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HomeMktFragment extends MainFragment implements View.OnClickListener, HomeModuleMktAdapter.HomeMenuItemClickListener {

    private ArrayList<HomeMenuMkt> mIndexMenuBeans = new ArrayList<>();
    /**
     * Shared with mHomeModuleAdapter, which was built on this same list, so clearing, filling and
     * sorting it in place followed by notifyDataSetChanged is how the grid updates.
     */
    private ArrayList<MktMenu> mCommonMenus = new ArrayList<>();
    private HomeMenuResult mHomeMenuResult;
    private String returnStr;

    /**
     * Request code that ties the menu editor launched in onMenuItemClick to the reload in
     * onActivityResult.
     */
    private static final int CHOOSE_MENU = 0x101;
    private HomeModuleMktAdapter mHomeModuleAdapter;
    private ImageView mIvHead;
    private TextView mTvName;
    private RecyclerView mRvMsg;
    private RecyclerView mRvFunction;
    private RecyclerView mRvPresentation;
    private BluetoothAdapter bluetoothAdapter;
    private ImageView loadingAnim;
    private List<HomeMenuMkt> mTopList = new ArrayList<>();
    private HomeModuleMktAdapter mTopListAdapter;
    /**
     * Shared with mTopListAdapter; positions 0, 1 and 2 are fixed by addTodoMenu and addressed by
     * index in getTodoNum, so their order must stay in step.
     */
    private List<MktMenu> mTodoMenus = new ArrayList<>();
    private View mViewPresentation;
    private TextView mTvDetail;
    private TextView mTvTime;
    private View mViewPresentTwo;
    private List<HomeDisplay> mDisplays = new ArrayList<>();
    private HomeDisplayAdapter mDisplayAdapter;
    private ImageView mIvZoom;
    private ImageView mIvOther;
    private TextView mTvZoom;
    private TextView mTvOther;
    private TextView mTvZoomMoney;
    private TextView mTvOtherMoney;
    private TextView mTvPercent;

    /**
     * mAllMenus holds the full menu tree from the last getMenus response and is handed to the menu
     * editor as the "modules" extra.
     */
    private ArrayList<AllMenuMktOld> mAllModules = new ArrayList<>();
    private ArrayList<MktMenu> mAllMenus = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater1, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater1.inflate(R.layout.fragment_home_new, container, false);
        // initView must run before initData, because addTodoMenu touches mRvMsg and
        // mTopListAdapter, which initView creates.
        initView(rootView);
        initData();
        return rootView;
    }

    private MaintainDataUtil systemdata;
    @Override
    public void onResume() {
        super.onResume();
        // isInit only turns true when a menu request finishes, so resumes before the first load
        // completes do not start a second login request; later resumes refresh only the stored
        // login data, not the menus.
        if (isInit) {
            getMobileUserLoginInit(false);
        }
    }

    private void initView(View contentView) {
        mIvHead = contentView.findViewById(R.id.iv_head);
        mTvName = contentView.findViewById(R.id.tv_name);
        // Uses whatever avatar URL and name are already stored; the login response stores fresh
        // values later, and the header is only re-read in doRefresh.
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), MaintainDataUtil.getInstance("user").getString("imgUrl", ""),
                R.drawable.user_default, mIvHead);
        mTvName.setText(MaintainDataUtil.getInstance("user").getString("name", ""));
        mRvMsg = contentView.findViewById(R.id.rv_msg);
        mRvFunction = contentView.findViewById(R.id.rv_function);
        mViewPresentation = contentView.findViewById(R.id.ll_presentation);
        mTvDetail = contentView.findViewById(R.id.find_detail_business_txt);
        mTvTime = contentView.findViewById(R.id.detail_time_msg);
        mViewPresentTwo = contentView.findViewById(R.id.rl_presentation);
        mIvZoom = contentView.findViewById(R.id.zoom_icon);
        mIvOther = contentView.findViewById(R.id.other_icon);
        mTvZoom = contentView.findViewById(R.id.zoom_config_txt);
        mTvOther = contentView.findViewById(R.id.other_config_txt);
        mTvZoomMoney = contentView.findViewById(R.id.tv_zl_money);
        mTvOtherMoney = contentView.findViewById(R.id.tv_other_money);
        mTvPercent = contentView.findViewById(R.id.percent_contrast_txt);
        mRvPresentation = contentView.findViewById(R.id.rv_presentation);

        // Both grids use four columns; the presentation list uses three.
        mRvFunction.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mHomeModuleAdapter = new HomeModuleMktAdapter(getActivity(), mCommonMenus, true);
        mRvFunction.setAdapter(mHomeModuleAdapter);
        mRvMsg.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mTopListAdapter = new HomeModuleMktAdapter(getActivity(), mTodoMenus, false);
        mRvMsg.setAdapter(mTopListAdapter); /* 待办消息 */
        mRvPresentation.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mTvDetail.setOnClickListener(this);
        returnStr = IntentUtil.getIntent(getActivity());//取到传过来的Intent

        // The fragment handles taps for both grids; onMenuItemClick tells them apart only by the
        // isAdd flag the adapter passes.
        mTopListAdapter.setClickListener(this);
        mHomeModuleAdapter.setClickListener(this);
    }

    /**
     * Set in doRefresh to drop repeated refresh gestures and cleared when either menu request
     * finishes.
     */
    private boolean isRefreshing = false; //是否正在下拉刷新
    private boolean isInit = false;
    private void initData() {
        //加载功能模块
        addTodoMenu();
        // The loading view is hidden in the finish callbacks of getMenus, at the end of the
        // request chain.
        loadingAnim = ObraVikUtil.showLoading(getActivity());

        RxHttp.request(RequestApi.apiMkt().getWebConfig(new HashMap<>()), new RxRequest.ResultCallback<WebConfig>() {
            @Override
            public void onSuccess(String url, Response<WebConfig> response) {
                // The config is kept as JSON text under "webconfig" in the "system" store; with no
                // data the earlier stored value stays.
                if (response.data != null) {
                    String webConfigJson = JSON.toJSONString(response.data);
                    MaintainDataUtil.getInstance("system").putString("webconfig", webConfigJson);
                }
            }

            @Override
            public void onFailed(String errCode, String message) {
            }

            @Override
            public void onFinish() {
                // The chain continues from the finish callback rather than from onSuccess, so
                // login init starts once the config request is done, whether or not it returned
                // data.
                getMobileUserLoginInit(true);
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void addTodoMenu() {
        // Cleared first so calling this again rebuilds exactly three entries instead of appending
        // more.
        mTodoMenus.clear();

        MktMenu todoMenu = new MktMenu();
        todoMenu.name = "我的流程";
        todoMenu.msgNum = 0;
        todoMenu.alias = "https://qa-crm.example/web-config-test/icon/done.png";
        // Each viewPath is the environment base URL from getBaseUrl plus a hash route, so the
        // target page follows AppConfig.RUNTIMEENVIRONMENT.
        todoMenu.viewPath = getBaseUrl() + "#/flowList";
        MktMenu todoMenu1 = new MktMenu();
        todoMenu1.name = "我的待办";
        todoMenu1.msgNum = 0;
        todoMenu1.alias = "https://qa-crm.example/web-config-test/icon/backlog.png";
        todoMenu1.viewPath = getBaseUrl() + "#/taskList";
        MktMenu todoMenu2 = new MktMenu();
        todoMenu2.name = "消息提醒";
        todoMenu2.msgNum = 0;
        todoMenu2.alias = "https://qa-crm.example/web-config-test/icon/message.png";
        todoMenu2.viewPath = getBaseUrl() + "#/messageList?fromNative";

        mTodoMenus.add(todoMenu);
        mTodoMenus.add(todoMenu1);
        mTodoMenus.add(todoMenu2);

        // Badge counts start at 0 here and are raised later by getTodoNum.
        mRvMsg.setVisibility(View.VISIBLE);
        mTopListAdapter.notifyDataSetChanged();
    }

    /**
     * isInitMenu true makes the finish callback go on to the badge counts and menu lists; false
     * only refreshes the stored user and session data.
     */
    private void getMobileUserLoginInit(boolean isInitMenu) {
        JsonObject request = RequestUtils.builder().getRequestJson(false);

        RxHttp.request(RequestApi.apiMkt().mobileUserLoginInit(request), null, new RxRequest.ResultCallback<LoginResult>() {

            @Override
            public void onFinish() {
                // Started from the finish callback so the follow-up requests run after the login
                // response has been handled.
                if (isInitMenu) {
                    getTodoNum();
                    getMenus();
                }
            }

            @Override
            public void onSuccess(String url, Response<LoginResult> response) {
                if (response.data != null) {
                    LoginResult result = response.data;
                    if (result != null) {
                        // 当前用户相关信息
                        MaintainDataUtil.getInstance("user").putString("name", result.userInfo.name);
                        MaintainDataUtil.getInstance("user").putString("department", result.userInfo.department);
                        MaintainDataUtil.getInstance("user").putString("mobileNo", result.userInfo.mobileNo);
                        MaintainDataUtil.getInstance("user").putString("userCode", result.userInfo.bpCode);
                        MaintainDataUtil.getInstance("user").putString("userRole", result.userInfo.userRole);
                        MaintainDataUtil.getInstance("user").putString("userIdMkt", result.userInfo.userId);
                        // The whole user info, org list and role list are also stored as JSON text
                        // for readers that need more than the single fields above.
                        MaintainDataUtil.getInstance("user").putString("userInfo", JSON.toJSONString(result.userInfo));
                        MaintainDataUtil.getInstance("user").putString("orgList", JSON.toJSONString(result.orgList));
                        MaintainDataUtil.getInstance("user").putString("userRoleList", JSON.toJSONString(result.userRoleInfoList));

                        // Access token and session id are saved to the "user" store alongside the
                        // profile fields.
                        MaintainDataUtil.getInstance("user").putString("accessToken", result.accessToken);
                        MaintainDataUtil.getInstance("user").putString("sessionIdMKT", result.sessionId);

                    }
                }
            }

            @Override
            public void onFailed(String errCode, String message) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    private static final String BASE_530 = "https://qa-crm.example/mkt-mbp-app-dev/";
    private static final String BASE_Q = "https://qa-crm.example/mkt-mbp-app/";
    private static final String BASE_P = "https://crm.example/mpb-app/";
    private static final String BASE_PRE = "https://qa-crm.example/app-preprd/";

    /**
     * 返回当前环境的BaseUrl
     */
    private String getBaseUrl() {
        // Starts from the test base so any RUNTIMEENVIRONMENT outside 1 to 4 falls back to it;
        // case 2 picks the same value explicitly.
        String baseUrl = BASE_Q;
        switch (AppConfig.RUNTIMEENVIRONMENT) {
            case 1:
                //开发环境地址
                baseUrl = BASE_530;
                break;
            case 2:
                //测试环境地址
                baseUrl = BASE_Q;
                break;
            case 3:
                //正式环境地址
                baseUrl = BASE_P;
                break;
            case 4:
                //预生产环境地址
                baseUrl = BASE_PRE;
                break;
        }
        return baseUrl;
    }

    private void getMenus() {
        // Two requests run side by side here: the common menus for the home grid, and the full
        // menu tree for the editor and the activity.
        RxHttp.request(RequestApi.apiMkt().getCommonMenus(new HashMap<>()), new RxRequest.ResultCallback<List<MktMenu>>() {
            @Override
            public void onSuccess(String url, Response<List<MktMenu>> response) {
                if (response.data != null) {
                    mCommonMenus.clear();
                    mCommonMenus.addAll(response.data);

                    // Collections.sort is stable, so menus with equal position keep their server
                    // order. Example: positions "3", "", "1" sort as 1, 3, then the blank one,
                    // which counts as 999.
                    Collections.sort(mCommonMenus, new Comparator<MktMenu>() {
                        @Override
                        public int compare(MktMenu o1, MktMenu o2) {
                            // position must be blank or integer text; anything else makes
                            // Integer.parseInt throw from inside the sort.
                            int p1 = StringUtils.isNotBlank(o1.position) ? Integer.parseInt(o1.position): 999;
                            int p2 = StringUtils.isNotBlank(o2.position) ? Integer.parseInt(o2.position): 999;
                            return p1 - p2;
                        }
                    });
                    mHomeModuleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errCode, String message) {

            }

            @Override
            public void onStart() {
            }

            // Both menu requests reset the flags and hide the loading view; whichever finishes
            // first does it and the second repeats it.
            @Override
            public void onFinish() {
                isRefreshing = false;
                isInit = true;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        });

        RxHttp.request(RequestApi.apiMkt().getMenus(new HashMap<>()), new RxRequest.ResultCallback<List<MktMenu>>() {
            @Override
            public void onSuccess(String url, Response<List<MktMenu>> response) {
                if (response.data != null) {
                    processMktMenus(response.data);
                }
            }

            @Override
            public void onFailed(String errCode, String message) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                isRefreshing = false;
                isInit = true;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Keeps the whole tree in mAllMenus and collects only third-level entries for the activity.
     * Example: A with child B, which has children C and D, yields [C, D]; a top menu whose
     * children have no children adds nothing.
     */
    private void processMktMenus(List<MktMenu> menus) {
        List<MktMenu> addMenus = new ArrayList<>();
        mAllMenus.clear();
        mAllMenus.addAll(menus);
        for (MktMenu menu: menus) {
            if (menu.children != null && menu.children.size() > 0) {
                for (MktMenu menu1: menu.children) {
                    if (menu1.children != null && menu1.children.size() > 0) {
                        addMenus.addAll(menu1.children);
                    }
                }
            }
        }
        MainFragmentActivity activity = (MainFragmentActivity) getActivity();
        // Returns when the activity is gone or finishing, after mAllMenus has already been
        // updated, so only the hand-over to the activity is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setAddInfo(addMenus);
    }

    /**
     * 查询关联工单数量
     * 待办消息代码
     */
    private void getTodoNum() {
        // Three independent requests fill the three shortcut badges: workflow count at index 0,
        // to-do count at index 1, unread messages at index 2.
        RxHttp.request(RequestApi.apiMkt().getWorkflowNum(new HashMap<>()), new RxRequest.ResultCallback<List<WorkflowModel>>() {
            @Override
            public void onSuccess(String url, Response<List<WorkflowModel>> response) {
                if (response.data != null) {
                    List<WorkflowModel> models = response.data;
                    if (models != null) {
                        int num = 0;
                        // Sums every entry's count. Example: entries with num 2 and 3 give a badge
                        // of 5.
                        for (WorkflowModel item: models) {
                            num += item.num;
                        }
                        // A total of 0 leaves the badge as it was, so a count shown earlier is not
                        // reset to zero by this response.
                        if (num > 0) {
                            mTodoMenus.get(0).msgNum = num;
                            mTopListAdapter.notifyItemChanged(0);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String errCode, String message) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

        // Same pattern as above, summing rowCount into the second shortcut.
        RxHttp.request(RequestApi.apiMkt().getTodoNum(new HashMap()), new RxRequest.ResultCallback<List<TodoModel>>() {
            @Override
            public void onSuccess(String url, Response<List<TodoModel>> response) {
                if (response.data != null) {
                    List<TodoModel> models = response.data;
                    if (models != null) {
                        int num = 0;
                        for (TodoModel item: models) {
                            num += item.rowCount;
                        }

                        if (num > 0) {
                            mTodoMenus.get(1).msgNum = num;
                            mTopListAdapter.notifyItemChanged(1);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String errCode, String message) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

        JsonObject request = RequestUtils.builder().getRequestJson(false);

        RxHttp.request(RequestApi.apiMkt().getUnReadCount(request), null, new RxRequest.ResultCallback<UnReadResult>() {
            @Override
            public void onSuccess(String url, Response<UnReadResult> response) {
                if (response.data != null && StringUtils.isNotBlank(response.data.count)) {
                    int num = 0;
                    try {
                        // Count text that is not an integer is logged and treated as 0.
                        num = Integer.parseInt(response.data.count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (num > 0) {
                        mTodoMenus.get(2).msgNum = num;
                        mTopListAdapter.notifyItemChanged(2);
                    }
                    // The activity's unread indicator is updated even when num is 0, unlike the
                    // shortcut badge above.
                    MainFragmentActivity activity = (MainFragmentActivity) getActivity();
                    if (activity == null || activity.isFinishing()) return;
                    activity.updateUnreadMessage(num);//刷新消息数目
                }
            }

            @Override
            public void onFailed(String errCode, String message) {

            }

            @Override
            public void onFinish() {
                // This finish callback ends the activity's pull-to-refresh animation, whatever the
                // unread request returned.
                MainFragmentActivity activity = (MainFragmentActivity) getActivity();
                if (activity != null) activity.stopRefresh();
            }

            @Override
            public void onStart() {
            }
        });

    }

    /**
     * Chooses one of three layouts by list size: more than two entries go to the list view,
     * exactly two fill the side-by-side panel, and zero or one hides both.
     */
    private void processDisplay(String time, List<HomeDisplay> displays) {
        if (displays.size() > 2) {
            mViewPresentTwo.setVisibility(View.GONE);
            mRvPresentation.setVisibility(View.VISIBLE);
            mTvTime.setText("全部小组 | " + time);
            mDisplays.clear();
            mDisplays.addAll(displays);
            mDisplayAdapter.notifyDataSetChanged();
        } else if (displays.size() == 2) {
            mViewPresentTwo.setVisibility(View.VISIBLE);
            mRvPresentation.setVisibility(View.GONE);
            // With two entries the first fills the left panel, including the rate text, and the
            // second the right panel, which shows no rate.
            HomeDisplay zoomdis = displays.get(0);
            HomeDisplay otherDis = displays.get(1);

            mTvZoom.setText(zoomdis.name + "预计");
            setIcon(mIvZoom, zoomdis.imgUrl);

            // expectAmt must be integer text (long range). It is divided by 100000000 and shown with
            // two decimals. For example, "250000000" shows as "2.50".
            float data = Long.parseLong(zoomdis.expectAmt) * 1.0f;
            data = data / 100000000;
            mTvZoomMoney.setText(String.format("%.2f", data));
            mTvPercent.setText(zoomdis.expectAmtRate);
            mTvOther.setText(otherDis.name + "预计");
            setIcon(mIvOther, otherDis.imgUrl);
            // Same conversion as above for the second entry.
            float otherdata = Long.parseLong(otherDis.expectAmt) * 1.0f;
            otherdata = otherdata / 100000000;
            mTvOtherMoney.setText(String.format("%.2f", otherdata));
            mTvTime.setText("全部小组 | " + time);
        } else {
            mViewPresentTwo.setVisibility(View.GONE);
            mRvPresentation.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a type code to a drawable; an unknown code leaves the current image unchanged, and a
     * null code throws, since switch on a String dereferences it.
     */
    private void setIcon(ImageView img, String type) {
        switch (type) {
            case "jb_zl":
                img.setImageResource(R.drawable.zoom_icon);
                break;
            case "jb_sy":
                img.setImageResource(R.drawable.sanyi_icon);
                break;
            case "jb_xg":
                img.setImageResource(R.drawable.xugong_icon);
                break;
            case "jb_lg":
                img.setImageResource(R.drawable.liugong_icon_small);
                break;
            case "jb_ng":
                img.setImageResource(R.drawable.lingong_icon);
                break;
            case "jb_xb":
                img.setImageResource(R.drawable.xingbang_icon);
                break;
            case "jb_dl":
                img.setImageResource(R.drawable.dingli_icon);
                break;
        }
    }

    /**
     * Pull-to-refresh entry point; isRefreshing stays true until a menu request finishes, so
     * gestures before then are ignored.
     */
    public void doRefresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // Restarts the full chain from login init; the name and avatar below are read from the
        // store right away, so they show values saved by earlier logins until the next refresh.
        getMobileUserLoginInit(true);
        mTvName.setText(MaintainDataUtil.getInstance("user").getString("name", ""));
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), MaintainDataUtil.getInstance("user").getString("imgUrl", ""),
                R.drawable.user_default, mIvHead);
    }

    @Override
    public void onClick(View v) {
        // Only the sales detail text is registered with this listener; other ids do nothing.
        switch (v.getId()) {
            case R.id.find_detail_business_txt:
                //销售统计
                BaseWebViewActivity.startWebView(getActivity(), "file:///android_asset/apps/H5Plugin/www/index.html", "salePanel");
                break;
        }
    }

    @Override
    public void onMenuItemClick(MktMenu menu, boolean isAdd) {
        // The "system" store is read on each tap, so a force-update flag saved elsewhere takes
        // effect without reloading the fragment.
        systemdata = MaintainDataUtil.getInstance("system");
        // Blocks every menu tap while a forced update is pending. Both conditions must hold: the
        // stored "forceUpdateFlag" must be "1", and the installed version must sort before
        // "currentVersion". The version check compares the dot-separated parts numerically.
        if (StringUtils.compareVersion(SystemUtil.getVersion(getActivity()), systemdata.getString("currentVersion", "")) < 0 && systemdata.getString("forceUpdateFlag", "").equals("1")) {
            Toast.makeText(getActivity(), "当前版本过旧，将影响业务操作，请立即更新或等待更新完成。", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // isAdd comes from the adapter for its add or edit entry; the editor gets the full tree
        // and the current common menus.
        if (isAdd) {
            //新更多和编辑
            intent.setClass(getActivity(), MenuAllChooseMktActivity.class);
            intent.putExtra("modules", mAllMenus);
            intent.putExtra("selectModules", mCommonMenus);
            startActivityForResult(intent, CHOOSE_MENU);
        } else {
            //跳转功能模块
            HomeCommonJumpUtils.menuItemJumpNew(menu, getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled editor, reloads login data, badge counts and both
        // menu lists.
        if (requestCode == CHOOSE_MENU) {
            getMobileUserLoginInit(true);
        }
    }

}
