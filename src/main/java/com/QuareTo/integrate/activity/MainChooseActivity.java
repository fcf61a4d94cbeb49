/*
 * Edits which menu modules appear on the home page. The menu list arrives in the intent: entries
 * whose hasSelected is "0" fill the selected grid, and all entries fill the full grid. The header
 * button toggles edit mode. While editing, tapping a full-grid entry with hasSelected "1" adds it
 * to the selected grid, and the delete callback removes one. Leaving edit mode sends the selected
 * module ids in grid order as modifyMainPageModule and closes with RESULT_OK. Outside edit mode,
 * tapping an entry opens the bundled web page.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.GridViewAdapter;
import com.QuareTo.integrate.adapter.MenuListAdapter;
import com.QuareTo.integrate.bean.IndexMenuBean;
import com.QuareTo.integrate.bean.MainPageModule;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.DefineGridView;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainChooseActivity extends BaseActivity implements GridViewAdapter.OnDeleteClickLisenler{

    private  DefineGridView gridView; // 已选模块
    DefineGridView all_grid_view; //全部模块
    HeadView headView;
    GridViewAdapter adapter;
    MenuListAdapter indexMenuListAdapter;
    ArrayList<IndexMenuBean> myList;
    ArrayList<IndexMenuBean> reciveMenuList=new ArrayList<>();
    ArrayList<IndexMenuBean> indexMenuList=new ArrayList<>();
    ArrayList<IndexMenuBean> allFunMenuList=new ArrayList<>();
    TextView txt_main_tit1,txt_main_tit2;
    StringBuffer sb;
    private List<String> strList;
    private boolean isRefreshing = false;
    String b1Token, sybbp, sybst, sybdesc, uporg, uporgDesc, roleCode, mobileNo, name,userCode;
    /**
     * Edit-mode flag toggled by the header button; it decides whether a tap in the full grid
     * selects an entry or opens it.
     */
    public boolean isChoose=false;
    ArrayList<IndexMenuBean> userFunMenuList=new ArrayList<>();
    String returnStr;
    /**
     * Module ids in the selected grid's order, rebuilt when edit mode ends and sent by
     * setFunction.
     */
    List<String> moduleIds = new ArrayList<>();
    MainPageModule mainPageModule = new MainPageModule();
    Intent intent;
    private ImageView loadingAnim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_choose);
        // The extra must hold a non-empty list, since its last entry is removed next and remove on
        // an empty list throws IndexOutOfBoundsException.
        reciveMenuList=(ArrayList<IndexMenuBean>)getIntent().getSerializableExtra("indexMenuList");
        //屏蔽"更多"
        reciveMenuList.remove(reciveMenuList.size()-1);
        // allFunMenuList holds the same entry objects as indexMenuList, so flag changes made
        // through either list show in both grids.
        allFunMenuList.addAll(reciveMenuList);
        int size=reciveMenuList.size();
        for(int i=0;i<size;i++){
            if("0".equals(reciveMenuList.get(i).getHasSelected())){
                indexMenuList.add(reciveMenuList.get(i));
            }
        }
        // Profile values from the shared "user" store, each defaulting to an empty string.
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

        initView();



    }

    @Override
    public void initView() {

        // The loading view is created and hidden at once; the request callbacks hide it again.
        loadingAnim = ObraVikUtil.showLoading(this);
        loadingAnim.setVisibility(View.GONE);
        gridView = findViewById(R.id.drag_grid_view);
        all_grid_view =  findViewById(R.id.all_grid_view);

        adapter = new GridViewAdapter(this, indexMenuList);
        adapter.setOnDeleteClickLisenler(this);
        gridView.setAdapter(adapter);
        indexMenuListAdapter = new MenuListAdapter(this, allFunMenuList);
        all_grid_view.setAdapter(indexMenuListAdapter);
        intent=new Intent();
        all_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isChoose){
                    // The size check lets an entry in only while the selected grid holds 10 or
                    // fewer, capping it at 11: with 10 entries a tap adds the eleventh, and with
                    // 11 the toast shows.
                    if(adapter.getList().size()<11){
                        // "1" marks an entry not yet selected; after adding, the flag turns to
                        // "0", so a second tap on the same entry does nothing.
                        if("1".equals(allFunMenuList.get(i).getHasSelected())){
                            adapter.addView(allFunMenuList.get(i));
                            adapter.notifyDataSetChanged();
                            allFunMenuList.get(i).setHasSelected("0");
                            allFunMenuList.get(i).canChoose = true;
                            indexMenuListAdapter.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(MainChooseActivity.this,"选择已达上限!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // returnStr is set at the end of initView, before any tap can reach this
                    // listener, and is appended to the entry's menuDesc.
                    BaseWebViewActivity.startWebView(MainChooseActivity.this, "file:///android_asset/apps/H5Plugin/www/index.html",allFunMenuList.get(i).getMenuDesc()+returnStr);
                }
            }
        });
        txt_main_tit1=(TextView)findViewById(R.id.txt_main_tit1);
        txt_main_tit2=(TextView)findViewById(R.id.txt_main_tit2);
        headView = findViewById(R.id.header);
        sb = new StringBuffer();
        headView.setTitle("更多应用");
        headView.setRightText("编辑");
        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode copies the adapter's current order into moduleIds and saves
                // it; entering it relabels the button and the hint text.
                if(isChoose){
                    isChoose=false;
                    userFunMenuList.clear();
                    userFunMenuList=adapter.getList();
                    int size=userFunMenuList.size();
                    moduleIds.clear();
                    for(int i=0;i<size;i++){
                        moduleIds.add(userFunMenuList.get(i).getModuleId());
                    }
                    setFunction();
                }else{
                    isChoose=true;
                    headView.setRightText("完成");
                    txt_main_tit1.setText("(拖动调整应用顺序)");
                    txt_main_tit2.setText("");

                }
                // Every selected entry gets the new mode flag; in the full list only the first
                // entry's flag is set, and only when the list has any entries.
                int size=indexMenuList.size();
                for(int i=0;i<size;i++){
                    indexMenuList.get(i).isChoose=isChoose;
                }
                if(allFunMenuList.size() > 0){
                    allFunMenuList.get(0).isChoose=isChoose;
                }
                adapter.notifyDataSetChanged();
                indexMenuListAdapter.notifyDataSetChanged();
            }
        });
        returnStr = IntentUtil.getIntent(this);
    }

    //保存首页模块
    public void setFunction() {
        // Gson turns mainPageModule into JSON text that is parsed back into a JSONObject; if
        // parsing fails, jsonObject stays null and is passed on as is.
        mainPageModule.funId = "modifyMainPageModule";
        mainPageModule.moduleIds = moduleIds;
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(mainPageModule));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil roleListRequest = new RestfulApiPostUtil(jsonObject,
                new ObravikNetOperateHandler(this) {
            // Both outcomes return RESULT_OK with an empty intent and close the screen; a failure
            // also toasts the error text.
            @Override
            public void netSuccess(JSONObject response) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void netFail(String error) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                Toast.makeText(MainChooseActivity.this, error, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        roleListRequest.start();
    }

    @Override
    public void ondeleteClickLisenler(int position) {
        //当"不可删除”时，不执行删除
        if("1".equals(indexMenuList.get(position).getCanDelete())){
            Toast.makeText(MainChooseActivity.this,"不可删除", Toast.LENGTH_SHORT).show();
            return;
        }
        myList =adapter.getList();
        // The name is read before removeView, because afterwards the position no longer points at
        // this entry.
        String menuName=myList.get(position).getMenuName();
        adapter.removeView(position);
        int size=allFunMenuList.size();
        for(int j=0;j<size;j++){
            if(allFunMenuList.get(j).getMenuName().equals(menuName)) {
                allFunMenuList.get(j).setHasSelected("1");
                allFunMenuList.get(j).canChoose=false;
            }
        }
        indexMenuListAdapter.notifyDataSetChanged();
    }
}
