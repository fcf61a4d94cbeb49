/*
 * Shows a home screen: a greeting built from cached user data, a grid of menu entries, a top
 * advert plus a grid of further adverts, and up to two recent messages. onCreateView binds the
 * views and adapters and then calls getHomeNetMsg, which starts two requests at the same time: a
 * module request and a separate message request. When the module request succeeds, it caches the
 * reply, rebuilds the menu and its embedded messages, and then starts the advert request and the
 * to-do count request. Both the module reply and the message reply write into the shared
 * messageMainBeanList, and afterMsgAnalyseResult redraws from whatever that list holds at the
 * moment. A tap on a menu entry first checks a cached forced-update version, and coming back from
 * the full menu chooser with RESULT_OK reloads everything.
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

/***
 * 首页
 * */
@SuppressLint({"NewApi", "ValidFragment"})
public class HomeV1Fragment extends MainFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    // Set to the host activity in onCreateView; the Bluetooth dialog and the hat and calling
    // screens use it.
    Context context;
    // Set to true only in doRefresh; doRefresh itself and every request callback set it back to
    // false.
    private boolean isRefreshing = false;

    ImageView imgUserIcon, imgMainView;//用户头像  广告图
    TextView textAdTitle, textAdTime;//广告概述  日期
    TextView statusUser, welcomeUser, nodata_main_txt;//用户状态  个人名称 无数据提示
    // Comes from the launching intent in onCreateView; getParams is its only reader and drops its
    // first character.
    String returnStr;
    // Filled from the "user" store in onCreateView. Of these, name feeds the greeting and userId
    // is sent with the advert request.
    String name, roleCode, userCode, positionId, userId, mPosition;
    String mobileNo;
    String sybbp, sybst, sybdesc;
    String uporg, uporgDesc;
    //底部消息布局
    LinearLayout message_main, main_liner1, main_liner2;
    TextView more_main, txtMsg1, txtMsg2;
    // Request code used when opening MainNewChooseActivity; onActivityResult reloads the page only
    // for this code with RESULT_OK.
    public static final int moreIntentInt = 100;
    //设备IMEI
    String imei;
    String b1Token;
    LineGridView gridView;
    LineGridView indexMenusAd;
    //适配器
    IndexMenuListAdapter indexMenuListAdapter;
    AdMenuListAdapter adMenuListAdapter;
    // Backing list handed to indexMenuListAdapter. It is cleared and refilled in place so the
    // adapter keeps seeing the same instance, and after a parse its last entry is the added "全部"
    // item.
    ArrayList<IndexMenuBean> useIndexMenuList = new ArrayList<>();

    // Messages shown on the home screen and passed whole to MsgActivity. It holds the non-"D"
    // messages from the module reply plus the entries of the latest message reply.
    ArrayList<MessageMainBean> messageMainBeanList = new ArrayList<>();
    // Records which entries came from the message reply. A new message reply can then remove
    // exactly those, and analyseJsonResult puts them back after it clears the shared list.
    private ArrayList<MessageMainBean> fetchedMsgList = new ArrayList<>();

    // Scratch list of to-do counts keyed by process type. It is used only to copy counts onto
    // matching menu entries.
    ArrayList<IndexMenuBean> countIndexMenuList = new ArrayList<>();
    // Backing list for the advert grid; it holds every advert whose type is not "1".
    ArrayList<AdInfoBean> adInfoArrayList = new ArrayList<>();
    // Top advert, taken from the last "type" "1" entry of an advert reply. It stays null until
    // such an entry arrives, and it keeps its old value when a later reply has none.
    AdInfoBean adInfoBean;

    LinearLayout linerAd;

    // Returned by showLoading. Each request callback hides it, so it disappears as soon as the
    // first request finishes.
    private ImageView loadingAnim;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Stored before anything else because the dialog and activity starts in onItemClick use
        // this field.
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_home_v1, container, false);

        imgUserIcon = root.findViewById(R.id.img_user_icon);
        imgMainView = root.findViewById(R.id.img_main_view);
        textAdTitle = root.findViewById(R.id.text_ad_title);
        textAdTime = root.findViewById(R.id.text_ad_time);
        statusUser = root.findViewById(R.id.status_user);
        welcomeUser = root.findViewById(R.id.welcome_user);
        gridView = root.findViewById(R.id.index_menus);
        indexMenusAd = root.findViewById(R.id.index_menus_ad);
        //消息
        nodata_main_txt = root.findViewById(R.id.nodata_main_txt);
        main_liner1 = root.findViewById(R.id.main_liner1);
        main_liner2 = root.findViewById(R.id.main_liner2);
        message_main = root.findViewById(R.id.message_main);
        more_main = root.findViewById(R.id.more_main);
        txtMsg1 = root.findViewById(R.id.txt_msg_1);
        txtMsg2 = root.findViewById(R.id.txt_msg_2);

        // The adapters get the same list instances that the parse methods later mutate, so these
        // fields must not be reassigned to new lists.
        indexMenuListAdapter = new IndexMenuListAdapter(getActivity(), useIndexMenuList);
        gridView.setAdapter(indexMenuListAdapter);

        adMenuListAdapter = new AdMenuListAdapter(getActivity(), adInfoArrayList);
        indexMenusAd.setAdapter(adMenuListAdapter);

        gridView.setOnItemClickListener(this);

        // The IMEI is read only when the phone-state permission is granted and the system allows
        // it; otherwise it stays null.
        imei = DeviceIdUtils.getDeviceIMEI();
        // Every value falls back to "" when the key is missing, so these fields are empty strings
        // rather than null.
        b1Token = MaintainDataUtil.getInstance("user").getString("b1Token", "");
        sybbp = MaintainDataUtil.getInstance("user").getString("sybbp", "");
        sybst = MaintainDataUtil.getInstance("user").getString("sybst", "");
        sybdesc = MaintainDataUtil.getInstance("user").getString("sybdesc", "");
        uporg = MaintainDataUtil.getInstance("user").getString("uporg", "");
        uporgDesc = MaintainDataUtil.getInstance("user").getString("uporgDesc", "");
        roleCode = MaintainDataUtil.getInstance("user").getString("roleCode", "");
        mobileNo = MaintainDataUtil.getInstance("user").getString("mobileNo", "");

        name = MaintainDataUtil.getInstance("user").getString("name", "");
        userCode = MaintainDataUtil.getInstance("user").getString("userCode", "");
        positionId = MaintainDataUtil.getInstance("user").getString("positionId", "");
        mPosition = MaintainDataUtil.getInstance("user").getString("position", "");
        userId = MaintainDataUtil.getInstance("user").getString("userId", "");

        returnStr = IntentUtil.getIntent(getActivity());//获取H5url参数

        // Looks up the same view again as ImageViewPlus. The click goes to this fragment's
        // onClick.
        imgUserIcon = (ImageViewPlus) root.findViewById(R.id.img_user_icon);
        imgUserIcon.setOnClickListener(this);
        // Loads the avatar from the cached imgUrl, with R.drawable.user as placeholder.
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), MaintainDataUtil.getInstance("user").getString("imgUrl", ""), R.drawable.user, imgUserIcon);


        // The cached name is followed by the fixed greeting; with an empty cached name the text is
        // only ",欢迎您".
        welcomeUser.setText(name + ",欢迎您");
        statusUser.setText(MaintainDataUtil.getInstance("user").getString("position", ""));

        // The two message rows open messages 0 and 1. afterMsgAnalyseResult shows a row only when
        // the list has that many entries.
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

        more_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole current message list, not just the two shown, to MsgActivity.
                Intent intent = new Intent(getActivity(), MsgActivity.class);
                intent.putExtra("messageMainBeanList", messageMainBeanList);
                startActivity(intent);
            }
        });

        linerAd = root.findViewById(R.id.liner_ad);
        linerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banner taps are ignored until an advert reply has supplied a top advert.
                if (adInfoBean == null) {
                    return;
                }
                Intent webIntent = new Intent(getActivity(), WebviewActivity.class);
                webIntent.putExtra("webUrl", adInfoBean.getAdLink());
                webIntent.putExtra("title", adInfoBean.getAdName());
                startActivity(webIntent);
            }
        });
        indexMenusAd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes adInfoArrayList directly, which is the list the grid's
                // adapter was given, so rows and entries line up.
                Intent webIntent = new Intent(getActivity(), WebviewActivity.class);
                webIntent.putExtra("webUrl", adInfoArrayList.get(position).getAdLink());
                webIntent.putExtra("title", adInfoArrayList.get(position).getAdName());
                startActivity(webIntent);
            }
        });

        // The loader is shown before the requests start so that their callbacks can hide it.
        loadingAnim = ObraVikUtil.showLoading(getActivity());
        getHomeNetMsg();
        return root;
    }

    // Opens a message only when its pageDetail starts with "http"; any other message does nothing.
    // Before starting the web view it writes the static MainFragmentActivity.sParams.
    public void toMsgActivity(int position) {
        MessageMainBean messageMainBean = messageMainBeanList.get(position);

        String pageDetail = messageMainBean.getPageDetail();
        Intent intent = new Intent();

        if (pageDetail.startsWith("http")) {
            // id is always set. processType and objectType are set only for the three listed
            // types, e.g. "ZHY2" gives processType "ZHY2" and objectType "BS"; any other type
            // leaves the values from an earlier message.
            MainFragmentActivity.sParams.id = messageMainBean.getMessageRelationId();
            if ("ZHD1".equals(messageMainBean.getMessageType())) {
                MainFragmentActivity.sParams.processType = "ZHD1";
                MainFragmentActivity.sParams.objectType = "AS";
            } else if ("ZHY2".equals(messageMainBean.getMessageType())) {
                MainFragmentActivity.sParams.processType = "ZHY2";
                MainFragmentActivity.sParams.objectType = "BS";
            } else if ("ZHY1".equals(messageMainBean.getMessageType())) {
                MainFragmentActivity.sParams.processType = "ZHY1";
                MainFragmentActivity.sParams.objectType = "CS";
            }

            intent.setClass(getActivity(), ZlCommonWebViewActivity.class);
            intent.putExtra("url", pageDetail);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获得首页网络信息  网络请求消息   获取消息列表
     */
    public void getHomeNetMsg() {
        // Asks for the "mainNavModule" function, whose reply carries both the menu modules and a
        // messageList.
        JSONObject pam = new JSONObject();
        try {
            pam.put("funId", "mainNavModule");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the raw reply is cached as "homeData" in the "cache" store and then parsed.
        // Only after that do the advert and count requests start, because counts are matched onto
        // the menu entries that this parse builds.
        new RestfulApiPostUtil(pam, new ObravikNetOperateHandler(getActivity()) {

            @Override
            public void netSuccess(JSONObject result) {
                if (result != null) {
                    MaintainDataUtil.getInstance("cache").putString("homeData", result.toString());
                    processResult(result);
                }
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                showAdInfo();
                getHomeNetCount();
            }


            @Override
            public void netFail(String strReason) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        }).start();

        // Runs at the same time as the module request. On failure it still redraws the message
        // panel from whatever the shared list holds.
        new RestfulApiPostMsgUtil(new ObravikMsgNetOperateHandler(getActivity()) {
            @Override
            public void netSuccess(JSONObject result) {
                if (result != null) {
                    processMsgResult(result);
                }
            }

            @Override
            public void netFail(String strReason) {
                isRefreshing = false;
                afterMsgAnalyseResult();

            }
        }).start();
    }


    /**
     * 处理服务器返回的数据，
     *
     * @param result
     */
    private void processResult(JSONObject result) {

        // Parses first, then refreshes the grid so the adapter redraws the rebuilt list.
        analyseJsonResult(result);

        afterAnalyseResult();
    }



    // Builds the menu from the groups in "modules" and the home messages from "messageList". Any
    // missing required key throws, and the method stops at that point.
    public void analyseJsonResult(JSONObject result) {
        try {
            // "modules" is an array of groups; each group holds its own "list" of module objects.
            JSONArray arrs = result.getJSONArray("modules");

            List<IndexMenuBean> useList = new ArrayList<>();
            List<IndexMenuBean> disList = new ArrayList<>();

            // Both lists are cleared before parsing, so a reload replaces rather than appends; the
            // message list keeps the items of the last message reply. If a later getJSONArray
            // throws, the lists stay partly filled.
            useIndexMenuList.clear();
            messageMainBeanList.clear();
            messageMainBeanList.addAll(fetchedMsgList);

            for (int i = 0, length1 = arrs.length(); i < length1; i++) {
                JSONArray list = arrs.getJSONObject(i).getJSONArray("list");
                for (int j = 0, length2 = list.length(); j < length2; j++) {
                    IndexMenuBean indexMenuBean = new IndexMenuBean();
                    indexMenuBean.setMenuName(list.getJSONObject(j).getString("moduleName"));
                    indexMenuBean.setMenuDesc(list.getJSONObject(j).getString("moduleUrl"));
                    // Image paths are made absolute, e.g. imgUrl "a.png" becomes IMAGEURL +
                    // "/a.png".
                    indexMenuBean.setPicUrl(RestfulApiPostUtil.IMAGEURL + "/" + list.getJSONObject(j).getString("imgUrl"));
                    indexMenuBean.setCanDelete(list.getJSONObject(j).getString("canDelete"));
                    indexMenuBean.setModuleId(list.getJSONObject(j).getString("moduleId"));
                    // The count is reset to "" here and filled in later by analysecountJsonResult.
                    indexMenuBean.setDcNumFlag("");
                    // optString returns "" when dcType is missing, so count matching never sees
                    // null for entries built here.
                    indexMenuBean.setDcType(list.getJSONObject(j).optString("dcType"));
                    String hasSelected = list.getJSONObject(j).getString("hasSelected");
                    indexMenuBean.setHasSelected(hasSelected);

                    // Modules with id "47" or "79" are kept whatever their hasSelected value and
                    // are placed first. The others are kept only when hasSelected is "0".
                    if ("47".equals(indexMenuBean.getModuleId()) || "79".equals(indexMenuBean.getModuleId())) {
                        disList.add(indexMenuBean);
                    } else {
                        if (StringUtils.isNotBlank(hasSelected) && hasSelected.equals("0")) {
                            useList.add(indexMenuBean);
                        }
                    }
                }
            }
            // The whole module reply is also saved as "resultJson" in the "user" store.
            MaintainDataUtil.getInstance("user").putString("resultJson", result.toString());


            JSONArray meMsgArrs = result.getJSONArray("messageList");
            for (int i = 0; i < meMsgArrs.length(); i++) {

                // Messages with orType "D" are skipped. getString throws when orType is missing,
                // which ends the parse before the menu list is refilled.
                if (!meMsgArrs.getJSONObject(i).getString("orType").equals("D")) {
                    MessageMainBean messageMainBean = new MessageMainBean();
                    messageMainBean.setMessageContent(meMsgArrs.getJSONObject(i).optString("messageContent", ""));
                    messageMainBean.setMessageId(meMsgArrs.getJSONObject(i).optString("messageId", ""));
                    // Unlike the other fields, a missing relation id defaults to "0".
                    messageMainBean.setMessageRelationId(meMsgArrs.getJSONObject(i).optString("messageRelationId", "0"));
                    messageMainBean.setMessageTime(meMsgArrs.getJSONObject(i).optString("messageTime", ""));
                    messageMainBean.setReadStatu(meMsgArrs.getJSONObject(i).optString("readStatu", ""));
                    messageMainBean.setMessageType(meMsgArrs.getJSONObject(i).optString("messageType", ""));
                    messageMainBean.setPageDetail(meMsgArrs.getJSONObject(i).optString("pageDetail", ""));
                    messageMainBean.setPartnername(meMsgArrs.getJSONObject(i).optString("partnername", ""));
                    messageMainBean.setModuleName(meMsgArrs.getJSONObject(i).optString("moduleName", ""));
                    messageMainBean.setOrType(meMsgArrs.getJSONObject(i).optString("orType", ""));
                    messageMainBeanList.add(messageMainBean);
                }
            }

            // The panel is redrawn here only when the reply had messages. An empty messageList
            // leaves the redraw to the message request.
            if (meMsgArrs.length() > 0) {
                //展示
                afterMsgAnalyseResult();
            }

            // Final order is pinned modules, then selected modules, then "全部". For example,
            // modules 12 (hasSelected "0"), 47 ("1") and 30 ("1") give [47, 12, 全部].
            IndexMenuBean indexMenuBean = new IndexMenuBean();
            indexMenuBean.setMenuName("全部");
            indexMenuBean.setHasSelected("0");
            useIndexMenuList.addAll(disList);
            useIndexMenuList.addAll(useList);
            useIndexMenuList.add(indexMenuBean);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得首页待办数量信息
     */
    public void getHomeNetCount() {
        // isShow is sent as "1" with the to-do count request.
        JSONObject pam = new JSONObject();
        try {
            pam.put("funId", "getApprovalAgentNumber");
            pam.put("isShow", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiPostUtil(pam, new ObravikNetOperateHandler(getActivity()) {
            @Override
            public void netSuccess(JSONObject result) {
                // The counts are copied onto the existing menu entries and the grid is redrawn.
                if (result != null) {
                    processCountResult(result);
                }

                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }

            }

            @Override
            public void netFail(String strReason) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

        }).start();
    }

    /**
     * 处理返回的毎个menu数量数据
     */
    private void processCountResult(JSONObject result) {

        analysecountJsonResult(result);

        afterAnalyseResult();
    }


    /**
     * 处理返回的消息数据
     */
    private void processMsgResult(JSONObject result) {

        // Parses the message reply into the shared list, then redraws the two message rows.
        analyseMsgJsonResult(result);

        afterMsgAnalyseResult();
    }

    // With 0 messages the panel is hidden and the no-data text is shown. With 1 message only the
    // first row is shown. With 2 or more both rows and the "more" link are shown; for example,
    // with 3 messages the third is reachable only through MsgActivity.
    public void afterMsgAnalyseResult() {

        if (messageMainBeanList.size() > 0) {
            nodata_main_txt.setVisibility(View.GONE);
            if (messageMainBeanList.size() == 1) {

                message_main.setVisibility(View.VISIBLE);
                main_liner1.setVisibility(View.VISIBLE);
                main_liner2.setVisibility(View.GONE);
                txtMsg1.setText(messageMainBeanList.get(0).getMessageContent());
            } else {
                message_main.setVisibility(View.VISIBLE);
                main_liner1.setVisibility(View.VISIBLE);
                main_liner2.setVisibility(View.VISIBLE);
                more_main.setVisibility(View.VISIBLE);
                txtMsg1.setText(messageMainBeanList.get(0).getMessageContent());
                txtMsg2.setText(messageMainBeanList.get(1).getMessageContent());
            }
        } else {
            message_main.setVisibility(View.GONE);
            nodata_main_txt.setVisibility(View.VISIBLE);
        }
    }

    public void analyseMsgJsonResult(JSONObject result) {
        try {
            // Messages sit under "data" then "list", unlike the module reply's top-level
            // "messageList".
            JSONArray meMsgArrs = result.getJSONObject("data").getJSONArray("list");
            // Drops the entries from the previous message reply, matched by equals, before adding
            // the new ones. Messages from the module reply stay.
            messageMainBeanList.removeAll(fetchedMsgList);
            fetchedMsgList.clear();
            for (int i = 0; i < meMsgArrs.length(); i++) {
                MessageMainBean messageMainBean = new MessageMainBean();

                String messageContent = meMsgArrs.getJSONObject(i).optString("messageContent", "");
                // For a JSON null, optString yields the text "null"; each field maps that text to
                // "" so it is never shown or stored as the word.
                if (messageContent.equals("null")) {
                    messageContent = "";
                }
                messageMainBean.setMessageContent(messageContent);

                String messageId = meMsgArrs.getJSONObject(i).optString("messageId", "");
                if (messageId.equals("null")) {
                    messageId = "";
                }
                messageMainBean.setMessageId(messageId);

                String messageRelationId = meMsgArrs.getJSONObject(i).optString("messageRelationId", "");
                if (messageRelationId.equals("null")) {
                    messageRelationId = "";
                }
                messageMainBean.setMessageRelationId(messageRelationId);

                String messageTime = meMsgArrs.getJSONObject(i).optString("messageTime", "");
                if (messageTime.equals("null")) {
                    messageTime = "";
                }
                messageMainBean.setMessageTime(messageTime);

                String messageType = meMsgArrs.getJSONObject(i).optString("messageType", "");
                if (messageType.equals("null")) {
                    messageType = "";
                }
                messageMainBean.setMessageType(messageType);

                String pageDetail = meMsgArrs.getJSONObject(i).optString("pageDetail", "");
                if (pageDetail.equals("null")) {
                    pageDetail = "";
                }
                messageMainBean.setPageDetail(pageDetail);

                String moduleName = meMsgArrs.getJSONObject(i).optString("moduleName", "");
                if (moduleName.equals("null")) {
                    moduleName = "";
                }
                messageMainBean.setModuleName(moduleName);

                String orType = meMsgArrs.getJSONObject(i).optString("orType", "");
                if (orType.equals("null")) {
                    orType = "";
                }
                messageMainBean.setOrType(orType);

                // Entries replace those of the previous message reply and sit beside whatever
                // analyseJsonResult put in messageMainBeanList. Since the two requests run at the
                // same time, the final order depends on which reply lands first.
                messageMainBeanList.add(messageMainBean);
                fetchedMsgList.add(messageMainBean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * json解析返回的mene下数量
     */
    public void analysecountJsonResult(JSONObject result) {
        try {
            JSONArray countArrs = result.getJSONArray("processTypes");

            countIndexMenuList.clear();
            for (int ii = 0; ii < countArrs.length(); ii++) {
                IndexMenuBean menuBean = new IndexMenuBean();
                menuBean.setDcNumFlag(countArrs.getJSONObject(ii).getString("todoNum"));
                menuBean.setDcType(countArrs.getJSONObject(ii).getString("processType"));
                countIndexMenuList.add(menuBean);
            }
            // 最后一项为"全部"，不参与数量匹配
            int size3 = useIndexMenuList.size() - 1;
            int size4 = countIndexMenuList.size();

            for (int iii = 0; iii < size3; iii++) {
                for (int z = 0; z < size4; z++) {
                    if (useIndexMenuList.get(iii).getDcType().equals(countIndexMenuList.get(z).dcType)) {
                        useIndexMenuList.get(iii).setDcNumFlag(countIndexMenuList.get(z).dcNumFlag);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分析返回的json放到listview中
     */
    public void afterAnalyseResult() {
        // Sets the same adapter again and notifies it, so the grid redraws from the changed list.
        gridView.setAdapter(indexMenuListAdapter);
        indexMenuListAdapter.notifyDataSetChanged();
    }

    /**
     * 获得底部广告图信息
     */
    public void showAdInfo() {
        // Advert request, tied to the cached userId; it starts only after the module request
        // succeeds.
        JSONObject pam = new JSONObject();
        try {
            pam.put("funId", "showAdInfo");
            pam.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiPostUtil(pam, new ObravikNetOperateHandler(getActivity()) {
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
            public void netFail(String strReason) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

        }).start();
    }

    /**
     * 处理返回的广告数据
     */
    private void processAdResult(JSONObject result) {

        analyseAdJsonResult(result);

        afterAdResult();
    }

    /**
     * 解析广告数据
     *
     * @param result
     */
    private void analyseAdJsonResult(JSONObject result) {

        try {
            // Cleared first, so each reply replaces the advert grid contents.
            adInfoArrayList.clear();

            JSONArray countArrs = result.getJSONObject("adInfo").getJSONArray("list");

            for (int ii = 0; ii < countArrs.length(); ii++) {
                //顶部广告信息
                if (countArrs.getJSONObject(ii).getString("type").equals("1")) {
                    adInfoBean = new AdInfoBean();
                    adInfoBean.setPublishTime(countArrs.getJSONObject(ii).getString("publishTime"));
                    adInfoBean.setAdName(countArrs.getJSONObject(ii).getString("adName"));
                    adInfoBean.setAdDest(countArrs.getJSONObject(ii).getString("adDest"));
                    adInfoBean.setAdLink(countArrs.getJSONObject(ii).getString("adLink"));
                    adInfoBean.setAdUrl(RestfulApiPostUtil.IMAGEURL + "/" + countArrs.getJSONObject(ii).getString("adUrl"));
                    adInfoBean.setRemark(countArrs.getJSONObject(ii).getString("remark"));
                    adInfoBean.setId(countArrs.getJSONObject(ii).getString("id"));
                } else {
                    AdInfoBean adBeanTwo = new AdInfoBean();
                    adBeanTwo.setAdUrl(RestfulApiPostUtil.IMAGEURL + "/" + countArrs.getJSONObject(ii).getString("adUrl"));
                    adBeanTwo.setId(countArrs.getJSONObject(ii).getString("id"));
                    adBeanTwo.setAdLink(countArrs.getJSONObject(ii).getString("adLink"));
                    adBeanTwo.setAdName(countArrs.getJSONObject(ii).getString("adName"));
                    adBeanTwo.setAdDest(countArrs.getJSONObject(ii).getString("adDest"));
                    adInfoArrayList.add(adBeanTwo);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void afterAdResult() {
        indexMenusAd.setAdapter(adMenuListAdapter);
        adMenuListAdapter.notifyDataSetChanged();
        // The title, time and image are updated only when a top advert exists. Picasso loads the
        // image into imgMainView.
        if (adInfoBean != null) {
            textAdTitle.setText(adInfoBean.getAdDest());
            textAdTime.setText(adInfoBean.getPublishTime());
            Picasso.get().load(adInfoBean.getAdUrl()).into(imgMainView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Does nothing when the network check fails.
        if(!NetUtil.checkNetAndSetNet(getActivity())){
            return;
        }
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Version names are compared part by part as numbers, e.g. "2.10.3" is later than "2.9.9".
        String versionName = info.versionName;
        systemdata = MaintainDataUtil.getInstance("system");
        String serverVersionName = systemdata.getString("currentVersion", "");
        // Opening a menu entry is blocked only when the installed version is older than the cached
        // "currentVersion" and "forceUpdateFlag" is "1". For example, installed "2.3.0", cached
        // "2.4" and flag "1" give only the toast.
        if ((com.QuareTo.integrate.utils.StringUtils.compareVersion(versionName, serverVersionName) < 0) && systemdata.getString("forceUpdateFlag", "").equals("1")) {
            Toast.makeText(getActivity(), "当前版本过旧，将影响业务操作，请立即更新或等待更新完成。", Toast.LENGTH_SHORT).show();
        } else {
        Intent intent = new Intent();
        // Menu entries are told apart by display name. The "全部" item opens the chooser for a
        // result so that onActivityResult can reload.
        if ("全部".equals(useIndexMenuList.get(position).getMenuName())) {
            intent.setClass(getActivity(), MainNewChooseActivity.class);
            startActivityForResult(intent,moreIntentInt);
        } else if ("智能安全帽".equals(useIndexMenuList.get(position).getMenuName())) {
            // On devices without Bluetooth the tap is ignored. When Bluetooth is off, a dialog
            // offers to enable it, and the hat settings open only when it is already on.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // 检查设备是否支持蓝牙
            if (bluetoothAdapter == null) {
                return;
            }
            // 若未打开蓝牙，则开启蓝牙
            if (!bluetoothAdapter.isEnabled()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("请开启蓝牙连接设备，并连接无线网络");
                alert.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bluetoothAdapter.enable();
                            }
                        });
                alert.create().show();
            } else {
                Intent safeHatIntent = new Intent(context, SafeHatSettingActivity.class);
                context.startActivity(safeHatIntent);
            }
            return;
        } else if("远程视频支持".equals(useIndexMenuList.get(position).getMenuName())){
            // The calling screen opens only when HatConnectUtil allows a call.
            if(!HatConnectUtil.getInstance().isToCalling()){
                return;
            }
            Intent callingIntent = new Intent(getActivity(),CallingActivity.class);
            context.startActivity(callingIntent);
        }else {
            // Any other entry opens its moduleUrl in the web view, and only when the URL starts
            // with "http".
            String url = useIndexMenuList.get(position).getMenuDesc();
            if (url.startsWith("http")) {
                intent.setClass(getActivity(), ZlCommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
        }
    }

    // Appends the launch parameters to a URL. For returnStr "?a=1", the URL "x?y" gets "&a=1" and
    // the URL "x" gets "?a=1".
    private String getParams(String url) {


        String returnArr = returnStr.substring(1);//去除第一个？
        if (url.contains("?")) {
            return "&" + returnArr;
        }
        return "?" + returnArr;
    }


    // Kept as a field so the dialog's OK listener can call enable on it.
    BluetoothAdapter bluetoothAdapter;
    // The "system" store, read in onItemClick for the forced-update check.
    MaintainDataUtil systemdata;

    // Refreshes only the role text and avatar from the cached user data; it starts no network
    // request.
    public void doRefresh() {
        // Guards against a second refresh while one is running; the flag is cleared once the
        // reload below is done.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        statusUser.setText(MaintainDataUtil.getInstance("user").getString("position", ""));
        GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), MaintainDataUtil.getInstance("user").getString("imgUrl", ""), R.drawable.user, imgUserIcon);
        isRefreshing = false;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the chooser reloads the menu, messages, adverts and counts.
        if(requestCode == moreIntentInt && resultCode == Activity.RESULT_OK){
            getHomeNetMsg();
        }
    }
}
