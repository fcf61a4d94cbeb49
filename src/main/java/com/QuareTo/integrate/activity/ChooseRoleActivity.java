package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.ChooseRoleAdapter;
import com.QuareTo.integrate.bean.HomeMenuMkt;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.bean.UserRoleBean;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.utils.HomeCommonJumpUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.QuareTo.integrate.webview.model.New2Origin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择角色(岗位)
 * Lists the user's roles from the legacy gateway (funId getUserRole) and selects one with funId
 * chooseUserRole, storing the chosen position in the "user" store. After a login (isLogin) it opens
 * the home page; otherwise it continues the jump that needed a role (moduleMenu, mktMenu or
 * new2Origin) or simply closes.
 */
public class ChooseRoleActivity extends BaseActivity {

    private MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    private ListView roleListView;
    private ChooseRoleAdapter roleAdapter;
    private ArrayList<UserRoleBean> roleList = new ArrayList<>();
    private ImageView loadingAnim;
    /**
     * true when opened straight after a login; the home page is opened once a role is chosen.
     */
    private boolean isLogin;
    private boolean loginCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_role);
        initView();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        isLogin = intent.getBooleanExtra("isLogin", false);
        loginCount = intent.getBooleanExtra("loginCount", false);
        ((HeadView) findViewById(R.id.header)).setTitle("选择岗位");
        roleListView = findViewById(R.id.role_list);
        roleAdapter = new ChooseRoleAdapter(roleList, this);
        roleListView.setAdapter(roleAdapter);
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseUserRole(roleAdapter.getItem(position));
            }
        });
        // A list handed over by the caller is shown as it is; otherwise it is read from the server.
        List<UserRoleBean> passedList = (List<UserRoleBean>) intent.getSerializableExtra("roleList");
        if (passedList != null) {
            roleList.addAll(passedList);
            roleAdapter.notifyDataSetChanged();
        } else {
            getRoleMsg();
        }
    }

    /**
     * 获取角色列表
     */
    private void getRoleMsg() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("funId", "getUserRole");
            jo.put("user_id", SystemUtil.getSessionId());
            jo.put("type", userdata.getString("type", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingAnim = ObraVikUtil.showLoading(this);
        RestfulApiPostUtil postUtil = new RestfulApiPostUtil(jo,
                new ObravikNetOperateHandler(this) {

                    @Override
                    public void netSuccess(JSONObject jobj) {
                        hideLoading();
                        List<UserRoleBean> userRoleBean = new ArrayList<UserRoleBean>();
                        try {
                            JSONArray jsonArray = jobj.getJSONArray("userRoleList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject role = jsonArray.getJSONObject(i);
                                UserRoleBean mRoleBean = new UserRoleBean();
                                mRoleBean.setRoleId(role.getString("roleId")); //角色ID
                                mRoleBean.setRoleName(role.getString("roleName")); //角色名称
                                mRoleBean.setOrg(role.getString("org")); //角色所属组织机构ID
                                mRoleBean.setPositionId(role.getString("positionId")); //角色所属岗位ID
                                mRoleBean.setSybst(role.getString("sybst"));
                                mRoleBean.setSlmode(role.getString("slmode"));
                                mRoleBean.setSybbp(role.getString("sybbp"));
                                mRoleBean.setSybdesc(role.getString("sybdesc"));
                                mRoleBean.setUporg(role.getString("uporg"));
                                userRoleBean.add(mRoleBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //登录时第一个角色为销售角色时，直接选择该角色
                        if (isLogin && userRoleBean.size() > 0 && userRoleBean.get(0).roleId.contains("SAL")) {
                            chooseUserRole(userRoleBean.get(0));
                            return;
                        }
                        roleList.clear();
                        roleList.addAll(userRoleBean);
                        roleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void netFail(String strmsg) {
                        hideLoading();
                        Toast.makeText(ChooseRoleActivity.this, strmsg, Toast.LENGTH_SHORT).show();
                    }
                });
        postUtil.start();
    }

    /**
     * 选择角色
     */
    private void chooseUserRole(final UserRoleBean userRoleBean) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("funId", "chooseUserRole");
            jo.put("roleId", userRoleBean.getRoleId());
            jo.put("roleName", userRoleBean.getRoleName());
            jo.put("positionId", userRoleBean.getPositionId());
            jo.put("org", userRoleBean.getOrg());
            jo.put("sybst", userRoleBean.getSybst());
            jo.put("sybbp", userRoleBean.getSybbp());
            jo.put("slmode", userRoleBean.getSlmode());
            jo.put("uporg", userRoleBean.getUporg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingAnim = ObraVikUtil.showLoading(this);
        RestfulApiPostUtil postUtil = new RestfulApiPostUtil(jo,
                new ObravikNetOperateHandler(this) {

                    @Override
                    public void netSuccess(JSONObject jsonobj) {
                        hideLoading();
                        // MaintainDataUtil keeps the file asked for last
                        userdata = MaintainDataUtil.getInstance("user");
                        userdata.putString("position", userRoleBean.getRoleName());
                        // The device time is reset when a role is chosen.
                        userdata.putString("DeviceTime", "");
                        userdata.putString("positionId", userRoleBean.getPositionId());
                        try {
                            userdata.putString("roleCode", jsonobj.getString("roleCode"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        userdata.putString("sybbp", userRoleBean.getSybbp());
                        userdata.putString("sybst", userRoleBean.getSybst());
                        userdata.putString("sybdesc", userRoleBean.getSybdesc());
                        userdata.putString("uporg", userRoleBean.getUporg());
                        userdata.putString("uporgDesc", userRoleBean.getOrg());
                        // Cached home data and stored device records belong to the old role.
                        MaintainDataUtil.getInstance("cache").putString("homeData", "");
                        new LocationOpenHelper(ChooseRoleActivity.this).deleteDevice();
                        goOn();
                    }

                    @Override
                    public void netFail(String strmsg) {
                        hideLoading();
                        Toast.makeText(ChooseRoleActivity.this, strmsg, Toast.LENGTH_SHORT).show();
                    }
                });
        postUtil.start();
    }

    /**
     * Continues where the caller left off once a role is stored.
     */
    private void goOn() {
        Intent intent = getIntent();
        if (isLogin) {
            Intent homeIntent = new Intent(this, MainFragmentActivity.class);
            homeIntent.putExtra("isLogin", true);
            homeIntent.putExtra("loginCount", loginCount);
            startActivity(homeIntent);
        } else if (intent.getSerializableExtra("moduleMenu") != null) {
            HomeCommonJumpUtils.menuItemJump((HomeMenuMkt) intent.getSerializableExtra("moduleMenu"), this);
        } else if (intent.getSerializableExtra("mktMenu") != null) {
            HomeCommonJumpUtils.menuItemJumpNew((MktMenu) intent.getSerializableExtra("mktMenu"), this);
        } else if (intent.getSerializableExtra("new2Origin") != null) {
            New2Origin new2Origin = (New2Origin) intent.getSerializableExtra("new2Origin");
            Intent webIntent = new Intent(this, ZlCommonWebViewActivity.class);
            webIntent.putExtra("url", "file:///android_asset/apps/H5Plugin/www/index.html");
            webIntent.putExtra("pageName", new2Origin.pageName);
            HashMap<String, Object> maps = (HashMap<String, Object>) intent.getSerializableExtra("new2OriginMaps");
            if (maps != null) {
                webIntent.putExtra("params", maps);
            }
            startActivity(webIntent);
        }
        finish();
    }

    private void hideLoading() {
        if (loadingAnim != null) {
            loadingAnim.setVisibility(View.GONE);
        }
    }
}
