/*
 * Builds the home screen: a user header, a grid of menu modules, a fixed top menu row, a panel of
 * the two newest messages, a featured ad banner and a grid of further ads. onCreateView binds the
 * views, hands the field lists to their adapters, reads the cached profile and calls
 * getHomeNetMsg. That method sends the home request and the message request in parallel, and a
 * successful home reply then starts the ad request and the to-do count request, whose counts are
 * merged into the menu grid by dcType. The lists are shared with the adapters and refilled in
 * place, and each parse ends by refreshing its part of the screen. Menu taps are dispatched by
 * menu name, and the chooser opened from the 全部 entry reloads everything when it returns
 * RESULT_OK.
 */
package com.QuareTo.integrate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import anet.channel.util.StringUtils;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.MainNewChooseActivity;
import com.QuareTo.integrate.activity.MsgActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.activity.WebviewActivity;
import com.QuareTo.integrate.adapter.AdMenuListAdapter;
import com.QuareTo.integrate.adapter.IndexMenuListAdapter;
import com.QuareTo.integrate.bean.AdInfoBean;
import com.QuareTo.integrate.bean.IndexMenuBean;
import com.QuareTo.integrate.bean.MessageMainBean;
import com.QuareTo.integrate.common.RestfulApiPostMsgUtil;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikMsgNetOperateHandler;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.ImageViewPlus;
import com.QuareTo.integrate.view.LineGridView;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.squareup.picasso.Picasso;
import com.obravik.imageselector.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class HomeV2Fragment extends MainFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    // Backs the main grid adapter, so it is cleared and refilled in place rather than reassigned.
    // analyseJsonResult fills it as pinned modules, then selected modules, then one trailing 全部
    // entry, and the count merge relies on that entry being last.
    ArrayList<IndexMenuBean> useIndexMenuList = new ArrayList<>();
    // Backs the top row adapter; the row's column count is set to this list's size after each home
    // parse.
    ArrayList<IndexMenuBean> topMenuList = new ArrayList<>();
    // Holds messages from both the message reply and the home reply's messageList. The panel shows
    // only its first two entries, while the "more" link passes all of them on.
    ArrayList<MessageMainBean> messageMainBeanList = new ArrayList<>();
    // Remembers which entries the latest message reply added, so the home parse can put them back
    // after clearing the shared list and the next message reply can take them out again.
    private ArrayList<MessageMainBean> fetchedMsgList = new ArrayList<>();
    // Scratch list rebuilt from each count reply, holding only a count and a process type per
    // entry.
    ArrayList<IndexMenuBean> countIndexMenuList = new ArrayList<>();
    // Ads whose type is not "1", in reply order; a tap position in the ad grid indexes this list
    // directly.
    ArrayList<AdInfoBean> adInfoArrayList =  new ArrayList<>();
    IndexMenuListAdapter indexMenuListAdapter;
    IndexMenuListAdapter topListAdapter;
    LineGridView gridView;
    AdMenuListAdapter adMenuListAdapter;
    LinearLayout main_liner1;
    LinearLayout main_liner2;
    LinearLayout message_main;
    TextView more_main;
    TextView txtMsg1;
    TextView txtMsg2;
    TextView nodata_main_txt;
    ImageView imgUserIcon;
    TextView welcomeUser;
    TextView statusUser;
    LineGridView top_menus;
    LineGridView indexMenusAd;
    ImageView imgMainView;
    TextView textAdTitle;
    TextView textAdTime;
    // The featured banner: the last type "1" entry of an ad reply. It stays null until such an
    // entry arrives, and a later reply without one leaves the previous banner in place.
    AdInfoBean adInfoBean;
    LinearLayout linerAd;
    // Filled from IntentUtil.getIntent in onCreateView; getParams drops its first character before
    // using it.
    String returnStr;
    // These profile values are copied from the "user" store once per onCreateView, so later
    // changes there show only after the view is rebuilt, apart from position and avatar, which
    // doRefresh reads again.
    String b1Token;
    String sybbp;
    String sybst;
    String sybdesc;
    String uporg;
    String uporgDesc;
    String roleCode;
    String mobileNo;
    String name;
    String userCode;
    String positionId;
    String mPosition;
    String userId;
    String imei;
    MaintainDataUtil systemdata;
    private ImageView loadingAnim;
    // Set by doRefresh and cleared when it ends and by the network callbacks.
    private boolean isRefreshing = false;
    // Request code for the chooser opened from the 全部 menu entry; onActivityResult matches it to
    // trigger a full reload.
    public static final int moreIntentInt = 100;
    // The hosting activity, used for the Bluetooth dialog and for the activities started from the
    // helmet and video menu items.
    Context context;
    // Kept in a field so the dialog button created in onItemClick can call enable on the same
    // adapter later.
    BluetoothAdapter bluetoothAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Assigned first because the menu click handlers build dialogs and start activities
        // through this field.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_home_v2, container, false);
        imgUserIcon = view.findViewById(R.id.img_user_icon);
        imgMainView = view.findViewById(R.id.img_main_view);
        textAdTitle = view.findViewById(R.id.text_ad_title);
        textAdTime = view.findViewById(R.id.text_ad_time);
        statusUser = view.findViewById(R.id.status_user);
        welcomeUser = view.findViewById(R.id.welcome_user);
        gridView = view.findViewById(R.id.index_menus);
        indexMenusAd = view.findViewById(R.id.index_menus_ad);
        nodata_main_txt = view.findViewById(R.id.nodata_main_txt);
        main_liner1 = view.findViewById(R.id.main_liner1);
        main_liner2 = view.findViewById(R.id.main_liner2);
        message_main = view.findViewById(R.id.message_main);
        more_main = view.findViewById(R.id.more_main);
        txtMsg1 = view.findViewById(R.id.txt_msg_1);
        txtMsg2 = view.findViewById(R.id.txt_msg_2);
        // Each adapter receives the field list itself, so a parse that clears and refills that
        // list followed by notifyDataSetChanged is enough to show new data.
        indexMenuListAdapter = new IndexMenuListAdapter(getActivity(),
                useIndexMenuList);
        gridView.setAdapter(indexMenuListAdapter);
        topListAdapter = new IndexMenuListAdapter(getActivity(), topMenuList);
        top_menus = view.findViewById(R.id.top_menus);
        top_menus.setAdapter(topListAdapter);
        adMenuListAdapter = new AdMenuListAdapter(getActivity(), adInfoArrayList);
        indexMenusAd.setAdapter(adMenuListAdapter);
        // Only the main grid routes to this fragment's onItemClick; the ad grid and the top row
        // get their own listeners below.
        gridView.setOnItemClickListener(this);
        // Null without the phone-state permission or when the system refuses the IMEI.
        imei = DeviceIdUtils.getDeviceIMEI();
        // Every profile read falls back to an empty string when the key is absent.
        b1Token = MaintainDataUtil.getInstance("user").getString("b1Token","");
        sybbp = MaintainDataUtil.getInstance("user").getString("sybbp","");
        sybst = MaintainDataUtil.getInstance("user").getString("sybst","");
        sybdesc = MaintainDataUtil.getInstance("user").getString("sybdesc","");
        uporg = MaintainDataUtil.getInstance("user").getString("uporg","");
        uporgDesc = MaintainDataUtil.getInstance("user").getString("uporgDesc","");
        roleCode = MaintainDataUtil.getInstance("user").getString("roleCode","");
        mobileNo = MaintainDataUtil.getInstance("user").getString("mobileNo","");
        name = MaintainDataUtil.getInstance("user").getString("name","");
        userCode = MaintainDataUtil.getInstance("user").getString("userCode","");
        positionId = MaintainDataUtil.getInstance("user").getString("positionId","");
        mPosition = MaintainDataUtil.getInstance("user").getString("position","");
        userId = MaintainDataUtil.getInstance("user").getString("userId","");
        returnStr = IntentUtil.getIntent(getActivity());
        // The cast requires the layout view to be an ImageViewPlus, otherwise a ClassCastException
        // is thrown here.
        imgUserIcon = (ImageViewPlus)view.findViewById(R.id.img_user_icon);
        // The fragment's onClick has an empty body, so taps on the avatar have no effect.
        imgUserIcon.setOnClickListener(this);
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(),
                MaintainDataUtil.getInstance("user").getString("imgUrl", ""), R.drawable.user,
                (ImageView) imgUserIcon);
        // The greeting is built from the cached name; an empty name yields the suffix on its own.
        welcomeUser.setText(name + ",欢迎您");
        statusUser.setText(MaintainDataUtil.getInstance("user").getString("position", ""));
        // The two rows map to list indices 0 and 1, matching the order in which
        // afterMsgAnalyseResult fills them.
        main_liner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMsgActivity(0);
            }
        });
        main_liner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMsgActivity(1);
            }
        });
        // Passes the whole message list as an extra, including entries beyond the two shown in the
        // panel.
        more_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MsgActivity.class);
                intent.putExtra("messageMainBeanList", messageMainBeanList);
                startActivity(intent);
            }
        });
        linerAd = (LinearLayout) view.findViewById(R.id.liner_ad);
        linerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until an ad reply has supplied a featured banner.
                if (adInfoBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("webUrl", adInfoBean.getAdLink());
                intent.putExtra("title",adInfoBean.getAdName());
                startActivity(intent);
            }
        });
        indexMenusAd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adInfoArrayList, which holds only non-featured ads, the
                // same list the ad adapter shows.
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("webUrl", adInfoArrayList.get(position).getAdLink());
                intent.putExtra("title",adInfoArrayList.get(position).getAdName());
                startActivity(intent);
            }
        });
        // Taps on top row items are accepted but do nothing.
        top_menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The indicator is hidden by the home, ad and count callbacks; the message callbacks never
        // touch it.
        loadingAnim = ObraVikUtil.showLoading(getActivity());
        // The first load runs every time the view is created, not only on the fragment's first
        // creation.
        getHomeNetMsg();
        return view;
    }

    public void toMsgActivity(int i){
        // Requires i to be a valid index; the panel shows a row only when the list had an entry
        // for it at the last refresh.
        MessageMainBean messageMainBean = messageMainBeanList.get(i);
        String pageDetail = messageMainBean
                .getPageDetail();
        Intent intent = new Intent();
        // Only targets starting with "http" open a web view; any other value, including an empty
        // one, leaves the tap without effect.
        if (pageDetail.startsWith("http")) {
            // sParams is a static object on MainFragmentActivity shared across screens, and it is
            // written before the web view starts.
            MainFragmentActivity.sParams.id = messageMainBean.getMessageRelationId();
            // Only these three message types set processType and objectType; any other type leaves
            // the values from an earlier call in place.
            if("ZHD1".equals(messageMainBean.getMessageType())){
                MainFragmentActivity.sParams.processType = "ZHD1";
                MainFragmentActivity.sParams.objectType = "AS";
            }
            else if("ZHY2".equals(messageMainBean.getMessageType())){
                MainFragmentActivity.sParams.processType = "ZHY2";
                MainFragmentActivity.sParams.objectType = "BS";
            } else if("ZHY1".equals(messageMainBean.getMessageType())){
                MainFragmentActivity.sParams.processType = "ZHY1";
                MainFragmentActivity.sParams.objectType = "CS";
            }
            intent.setClass(getActivity(), ZlCommonWebViewActivity.class);
            intent.putExtra("url",pageDetail );
            startActivity(intent);
        }
    }

    // Empty handler; it is registered only on the avatar image.
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Fires both home-screen requests without waiting for either. Only the home reply chains
    // further requests, so ads and counts are never requested after a home failure.
    public void getHomeNetMsg() {
        JSONObject json = new JSONObject();
        try {
            // The funId field selects the server operation for this shared request helper.
            json.put("funId", "mainNavModule");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(json, new ObravikNetOperateHandler(getActivity()) {

            @Override
            public void netSuccess(JSONObject result) {
                if (result != null) {
                    // The raw reply is stored under homeData in the "cache" store before it is
                    // parsed.
                    MaintainDataUtil.getInstance("cache").putString("homeData", result.toString());
                    processResult(result);
                }
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                // Ads and counts are requested only from here, so the counts are merged into a
                // grid the home parse has just rebuilt; both run even when the result was null.
                showAdInfo();
                getHomeNetCount();
            }

            @Override
            public void netFail(String error) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

        });
        restfulApiPostUtil.start();

        // Runs in parallel with the home request. The home parse refills messageMainBeanList with
        // the last message reply's entries, and this parse replaces those entries.
        RestfulApiPostMsgUtil restfulApiPostMsgUtil = new RestfulApiPostMsgUtil(new ObravikMsgNetOperateHandler(getActivity()) {
            @Override
            public void netSuccess(JSONObject result) {
                // A null reply leaves both the message list and the panel unchanged.
                if (result != null){
                    processMsgResult(result);
                }
            }

            @Override
            public void netFail(String error) {
                // The panel is still refreshed on failure, so messages taken from the home reply
                // are shown.
                isRefreshing = false;
                afterMsgAnalyseResult();
            }
        });
        restfulApiPostMsgUtil.start();
    }

    // Parses the home reply, then rebinds the main grid and top row.
    private void processResult(JSONObject result) {
        analyseJsonResult(result);
        afterAnalyseResult();
    }

    // Rebuilds the menu grid, the top row and the home part of the message list from one reply.
    // For example, modules with ids 47, 12 (hasSelected "0"), 79 and 30 (hasSelected "1") give the
    // grid 47, 79, 12 and then 全部, and module 30 is dropped.
    public void analyseJsonResult(JSONObject result) {
        try {
            JSONArray homeMenuBeanArray = result.getJSONArray("modules");
            List<IndexMenuBean> listWithNo = new ArrayList<>();
            List<IndexMenuBean> listWithYes = new ArrayList<>();
            // All three lists are cleared before parsing, so a JSONException thrown later leaves
            // them partly filled until the next reply.
            useIndexMenuList.clear();
            topMenuList.clear();
            messageMainBeanList.clear();
            // Entries from the latest message reply go first, so they lead the panel when that
            // reply arrived before this one.
            messageMainBeanList.addAll(fetchedMsgList);
            for (int count = 0; count < homeMenuBeanArray.length(); count++) {
                JSONArray menuBeanA = homeMenuBeanArray.getJSONObject(count).getJSONArray("list");
                for (int count2 = 0; count2 < menuBeanA.length(); count2++) {
                    IndexMenuBean menu = new IndexMenuBean();
                    menu.setMenuName(menuBeanA.getJSONObject(count2).getString("moduleName"));
                    menu.setMenuDesc(menuBeanA.getJSONObject(count2).getString("moduleUrl"));
                    menu.setPicUrl(RestfulApiPostUtil.IMAGEURL + "/"
                            +menuBeanA.getJSONObject(count2).getString("imgUrl"));
                    menu.setCanDelete(menuBeanA.getJSONObject(count2).getString("canDelete"));
                    menu.setModuleId(menuBeanA.getJSONObject(count2).getString("moduleId"));
                    menu.setDcNumFlag("");
                    menu.setDcType(menuBeanA.getJSONObject(count2).optString("dcType"));
                    String hasSelected = menuBeanA.getJSONObject(count2).getString("hasSelected");
                    menu.setHasSelected(hasSelected);
                    // Modules 47 and 79 are kept and placed first whatever their hasSelected
                    // value; any other module is kept only when hasSelected is "0".
                    if("47".equals(menu.getModuleId()) || "79".equals(menu.getModuleId())){
                        listWithNo.add(menu);
                    }else if (StringUtils.isNotBlank(hasSelected) && hasSelected.equals("0")) {
                        listWithYes.add(menu);
                    }
                }
            }
            // The whole reply is also stored under resultJson in the "user" store.
            MaintainDataUtil.getInstance("user").putString("resultJson", result.toString());
                // 消息
                JSONArray messageList = result.getJSONArray("messageList");
                for (int x = 0; x < messageList.length(); x++) {
                    // getString throws when an entry has no orType, which ends the parse before
                    // the menu list is assembled below; entries with orType "D" are skipped.
                    if(!messageList.getJSONObject(x).getString("orType").equals("D")){
                        MessageMainBean msg = new MessageMainBean();
                        msg.setMessageContent(messageList.getJSONObject(x).optString(
                                "messageContent", ""));
                        msg.setMessageId(messageList.getJSONObject(x).optString("messageId", ""));
                        // The relation id falls back to "0" here, whereas the message reply parse
                        // falls back to an empty string.
                        msg.setMessageRelationId(messageList.getJSONObject(x).optString(
                                "messageRelationId", "0"));
                        msg.setMessageTime(messageList.getJSONObject(x).optString("messageTime", ""));
                        msg.setReadStatu(messageList.getJSONObject(x).optString("readStatu", ""));
                        msg.setMessageType(messageList.getJSONObject(x).optString("messageType", ""));
                        msg.setPageDetail(messageList.getJSONObject(x).optString("pageDetail", ""));
                        msg.setPartnername(messageList.getJSONObject(x).optString("partnername", ""));
                        msg.setModuleName(messageList.getJSONObject(x).optString("moduleName", ""));
                        msg.setOrType(messageList.getJSONObject(x).optString("orType", ""));
                        messageMainBeanList.add(msg);
                    }
                }
                // With an empty messageList the panel is not refreshed here and waits for the
                // message reply.
                if(messageList.length() > 0) {
                    afterMsgAnalyseResult();
                }
                // The synthetic entry carries only a name and hasSelected; onItemClick recognises
                // it by name.
                IndexMenuBean indexMenuBean = new IndexMenuBean();
                indexMenuBean.setMenuName("全部");
                indexMenuBean.setHasSelected("0");
                // The menu list is assembled only after the message loop, so a failure while
                // reading messages leaves the grid empty.
                useIndexMenuList.addAll(listWithNo);
                useIndexMenuList.addAll(listWithYes);
                useIndexMenuList.add(indexMenuBean);
                // 顶部固定菜单
                JSONArray topListArray = result.getJSONArray("topList");
                Log.v("TopList", topListArray.toString());
                for (int count = 0; count < topListArray.length(); count++) {
                        IndexMenuBean indexMenuBeanTop = new IndexMenuBean();
                        indexMenuBeanTop.setMenuName(topListArray.getJSONObject(count).getString("moduleName"));
                        indexMenuBeanTop.setMenuDesc(topListArray.getJSONObject(count).getString("moduleUrl"));
                        indexMenuBeanTop.setPicUrl(RestfulApiPostUtil.IMAGEURL + "/"
                                +topListArray.getJSONObject(count).getString("imgUrl"));
                        indexMenuBeanTop.setCanDelete(topListArray.getJSONObject(count).getString("canDelete"));
                        indexMenuBeanTop.setModuleId(topListArray.getJSONObject(count).getString("moduleId"));
                        indexMenuBeanTop.setDcNumFlag("");
                        indexMenuBeanTop.setDcType(topListArray.getJSONObject(count).optString("dcType"));
                        indexMenuBeanTop.setHasSelected(topListArray.getJSONObject(count).getString("hasSelected"));
                        topMenuList.add(indexMenuBeanTop);
                }
                // One column per top entry, so all of them fit on a single row.
                top_menus.setNumColumns(topMenuList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // Requests the to-do counts; it is started only from the home reply's success callback, after
    // the grid has been rebuilt.
    public void getHomeNetCount() {
        JSONObject json = new JSONObject();
        try {
            json.put("funId", "getApprovalAgentNumber");
            json.put("isShow", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(json, new ObravikNetOperateHandler(getActivity()) {
            @Override
            public void netSuccess(JSONObject result) {
                if (result != null) {
                    // Writes the counts into the existing grid entries and then rebinds both
                    // grids.
                    processCountResult(result);
                }
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String error) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

        });
        restfulApiPostUtil.start();
    }

    // Merges the counts, then rebinds the adapters so the grid shows the new numbers.
    private void processCountResult(JSONObject result) {
        analysecountJsonResult(result);
        afterAnalyseResult();
    }

    // Swaps in the new message reply's entries, then redraws the panel.
    private void processMsgResult(JSONObject result) {
        analyseMsgJsonResult(result);
        afterMsgAnalyseResult();
    }

    // Shows at most two messages. With 0 entries the panel is hidden and the no-data text shown;
    // with 1 only the first row is shown; with 3 or more the first two rows and the "more" link
    // are shown.
    public void afterMsgAnalyseResult() {
        if(messageMainBeanList.size()>0){
            nodata_main_txt.setVisibility(View.GONE);
            // This branch leaves the "more" link's visibility as it was.
            if(messageMainBeanList.size() == 1) {
                message_main.setVisibility(View.VISIBLE);
                main_liner1.setVisibility(View.VISIBLE);
                main_liner2.setVisibility(View.GONE);
                txtMsg1.setText(messageMainBeanList.get(0).getMessageContent());
            }else {
                message_main.setVisibility(View.VISIBLE);
                main_liner1.setVisibility(View.VISIBLE);
                main_liner2.setVisibility(View.VISIBLE);
                more_main.setVisibility(View.VISIBLE);
                txtMsg1.setText(messageMainBeanList.get(0).getMessageContent());
                txtMsg2.setText(messageMainBeanList.get(1).getMessageContent());
            }
        }else{
            message_main.setVisibility(View.GONE);
            nodata_main_txt.setVisibility(View.VISIBLE);
        }
    }

    // Replaces the previous message reply's entries in the shared list with the new ones. On the
    // first load the order depends on timing: if the home reply arrived first its messages stay in
    // front and these are appended after them.
    public void analyseMsgJsonResult(JSONObject result) {
        try {
            JSONArray ListArray = result.getJSONObject("data").getJSONArray("list");
            // The old entries must be removed before the tracking list is cleared; the other way
            // round would leave them in the shared list for good.
            messageMainBeanList.removeAll(fetchedMsgList);
            fetchedMsgList.clear();
            for (int x = 0; x < ListArray.length(); x++) {
                MessageMainBean msg = new MessageMainBean();
                String messageContent = ListArray.getJSONObject(x).optString(
                        "messageContent", "");
                // optString returns the text "null" for a JSON null value, so it is turned into an
                // empty string here; each field below is handled the same way.
                if (messageContent.equals("null")) {
                    messageContent = "";
                }
                msg.setMessageContent(messageContent);
                String messageId = ListArray.getJSONObject(x).optString("messageId", "");
                if (messageId.equals("null")) {
                    messageId = "";
                }
                msg.setMessageId(messageId);
                String messageRelationId = ListArray.getJSONObject(x).optString(
                        "messageRelationId", "");
                if (messageRelationId.equals("null")) {
                    messageRelationId = "";
                }
                msg.setMessageRelationId(messageRelationId);
                String messageTime = ListArray.getJSONObject(x).optString("messageTime", "");
                if (messageTime.equals("null")) {
                    messageTime = "";
                }
                msg.setMessageTime(messageTime);
                String messageType = ListArray.getJSONObject(x).optString("messageType", "");
                if (messageType.equals("null")) {
                    messageType = "";
                }
                msg.setMessageType(messageType);
                String pageDetail = ListArray.getJSONObject(x).optString("pageDetail", "");
                if (pageDetail.equals("null")) {
                    pageDetail = "";
                }
                msg.setPageDetail(pageDetail);
                String moduleName = ListArray.getJSONObject(x).optString("moduleName", "");
                if (moduleName.equals("null")) {
                    moduleName = "";
                }
                msg.setModuleName(moduleName);
                String orType = ListArray.getJSONObject(x).optString("orType", "");
                if (orType.equals("null")) {
                    orType = "";
                }
                msg.setOrType(orType);
                // Replaces the previous message reply's entries, beside the home parse's.
                messageMainBeanList.add(msg);
                fetchedMsgList.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void analysecountJsonResult(JSONObject result) {
        try {
            JSONArray processTypes = result.getJSONArray("processTypes");
            countIndexMenuList.clear();
            for (int count = 0; count < processTypes.length(); count++) {
                IndexMenuBean menuBean = new IndexMenuBean();
                menuBean.setDcNumFlag(processTypes.getJSONObject(count).getString("todoNum"));
                menuBean.setDcType(processTypes.getJSONObject(count).getString("processType"));
                countIndexMenuList.add(menuBean);
            }
            // size - 1 skips the trailing 全部 entry, which has no dcType; on an empty list count1
            // is -1 and the loop does not run.
            int count1 = useIndexMenuList.size() - 1;
            int count2 = countIndexMenuList.size();
            for (int i = 0; i < count1; i++) {
                for (int j = 0; j < count2; j++) {
                    // When several counts share a type, the last one in the reply wins.
                    if (useIndexMenuList.get(i).getDcType()
                            .equals(countIndexMenuList.get(j).dcType)) {
                        useIndexMenuList.get(i).setDcNumFlag(countIndexMenuList.get(j).dcNumFlag);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Rebinding the adapters before notifying forces both grids to redraw from the refilled lists.
    public void afterAnalyseResult() {
        gridView.setAdapter(indexMenuListAdapter);
        indexMenuListAdapter.notifyDataSetChanged();
        top_menus.setAdapter(topListAdapter);
        topListAdapter.notifyDataSetChanged();
    }

    // Requests the ad list for the cached userId; both callbacks also clear the refresh flag and
    // hide the loading indicator.
    public void showAdInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("funId", "showAdInfo");
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(json, new ObravikNetOperateHandler(getActivity()) {
            @Override
            public void netSuccess(JSONObject result) {
                if (result != null) {
                    processAdResult(result);
                }
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String error) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

        });
        restfulApiPostUtil.start();
    }

    // Parses the ads, then redraws the ad grid and the banner.
    private void processAdResult(JSONObject result) {
        analyseAdJsonResult(result);
        afterAdResult();
    }

    // Splits the reply's ads by type: entries of type "1" become the banner, every other entry is
    // appended to the ad list. Only the list is cleared first, so the banner field survives a
    // reply without a type "1" entry.
    private void analyseAdJsonResult(JSONObject result) {
        try {
            adInfoArrayList.clear();
            JSONObject adInfo = result.getJSONObject("adInfo");
            JSONArray ListArray = adInfo.getJSONArray("list");
            for (int j = 0; j < ListArray.length(); j++) {
                // Each type "1" entry replaces the banner, so the last one in the list is shown.
                if(ListArray.getJSONObject(j).getString("type").equals("1")){
                    adInfoBean = new AdInfoBean();
                    adInfoBean.setPublishTime(ListArray.getJSONObject(j).getString("publishTime"));
                    adInfoBean.setAdName(ListArray.getJSONObject(j).getString("adName"));
                    adInfoBean.setAdDest(ListArray.getJSONObject(j).getString("adDest"));
                    adInfoBean.setAdLink(ListArray.getJSONObject(j).getString("adLink"));
                    adInfoBean.setAdUrl(RestfulApiPostUtil.IMAGEURL + "/"
                            +ListArray.getJSONObject(j).getString("adUrl"));
                    adInfoBean.setRemark(ListArray.getJSONObject(j).getString("remark"));
                    adInfoBean.setId(ListArray.getJSONObject(j).getString("id"));
                } else {
                    // This local variable shadows the field, so these entries never replace the
                    // banner.
                    AdInfoBean adInfoBean = new AdInfoBean();
                    adInfoBean.setAdUrl(RestfulApiPostUtil.IMAGEURL + "/" +ListArray.getJSONObject(j).getString("adUrl"));
                    adInfoBean.setId(ListArray.getJSONObject(j).getString("id"));
                    adInfoBean.setAdLink(ListArray.getJSONObject(j).getString("adLink"));
                    adInfoBean.setAdName(ListArray.getJSONObject(j).getString("adName"));
                    adInfoBean.setAdDest(ListArray.getJSONObject(j).getString("adDest"));
                    adInfoArrayList.add(adInfoBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // Rebinds the ad grid and, once a banner exists, fills its title, time and image.
    public void afterAdResult() {
        indexMenusAd.setAdapter(adMenuListAdapter);
        adMenuListAdapter.notifyDataSetChanged();
        if(adInfoBean!=null){
            textAdTitle.setText(adInfoBean.getAdDest());
            textAdTime.setText(adInfoBean.getPublishTime());
            // Picasso loads the image asynchronously into the banner view.
            Picasso.get().load(adInfoBean.getAdUrl()).into(imgMainView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // checkNetAndSetNet returning false ends the tap with no action.
        if(!NetUtil.checkNetAndSetNet(getActivity())) {
            return;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Versions are compared part by part as numbers. For example, "2.10.3" is later than
        // "2.9.9", and an empty stored version is never later.
        String version = packInfo.versionName;
        systemdata = MaintainDataUtil.getInstance("system");
        String versionName = systemdata.getString("currentVersion", "");
        // When the stored currentVersion is later than the installed one and forceUpdateFlag is
        // "1", every menu item is blocked with a toast.
        if (com.QuareTo.integrate.utils.StringUtils.compareVersion(version, versionName) < 0&&systemdata.getString(
                "forceUpdateFlag", "").equals("1")) {
            Toast.makeText(getActivity(),
                    "当前版本过旧，将影响业务操作，请立即更新或等待更新完成。", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Items are dispatched by their displayed name; any other name falls through to the URL
        // branch.
        if ("全部".equals(useIndexMenuList.get(position).getMenuName())) {
            intent.setClass(getActivity(), MainNewChooseActivity.class);
            // Opened for a result so that onActivityResult can reload the home data.
            startActivityForResult(intent, moreIntentInt);
        } else if ("智能安全帽".equals(useIndexMenuList.get(position).getMenuName())) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Devices without a Bluetooth adapter get no response to the tap.
            if (null == bluetoothAdapter) {
                return;
            }
            // With Bluetooth off only a dialog is shown; the settings screen opens only on a later
            // tap once Bluetooth is on.
            if (!bluetoothAdapter.isEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder  ( context );
                builder.setMessage("请开启蓝牙连接设备，并连接无线网络");
                builder.setPositiveButton("确定" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bluetoothAdapter.enable();
                    }
                });
                builder.create().show();
            } else {
                Intent io = new Intent(context, SafeHatSettingActivity.class);
                context.startActivity(io);
            }
        } else if("远程视频支持".equals(useIndexMenuList.get(position).getMenuName())){
            // The call screen opens only while HatConnectUtil reports isToCalling; otherwise the
            // tap does nothing.
            if(HatConnectUtil.getInstance().isToCalling()){
                Intent callingIntent = new Intent(getActivity(), CallingActivity.class);
                context.startActivity(callingIntent);
            }
        } else{
            // menuDesc holds the module's moduleUrl from the home reply, and only http targets
            // open in the web view.
            String menuUrl = useIndexMenuList.get(position).getMenuDesc();
            if (menuUrl.startsWith("http")) {
                intent.setClass(getActivity(), ZlCommonWebViewActivity.class);
                String url =  menuUrl;
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    // Turns returnStr into a query suffix for url. For example, returnStr "?k=v" gives "&k=v" for
    // a url already containing "?" and "?k=v" otherwise; returnStr must be non-null and at least
    // one character long, or substring throws.
    private String getParams(String url) {
        String str = returnStr.substring(1);
        if (url.contains("?")) {
            return "&" + str;
        } else {
            return "?" + str;
        }
    }

    // Re-entry is blocked while isRefreshing is set; it is cleared once the header below is
    // reloaded. Only the header is reloaded here, not the network data.
    public void doRefresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        statusUser.setText(MaintainDataUtil.getInstance("user").getString("position", ""));
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(),
                MaintainDataUtil.getInstance("user").getString("imgUrl", ""), R.drawable.user,
                (ImageView) imgUserIcon);
        isRefreshing = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's RESULT_OK reloads, which repeats every request started by
        // getHomeNetMsg.
        if (requestCode == moreIntentInt && resultCode == Activity.RESULT_OK) {
            getHomeNetMsg();
        }
    }
}
