/*
 * Shows the members of a helmet call, passed in through the "callUserInfos" extra, in a list. It
 * also loads user profile strings from the "user" preference store into fields. Back opens
 * CallingActivity and closes this screen. Add puts the task in the background and opens the
 * service web view in calling mode, carrying the current members and how many more may join.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.ManageMemberAdapter;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理
 */

public class MemberManagerActivity extends BaseActivity implements View.OnClickListener{

    private ListView mListView;
    private ImageView mIvBack;
    private View mViewAdd;
    private ManageMemberAdapter mManageMemberAdapter;
    private ArrayList<CallUserInfo> mCallUserInfoList = new ArrayList<>();
    /**
     * Read from the launching intent, and false when the extra is absent.
     */
    private boolean isExpect;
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

    @Override
    protected void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
        setContentView( R.layout.activity_manage_member );
        initView();
    }

    @Override
    public void initView() {
        b1Token = MaintainDataUtil.getInstance( "user" ).getString( "b1Token", "" );
        sybbp = MaintainDataUtil.getInstance( "user" ).getString( "sybbp", "" );
        sybst = MaintainDataUtil.getInstance( "user" ).getString( "sybst", "" );
        sybdesc = MaintainDataUtil.getInstance( "user" ).getString( "sybdesc", "" );
        uporg = MaintainDataUtil.getInstance( "user" ).getString( "uporg", "" );
        uporgDesc = MaintainDataUtil.getInstance( "user" ).getString( "uporgDesc", "" );
        roleCode = MaintainDataUtil.getInstance( "user" ).getString( "roleCode", "" );
        mobileNo = MaintainDataUtil.getInstance( "user" ).getString( "mobileNo", "" );
        name = MaintainDataUtil.getInstance( "user" ).getString( "name", "" );
        userCode = MaintainDataUtil.getInstance( "user" ).getString( "userCode", "" );
        isExpect = getIntent().getBooleanExtra( "isExpect", false );
        mListView = ( ListView ) findViewById( R.id.member_list_view );
        mIvBack = ( ImageView ) findViewById( R.id.iv_back );
        mViewAdd = findViewById( R.id.layout_add_user );
        // Unchecked cast of the extra. A null or empty list leaves mCallUserInfoList empty, and
        // the adapter shows no rows.
        List<CallUserInfo> list = ( List<CallUserInfo> ) getIntent()
                .getSerializableExtra( "callUserInfos" );
        if(list != null && list.size() > 0){
            mCallUserInfoList.addAll( list );
        }
        // The adapter is built over mCallUserInfoList itself, which the add flow later sends on as
        // well.
        mManageMemberAdapter = new ManageMemberAdapter( mCallUserInfoList,
                MemberManagerActivity.this );
        mListView.setAdapter( mManageMemberAdapter );
        mIvBack.setOnClickListener( this );
        mViewAdd.setOnClickListener( this );
    }

    @Override
    public void onClick( View view ) {
        switch ( view.getId() ) {
            // Back starts CallingActivity explicitly instead of relying on the back stack, then
            // finishes this screen.
            case R.id.iv_back:
                Intent intent = new Intent( MemberManagerActivity.this,
                        CallingActivity.class );
                startActivity( intent );
                finish();
                break;
            case R.id.layout_add_user:
                //添加成员
                JsonArray callUserInfos = new JsonArray();
                for ( CallUserInfo bean : mCallUserInfoList ) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty( "userName",bean.getUserName() );
                    jsonObject.addProperty( "userBp",bean.getUserId() );
                    callUserInfos.add( jsonObject );
                }
                String json = callUserInfos.toString();

                // Remaining places, with six members at most. For example, two current members
                // give a count of 4.
                int count = 6 - mCallUserInfoList.size();
                // Sends the whole task to the background before the web view starts. This activity
                // is not finished, so it stays on the stack.
                moveTaskToBack(true);
                // Sets the calling flag on the shared HatConnectUtil instance before the web view
                // opens.
                HatConnectUtil.getInstance().setToCalling(true);
                Intent intent1 = new Intent( MemberManagerActivity.this,
                        ZlServeWebViewActivity.class );
                // isHatBack and hatType "calling" tell the web view this is the helmet call flow.
                // mCallUserInfoList carries the current members, as the call screens pass them, so
                // they are excluded or kept.
                intent1.putExtra("isHatBack",true);
                intent1.putExtra("hatType","calling");
                intent1.putExtra("mCallUserInfoList",mCallUserInfoList);
                intent1.putExtra("count",count);
                startActivity( intent1 );

                break;
        }
    }
}
