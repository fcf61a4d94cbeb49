/*
 * Shows the call participants passed in the intent and offers two ways out. The back button opens
 * CallingActivity and closes this screen. The add entry moves the task to the background, sets the
 * HatConnectUtil calling flag and opens ZlServeWebViewActivity with the current participants. It
 * also passes how many more participants can be added, out of a limit of six.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.NewManageMemberAdapter;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NewMemberManagerActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private boolean isExpect;
    String b1Token, sybbp, sybst, sybdesc, uporg, uporgDesc, roleCode, mobileNo, name, userCode;
    /**
     * The screen's own list: the adapter displays it and the add action sends it on, so both
     * always see the same participants.
     */
    private ArrayList<CallUserInfo> mCallUserInfoList = new ArrayList<>();
    private NewManageMemberAdapter mManageMemberAdapter;
    private ImageView mIvBack;
    private View mViewAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_manage_member);
        initView();
    }

    @Override
    public void initView() {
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
        isExpect = getIntent().getBooleanExtra("isExpect", false);


        mListView = (ListView) findViewById(R.id.member_list_view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mViewAdd = findViewById(R.id.layout_add_user);
        // A missing or empty extra leaves the list empty; the entries are added to the field's own
        // ArrayList, so the adapter does not hold the intent's list object.
        List<CallUserInfo> infos = (List<CallUserInfo>)getIntent().getSerializableExtra("callUserInfos");
        if (infos != null && infos.size() > 0) {
            mCallUserInfoList.addAll(infos);
        }

        mManageMemberAdapter = new NewManageMemberAdapter(mCallUserInfoList, this);
        mListView.setAdapter(mManageMemberAdapter);
        mIvBack.setOnClickListener(this);
        mViewAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens CallingActivity explicitly and then finishes, instead of just returning to
        // whatever screen is below.
        if (id == R.id.iv_back) {
            Intent intent = new Intent(NewMemberManagerActivity.this, CallingActivity.class);

            startActivity(intent);
            finish();
        } else if (id == R.id.layout_add_user) {
            JsonArray userArray2 = new JsonArray();
            // Each participant becomes an object with userName and userBp, where userBp carries
            // the user id.
            for (CallUserInfo info : mCallUserInfoList) {
                JsonObject userObject2 = new JsonObject();
                userObject2.addProperty("userName", info.getUserName());
                userObject2.addProperty("userBp", info.getUserId());
                userArray2.add(userObject2);
            }
            String callUserStr = userArray2.toString();
            // Slots left out of six: four participants give 2, and more than six would give a
            // negative count.
            int count = 6 - mCallUserInfoList.size();

            // The task is sent to the background before the web view starts, and the
            // HatConnectUtil flag is set first so it is already in place when
            // ZlServeWebViewActivity starts.
            moveTaskToBack(true);
            HatConnectUtil.getInstance().setToCalling(true);
            Intent intent11 = new Intent(NewMemberManagerActivity.this, ZlServeWebViewActivity.class);
            intent11.putExtra("isHatBack", true);
            intent11.putExtra("hatType", "calling");
            // The ArrayList goes in as a Serializable extra, the same form in which callUserInfos
            // is read back in initView.
            intent11.putExtra("mCallUserInfoList", mCallUserInfoList);
            intent11.putExtra("count", count);
            startActivity(intent11);
        }
    }
}
