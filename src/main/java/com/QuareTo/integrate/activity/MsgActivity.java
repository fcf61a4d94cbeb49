/*
 * Shows a to-do list passed in through the intent and opens each tapped item's detail page in a
 * web view. Items with an empty pageDetail only show a toast. Items of orType "A" or "C" first
 * send a deleteMessageByUpdate request, and the page opens from its callback. Other items open
 * straight away. toMsgActivity either loads pageDetail as a URL, after setting the static
 * MainFragmentActivity.sParams, or loads the bundled H5 index page with pageDetail as a second
 * argument.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;


import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.MsgAdapter;
import com.QuareTo.integrate.bean.MessageMainBean;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.webview.BaseWebViewActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends BaseActivity {
    HeadView headView;
    String b1Token, sybbp, sybst, sybdesc, uporg, uporgDesc, roleCode, mobileNo, name, userCode, positionId, mPosition;//存储用户信息的变量
    String returnStr;
    ArrayList<MessageMainBean> messageMainBeanList = new ArrayList<>();
    MsgAdapter msgAdapter;
    ListView msgListvView;
    String imei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // The adapter and the click listener share this one list, so a ListView position indexes
        // straight into it; getSerializableExtra returns null when the extra is absent.
        messageMainBeanList=(ArrayList<MessageMainBean>)getIntent().getSerializableExtra("messageMainBeanList");
        msgAdapter=new MsgAdapter(messageMainBeanList,this);
        msgListvView=(ListView) findViewById(R.id.msg_list_view);
        msgListvView.setAdapter(msgAdapter);
        headView = (HeadView) findViewById(R.id.header);
        headView.setTitle("待办列表");
        msgListvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty pageDetail means the message has no page to open, so only the toast is
                // shown.
                if(!messageMainBeanList.get(position).getPageDetail().equals("")){
                    // For these two types navigation is deferred: it happens in the request
                    // callbacks of deleteMessageByUpdate, not here.
                    if(messageMainBeanList.get(position).getOrType().equals("A")||messageMainBeanList.get(position).getOrType().equals("C")){
                      deleteMessageByUpdate(messageMainBeanList.get(position).getMessageId(),position);
                    }else{
                        toMsgActivity(position);
                    }
                }else{
                    Toast.makeText(MsgActivity.this, "该待办消息无法跳转，消息提醒已迁移至消息中心",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Null without READ_PHONE_STATE or when the system refuses the IMEI.
        imei = DeviceIdUtils.getDeviceIMEI();
        // Each value falls back to an empty string when its key is missing from the "user" store.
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
        returnStr = IntentUtil.getIntent(this);
    }

    /**
     * Builds a JSON body with funId and messageId and posts it through RestfulApiPostUtil; netFail
     * and netSuccess both call toMsgActivity, so the user reaches the page whatever the server
     * answers, but only after the request completes.
     */
    public void deleteMessageByUpdate(String messageId,int position){
        JSONObject paramsTemp2 = new JSONObject();
        try {
            paramsTemp2.put("funId","deleteMessageByUpdate");
            paramsTemp2.put("messageId", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil util = new RestfulApiPostUtil(paramsTemp2, new ObravikNetOperateHandler(MsgActivity.this) {

            @Override
            public void netFail(String msg) {
                toMsgActivity(position);
            }

            @Override
            public void netSuccess(JSONObject t) {
                toMsgActivity(position);
            }


        });
        // Nothing is sent until start() runs, and no page opens until one of the two callbacks
        // fires.
        util.start();
    }

    /**
     * Picks the target by prefix: a pageDetail starting with "http" (which also matches "https")
     * opens as a web address, and anything else is handed to the bundled index.html as its second
     * argument.
     */
    public void toMsgActivity(int position){
        MessageMainBean messageMainBean= messageMainBeanList.get(position);
        String pageDetail = messageMainBean.getPageDetail();
        // sParams is static shared state; id is always overwritten, but processType and objectType
        // change only for the three known types (ZHD1 gives AS, ZHY2 gives BS, ZHY1 gives CS), so
        // any other type keeps the values left by an earlier call.
        if (pageDetail.startsWith("http")) {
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

            BaseWebViewActivity.startWebView(this, pageDetail);
        }else{
            BaseWebViewActivity.startWebView(this, "file:///android_asset/apps/H5Plugin/www/index.html", pageDetail);
        }
    }
}
