/*
 * Builds the home screen: it binds three grids, then posts a mainNavModule request whose JSON
 * reply is cached and split into a function menu, a top notification row and an optional group
 * display panel. On success it then posts getApprovalAgentNumber and writes the returned to-do
 * counts onto menu items whose dcType matches. On failure it rebuilds the screen from the cached
 * copy and stops there. The isRefreshing flag and the loading image are shared by both request
 * handlers and reset wherever the request chain ends. Menu taps open the all-modules chooser,
 * Bluetooth helmet setup, the calling screen, a submenu list or a web view, unless a forced update
 * blocks them.
 */
package com.QuareTo.integrate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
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
import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.activity.MenuAllChooseActivity;
import com.QuareTo.integrate.activity.MenuTopListActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.adapter.HomeDisplayAdapter;
import com.QuareTo.integrate.adapter.HomeModuleAdapter;
import com.QuareTo.integrate.bean.HomeDisplay;
import com.QuareTo.integrate.bean.HomeModuleResult;
import com.QuareTo.integrate.bean.HomeProcessCount;
import com.QuareTo.integrate.bean.ModuleMenu;
import com.QuareTo.integrate.bean.Modules;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.alibaba.fastjson.JSON;
import com.obravik.imageselector.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewFragment extends MainFragment implements View.OnClickListener, HomeModuleAdapter.HomeMenuItemClickListener {

    /**
     * Request code for the all-modules chooser; onActivityResult reloads the data only when this
     * code comes back with RESULT_OK.
     */
    private static final int CHOOSE_MENU = 257;
    private RecyclerView mRvMsg, mRvFunction, mRvPresentation;
    private ImageView mIvHead;
    private TextView mTvName;
    private ImageView loadingAnim;
    /**
     * Items shown in the function grid. This list is handed to mHomeModuleAdapter and is never
     * reassigned; it is only cleared, refilled and followed by a notify.
     */
    private List<ModuleMenu> mIndexMenuBeans = new ArrayList<>();
    private List<ModuleMenu> mTopList = new ArrayList<>();
    private List<HomeDisplay> mDisplays = new ArrayList<>();
    private HomeModuleAdapter mTopListAdapter;
    private HomeModuleAdapter mHomeModuleAdapter;
    private HomeDisplayAdapter mDisplayAdapter;
    /**
     * Full module tree from the last processed reply. It is kept so the chooser can be opened with
     * every module, not only the selected ones.
     */
    private ArrayList<Modules> mAllModules = new ArrayList<>();

    private View mViewPresentation, mViewPresentTwo;
    private BluetoothAdapter bluetoothAdapter;
    private TextView mTvDetail, mTvTime, mTvZoom, mTvOther, mTvZoomMoney, mTvOtherMoney, mTvPercent;
    private ImageView mIvZoom, mIvOther;
    private String returnStr;
    private MaintainDataUtil systemdata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // context is inherited from MainFragment, and the no-arg constructor leaves it unset, so
        // it is assigned here. Menu clicks later use it to build dialogs and start activities.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Views and adapters must exist before initData runs, because its callbacks write into
        // them.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mIvHead = view.findViewById(R.id.iv_head);
        mTvName = view.findViewById(R.id.tv_name);
        // The header avatar and name come from the "user" preference store, falling back to a
        // placeholder image and an empty name.
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), MaintainDataUtil.getInstance("user").getString("imgUrl", ""), R.drawable.user_default, mIvHead);
        mTvName.setText(MaintainDataUtil.getInstance("user").getString("name", ""));
        mRvMsg = view.findViewById(R.id.rv_msg);
        mRvFunction = view.findViewById(R.id.rv_function);
        mViewPresentation = view.findViewById(R.id.ll_presentation);
        mTvDetail = view.findViewById(R.id.find_detail_business_txt);
        mTvTime = view.findViewById(R.id.detail_time_msg);
        mViewPresentTwo = view.findViewById(R.id.rl_presentation);
        mIvZoom = view.findViewById(R.id.zoom_icon);
        mIvOther = view.findViewById(R.id.other_icon);
        mTvZoom = view.findViewById(R.id.zoom_config_txt);
        mTvOther = view.findViewById(R.id.other_config_txt);
        mTvZoomMoney = view.findViewById(R.id.tv_zl_money);
        mTvOtherMoney = view.findViewById(R.id.tv_other_money);
        mTvPercent = view.findViewById(R.id.percent_contrast_txt);
        mRvPresentation = view.findViewById(R.id.rv_presentation);
        //首页功能列表
        mRvFunction.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Both adapters wrap this fragment's own lists, and both report taps to onMenuItemClick
        // through the listeners registered at the end of initView.
        mHomeModuleAdapter = new HomeModuleAdapter(getActivity(), mIndexMenuBeans, true);
        mRvFunction.setAdapter(mHomeModuleAdapter);
        //通知列表
        mRvMsg.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mTopListAdapter = new HomeModuleAdapter(getActivity(), mTopList, false);
        mRvMsg.setAdapter(mTopListAdapter);
        //集团列表分布
        mRvPresentation.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mDisplayAdapter = new HomeDisplayAdapter(getActivity(), mDisplays);
        mRvPresentation.setAdapter(mDisplayAdapter);

        mTvDetail.setOnClickListener(this);
        returnStr = IntentUtil.getIntent(getActivity());
        mTopListAdapter.setClickListener(this);
        mHomeModuleAdapter.setClickListener(this);
    }

    public List<ModuleMenu> getDatas() {
        return mIndexMenuBeans;
    }

    //加载数据
    private void initData() {
        // Only the handlers that end the request chain hide this image: netFail here, or either
        // handler in getHomeNetCount.
        loadingAnim = ObraVikUtil.showLoading(getActivity());
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("funId", "mainNavModule");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiPostUtil(requestBodyJson, new ObravikNetOperateHandler(getActivity()) {
            @Override
            public void netSuccess(JSONObject result) {
                if (result != null) {
                    // The reply is saved twice: under "cache"/homeData, which netFail reads back,
                    // and under "user"/resultJson.
                    MaintainDataUtil.getInstance("cache").putString("homeData", result.toString());
                    //保存该数据到本地
                    MaintainDataUtil.getInstance("user").putString("resultJson", result.toString());
                    // fastjson maps the reply onto HomeModuleResult, and each section is processed
                    // only if its field is present.
                    HomeModuleResult resultData = JSON.parseObject(result.toString(), HomeModuleResult.class);
                    //处理一级菜单
                    if (resultData != null && resultData.modules != null) {
                        processMenus(resultData.modules);
                    }
                    //通知列表
                    if (resultData != null && resultData.topList != null) {
                        processTopList(resultData.topList);
                    }
                    // The panel is shown only when isDisplay is exactly the string "1"; a missing
                    // or different value hides it.
                    if (resultData != null && "1".equals(resultData.isDisplay)) {
                        //首页展示内容
                        mViewPresentation.setVisibility(View.VISIBLE);
                        processDisplay(resultData.yearMonth, resultData.disPlayVsList);
                    } else {
                        mViewPresentation.setVisibility(View.GONE);
                    }
                }
                //获取待办数量
                getHomeNetCount();
            }

            @Override
            public void netFail(String msg) {
                // A failed first request ends the chain here, so the flag and the loading image
                // are reset without asking for counts.
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                //加载缓存
                String jsonContent = MaintainDataUtil.getInstance("cache").getString("homeData", "");
                // The cache holds the last successful reply. If none was ever saved, the screen
                // keeps whatever lists it already shows.
                if (StringUtils.isNotBlank(jsonContent)) {
                    HomeModuleResult resultData = JSON.parseObject(jsonContent, HomeModuleResult.class);
                    //处理一级菜单
                    if (resultData != null && resultData.modules != null) {
                        processMenus(resultData.modules);
                    }
                    //通知列表
                    if (resultData != null && resultData.topList != null) {
                        processTopList(resultData.topList);
                    }
                    if (resultData != null && "1".equals(resultData.isDisplay)) {
                        //首页展示内容
                        mViewPresentation.setVisibility(View.VISIBLE);
                        processDisplay(resultData.yearMonth, resultData.disPlayVsList);
                    } else {
                        mViewPresentation.setVisibility(View.GONE);
                    }
                }
            }
        }).start();
    }

    //处理一级菜单
    private void processMenus(List<Modules> resultData) {
        // Only special and selected items reach the home grid. Special items are forced to
        // selected and inserted at index 0, so specials A then B end up as B, A, followed by the
        // selected items in module order.
        mIndexMenuBeans.clear();
        mAllModules.clear();
        mAllModules.addAll(resultData);
        List<ModuleMenu> tempList = new ArrayList<>();
        for (Modules modules : resultData) {
            if (modules.list != null && modules.list.size() > 0) {
                for (ModuleMenu menu : modules.list) {
                    if (menu.isSpecial()) {
                        menu.setSelected(true);  //特殊项默认选中
                        tempList.add(0, menu);
                    } else {
                        if (menu.isSelected()) {
                            tempList.add(menu);
                        }
                    }
                }
            }
        }
        List<ModuleMenu> finalMenus = tempList;
        //首页最多显示15个
        if (finalMenus.size() > 15) {
            // subList is a view of tempList, and addAll below copies its elements out. With 20
            // candidates, only the first 15 are shown.
            finalMenus = finalMenus.subList(0, 15);
        }
        mIndexMenuBeans.addAll(finalMenus);
        mRvFunction.setVisibility(View.VISIBLE);
        // The adapter is notified only when at least one item remains.
        if (mIndexMenuBeans.size() > 0) {
            mHomeModuleAdapter.notifyDataSetChanged();
        }
    }

    //处理通知列表
    private void processTopList(List<ModuleMenu> topList) {
        // The old row is cleared first. An empty or null list hides the row and does not notify
        // the adapter.
        mTopList.clear();
        if (topList != null && topList.size() > 0) {
            mTopList.addAll(topList);
            mRvMsg.setVisibility(View.VISIBLE);
            mTopListAdapter.notifyDataSetChanged();
        } else {
            mRvMsg.setVisibility(View.GONE);
        }
    }

    //展示内容
    private void processDisplay(String yearMonth, List<HomeDisplay> disPlayVsList) {
        // The layout is chosen by count: more than two entries fill the 3-column grid, exactly two
        // fill the fixed side-by-side panel, and fewer than two hide both. disPlayVsList must not
        // be null.
        if (disPlayVsList.size() > 2) {
            mViewPresentTwo.setVisibility(View.GONE);
            mRvPresentation.setVisibility(View.VISIBLE);
            mTvTime.setText("全部小组 | " + yearMonth);
            mDisplays.clear();
            mDisplays.addAll(disPlayVsList);
            mDisplayAdapter.notifyDataSetChanged();
        } else if (disPlayVsList.size() == 2) {
            mViewPresentTwo.setVisibility(View.VISIBLE);
            mRvPresentation.setVisibility(View.GONE);
            HomeDisplay zoomDisplay = disPlayVsList.get(0);
            HomeDisplay otherDisplay = disPlayVsList.get(1);

            mTvZoom.setText(zoomDisplay.name + "预计");
            setIcon(mIvZoom, zoomDisplay.imgUrl);
            // expectAmt is parsed as a double and divided by 100000000, so 250000000 shows as
            // "2.50"; a non-numeric or empty string throws NumberFormatException.
            float moneyZoom = (float) (Double.parseDouble(zoomDisplay.expectAmt) / 100000000);
            mTvZoomMoney.setText(String.format("%.2f", moneyZoom));
            // Only the first entry's rate is shown; the second entry has no percent field.
            mTvPercent.setText(zoomDisplay.expectAmtRate);

            mTvOther.setText(otherDisplay.name + "预计");
            setIcon(mIvOther, otherDisplay.imgUrl);
            float moneyOther = (float) (Double.parseDouble(otherDisplay.expectAmt) / 100000000);
            mTvOtherMoney.setText(String.format("%.2f", moneyOther));
            mTvTime.setText("全部小组 | " + yearMonth);
        } else {
            mViewPresentTwo.setVisibility(View.GONE);
            mRvPresentation.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the imgUrl key to a bundled drawable. An unlisted key leaves the current image
     * unchanged, and a null key throws, because a String switch calls hashCode.
     */
    private void setIcon(ImageView ivOther, String imgUrl) {
        //按集团标识设置图标
        switch (imgUrl) {
            case "jb_zl":
                ivOther.setImageResource(R.drawable.zoom_icon);
                break;
            case "jb_sy":
                ivOther.setImageResource(R.drawable.sanyi_icon);
                break;
            case "jb_xg":
                ivOther.setImageResource(R.drawable.xugong_icon);
                break;
            case "jb_lg":
                ivOther.setImageResource(R.drawable.liugong_icon_small);
                break;
            case "jb_ng":
                ivOther.setImageResource(R.drawable.lingong_icon);
                break;
            case "jb_xb":
                ivOther.setImageResource(R.drawable.xingbang_icon);
                break;
            case "jb_dl":
                ivOther.setImageResource(R.drawable.dingli_icon);
                break;
        }
    }

    /**
     * Posts getApprovalAgentNumber with isShow "1". Within this class it is called only from the
     * success path of initData, and both of its handlers end the chain by clearing isRefreshing
     * and hiding the loading image.
     */
    public void getHomeNetCount() {
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("funId", "getApprovalAgentNumber");
            requestBodyJson.put("isShow", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiPostUtil(requestBodyJson, new ObravikNetOperateHandler(getActivity()) {
            @Override
            public void netSuccess(JSONObject result) {
                if (result != null) {
                    HomeProcessCount resultData = JSON.parseObject(result.toString(), HomeProcessCount.class);
                    processCountResult(resultData);
                }
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String msg) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        }).start();
    }

    private void processCountResult(HomeProcessCount resultData) {
        if (resultData != null && resultData.processTypes != null) {
            for (int i = 0; i < resultData.processTypes.size(); i++) {
                HomeProcessCount.ProcessType processType = resultData.processTypes.get(i);
                for (ModuleMenu message : mTopList) {
                    if (processType.processType.equals(message.dcType)) {
                        message.msgNum = processType.todoNum;
                    }
                }
                for (ModuleMenu function : mIndexMenuBeans) {
                    if (processType.processType.equals(function.dcType)) {
                        function.msgNum = processType.todoNum;
                    }
                }
            }
            mHomeModuleAdapter.notifyDataSetChanged();
            mTopListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set by doRefresh and cleared when the request chain ends, so a refresh started while one is
     * running is ignored. initData called from onCreateView or onActivityResult does not set this
     * flag.
     */
    private boolean isRefreshing = false;

    public void doRefresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // The header is reread from the user store, then both requests run again through initData.
        mTvName.setText(MaintainDataUtil.getInstance("user").getString("name", ""));
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), MaintainDataUtil.getInstance("user").getString("imgUrl", ""), R.drawable.user_default, mIvHead);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_detail_business_txt:
                // Opens the bundled H5 page with the "salePanel" route.
                BaseWebViewActivity.startWebView(getActivity(), "file:///android_asset/apps/H5Plugin/www/index.html", "salePanel");
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuItemClick(ModuleMenu menu, boolean isAll) {
        // 判断当前版本，低于更新版本，禁止使用(配置化)
        systemdata = MaintainDataUtil.getInstance("system");
        // The version strings are compared part by part as numbers; the
        // block applies only when the installed version sorts before currentVersion and
        // forceUpdateFlag is "1".
        if ((StringUtils.compareVersion(SystemUtil.getVersion(getActivity()), systemdata.getString("currentVersion", "")) < 0)
                && systemdata.getString("forceUpdateFlag", "").equals("1")) {
            Toast.makeText(getActivity(), "当前版本过旧，将影响业务操作，请立即更新或等待更新完成。", Toast.LENGTH_SHORT).show();
            return;
        }
        // This Intent serves the chooser and the isParent branches; the other branches build their
        // own.
        Intent intent = new Intent();
        if (isAll) {
            // mAllModules stays empty until a reply containing modules has been processed, so the
            // chooser cannot open before the first successful load or cache read.
            if (mAllModules == null || mAllModules.size() == 0) {
                ToastUtils.show("暂未加载到应用信息，请检查网络后再试");
                return;
            }
            intent.setClass(getActivity(), MenuAllChooseActivity.class);
            intent.putExtra("modules", mAllModules);
            startActivityForResult(intent, CHOOSE_MENU);
        } else {
            // Two entries are matched by their display name before the generic isParent and URL
            // routing applies.
            if ("智能安全帽".equals(menu.moduleName)) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A device without a Bluetooth adapter gets no response to the tap.
                if (bluetoothAdapter == null) {
                    return;
                }
                if (!bluetoothAdapter.isEnabled()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("请开启蓝牙连接设备，并连接无线网络");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // enable() is called from the confirm button and nothing else follows,
                            // so the user must tap the item again to reach the settings screen.
                            bluetoothAdapter.enable();
                        }
                    });
                    builder.create().show();
                } else {
                    Intent intent1 = new Intent(context, SafeHatSettingActivity.class);
                    context.startActivity(intent1);
                }
            } else if ("远程视频支持".equals(menu.moduleName)) {
                //判断状态
                if (HatConnectUtil.getInstance().isToCalling()) {
                    // When HatConnectUtil reports isToCalling, the calling screen opens; otherwise
                    // the helmet settings screen opens.
                    Intent intent1 = new Intent(getActivity(), CallingActivity.class);
                    context.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(context, SafeHatSettingActivity.class);
                    context.startActivity(intent1);
                }
            } else if ("1".equals(menu.isParent)) {
                // An isParent value of "1" opens a list of childrenList, titled with the module
                // name.
                intent.setClass(getActivity(), MenuTopListActivity.class);
                intent.putExtra("title", menu.moduleName);
                intent.putExtra("childrenList", menu.childrenList);
                startActivity(intent);
            } else {
                String url = menu.moduleUrl;
                // URLs starting with "http" (which includes https) open directly. Any other value
                // is passed as the route into the bundled H5 page together with moduleId. A null
                // moduleUrl throws here.
                if (url.startsWith("http")) {
                    BaseWebViewActivity.startWebView(context, url);
                } else {
                    BaseWebViewActivity.startWebView(context, "file:///android_asset/apps/H5Plugin/www/index.html", url, menu.moduleId);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed chooser result reloads the data, and this reload does not set
        // isRefreshing.
        if (requestCode == CHOOSE_MENU && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }
}
