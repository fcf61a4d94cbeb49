/*
 * Lets the user choose which app modules appear as home-page favorites, then saves that choice to
 * the server. On create it posts a "mainNavModule" request. The reply is parsed into grouped
 * module lists (mEditList) and a favorites list (mFavList), which a header-wrapped RecyclerView
 * shows as a favorites header above the groups. The header's right button toggles the isClick edit
 * flag. While it is off, item clicks open the module. While it is on, clicks move items between
 * the groups and the favorites. Leaving edit mode copies the favorites' module ids, in order, into
 * a "modifyMainPageModule" post, and the activity finishes once that call returns.
 */
package com.QuareTo.integrate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.MenuHeaderRecyclerGridAdapter;
import com.QuareTo.integrate.adapter.MenuRecyclerListAdapter;
import com.QuareTo.integrate.adapter.MenuRecyclerListHeaderWrapper;
import com.QuareTo.integrate.bean.EditItem;
import com.QuareTo.integrate.bean.MainPageModule;
import com.QuareTo.integrate.bean.MenuItem;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.view.recyclerview.OnRecyclerItemClickListener;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewChooseActivity extends BaseActivity implements MenuHeaderRecyclerGridAdapter.OnDeleteClickListener {
    private RecyclerView mRecyclerView;
    private boolean isRefreshing = false;
    private ImageView loadingAnim;
    /**
     * One EditItem per server group, holding every item of that group. The whole list is also
     * handed to the search screen.
     */
    private List<EditItem> mEditList = new ArrayList<EditItem>();
    /**
     * Current favorites, in display order. The two fixed modules sit at the front, and this order
     * becomes the moduleIds sent on save.
     */
    ArrayList<MenuItem> mFavList =  new ArrayList<>();
    private MenuRecyclerListAdapter mListAdapter;
    private MenuRecyclerListHeaderWrapper mListHeaderWrapper;
    private boolean hasChangedListData;
    /**
     * Cap on the favorites count: an add is refused once mFavList already holds this many items.
     */
    static final int MAX_SLOTS = 12;
    HeadView headView;
    /**
     * Edit-mode flag. When false, item clicks open modules. When true, clicks add or remove
     * favorites. It is passed to both adapters so their views match.
     */
    private boolean isClick = false;
    MainPageModule mainPageModule = new MainPageModule();
    /**
     * Rebuilt from mFavList each time edit mode ends, and then posted by setFunction.
     */
    List<String> moduleIds = new ArrayList<>();
    EditText edt_input_search;
    Intent intent;
    BluetoothAdapter bluetoothAdapter;
    String returnStr;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        returnStr = IntentUtil.getIntent(MainNewChooseActivity.this);
        initView();
        // Runs after initView because the network callback builds adapters into mRecyclerView,
        // which initView looks up.
        getHomeNetMsg();
    }
    @Override
    public void initView() {
        edt_input_search = findViewById(R.id.edt_input_search);
        edt_input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action triggers a search. Other actions return false, so the default
                // editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //去进行搜索的操作。。。。。
                    Intent intent = new Intent(MainNewChooseActivity.this,SearchModleActivity.class);
                    intent.putExtra("sarechText",edt_input_search.getText().toString());
                    // The grouped list travels as a Serializable extra, so the search screen gets
                    // the same groups this screen parsed.
                    intent.putExtra("mEditList", (Serializable) mEditList);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        mRecyclerView =  findViewById(R.id.edit);
        headView= findViewById(R.id.header);
        headView.setTitle("管理应用");
        headView.setTitleColor(R.color.txt_51);
        headView.setRightText("编辑");
        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isClick){
                    int size = mFavList.size();
                    //当选择模块 label为空时	(只选择空label时)
                    if(size == 1 && StringUtils.isBlank(mFavList.get(0).getName())) {
                        Toast.makeText(MainNewChooseActivity.this, "不能全部删除", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //退出编辑
                    isClick = false;
                    moduleIds.clear();
                    for (int i = 0;i < size;i++) {
                        moduleIds.add(mFavList.get(i).getModuleId());
                    }
                    setFunction();
                }else{
                    //开始编辑
                    isClick = true;
                    headView.setRightText("完成");
                    // The adapters exist only after a successful load. Before that, only the flag
                    // and the button text change.
                    if(mListHeaderWrapper != null) {
                        mListHeaderWrapper.setClick(isClick);
                        mListAdapter.setClick(isClick);
                        mListAdapter.notifyDataSetChanged();
                        mListHeaderWrapper.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    public void getHomeNetMsg(){
        // The loading view shown here is hidden in both network callbacks.
        loadingAnim = ObraVikUtil.showLoading(this);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("funId", "mainNavModule");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //通过post方法获取数据
        RestfulApiPostUtil cityINAreaOutFPostUtil = new RestfulApiPostUtil(paramObj, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject dataObj) {
                // A null reply skips parsing, so no adapter is set and the list stays empty.
                if (dataObj != null) {
                    processResult(dataObj);
                }
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String errorMessage) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        });
        cityINAreaOutFPostUtil.start();
    }
    private void processResult(JSONObject dataObj) {
        //开始解析json
        analyseJsonResult(dataObj);
        //最后把解析出来的数据去适配adapter
        afterAnalyseResult();
    }
    //开始解析json
    public void  analyseJsonResult(JSONObject json){
        try {
            // Each module needs typeCode, typeName and a list. Each list entry needs moduleName,
            // moduleUrl, imgUrl, canDelete, moduleId and hasSelected, while dcType is optional. A
            // missing required key throws, and the catch below stops parsing, keeping whatever was
            // parsed before it.
            JSONArray modules = json.getJSONArray("modules");
            int length = modules.length();
            for (int i = 0; i < length; i++) {
                List<MenuItem> itemList = new ArrayList<>();
                List<MenuItem> imChangeFavArray = new ArrayList<>();
                JSONArray list = modules.getJSONObject(i).getJSONArray("list");
                int len = list.length();
                for (int k = 0; k < len; k++) {
                    MenuItem item = new MenuItem();
                    item.setName(list.getJSONObject(k).getString("moduleName"));
                    item.setModuleUrl(list.getJSONObject(k).getString("moduleUrl"));
                    // The icon URL is the image base, a slash, then imgUrl. For example, base "B"
                    // with imgUrl "a.png" gives "B/a.png".
                    item.setIcon(RestfulApiPostUtil.IMAGEURL+"/"+list.getJSONObject(k).getString("imgUrl"));
                    item.setCanDelete(list.getJSONObject(k).getString("canDelete"));
                    item.setModuleId(list.getJSONObject(k).getString("moduleId"));
                    item.setDcType(list.getJSONObject(k).optString("dcType"));
                    item.setGroup(modules.getJSONObject(i).getString("typeName"));
                    String hasSelected = list.getJSONObject(k).getString("hasSelected");
                    item.setHasSelected(hasSelected);
                    // These two module ids are always treated as selected favorites, whatever
                    // hasSelected says. They are gathered separately so they can be placed at the
                    // front.
                    if ("47".equals(item.getModuleId())|| "79".equals(item.getModuleId())){
                        imChangeFavArray.add(item);
                        item.setSelect(true);
                    }
                    else if(StringUtils.isNotBlank(hasSelected) && hasSelected.equals("0")){
                            mFavList.add(item);
                            item.setSelect(true);
                    }
                    else {
                        item.setSelect(false);
                    }
                    itemList.add(item);
                    // A group is added to mEditList only on its last item, so a group with an
                    // empty list never appears.
                    if(k == len-1){
                        String typeCode = modules.getJSONObject(i).getString("typeCode");
                        String typeName = modules.getJSONObject(i).getString("typeName");
                        EditItem editItem = new EditItem(typeCode,typeName,itemList);
                        mEditList.add(editItem);
                    }
                }
                //添加固定模块
                mFavList.addAll(0, imChangeFavArray);
            }
            } catch(JSONException e){
                e.printStackTrace();
            }

    }
    //最后把解析出来的数据去加载recyclerView
    public void afterAnalyseResult(){
        // Adapters are rebuilt for each successful load, and the current isClick is passed so they
        // open in the matching mode.
        mListAdapter = new MenuRecyclerListAdapter(mEditList,isClick);
        mListAdapter.setChildItemClickListener(new ListChildItemClickListener());
        mListHeaderWrapper = new MenuRecyclerListHeaderWrapper(mListAdapter,isClick);
        mListHeaderWrapper.setMaxSlots(MAX_SLOTS);
        mListHeaderWrapper.setOnChildItemClickListener(new HeaderChildItemClickListener());
        mListHeaderWrapper.setOnDeleteClickListener(this);
        // The favorites header is built over mFavList, so the favorites shown on screen follow
        // that list's contents.
        mListHeaderWrapper.addHeader(new EditItem("常用应用","首页应用",mFavList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mListHeaderWrapper);
    }
    private void intentClick(String moduleUrl,String moduleId) {
        // Any URL starting with "http", which includes https, opens directly. Anything else is
        // passed, together with the module id, to the bundled H5 page.
        if(moduleUrl.startsWith("http")) {
            BaseWebViewActivity.startWebView(this, moduleUrl);
        }else {
            BaseWebViewActivity.startWebView(this,"file:///android_asset/apps/H5Plugin/www/index.html",
                    moduleUrl, moduleId);

        }
    }
    private String getParams(String url){
        String substring = returnStr.substring(1);
        if(url.contains("?")) {
            return "&"+substring;
        }else{
            return "?"+substring;
        }
    }
    /**
     * The caller must already have added the item to mFavList. The header is told of the addition,
     * the list adapter drops the item from its group (found by group name), and then both views
     * refresh fully.
     */
    private void notifyFavDataAdded(MenuItem item){
        mListHeaderWrapper.notifyChildDataAdded(item);
        mListAdapter.notifyChildDataRemoved(item.getGroup(),item);
        hasChangedListData = true;
        if (mListHeaderWrapper != null) {
            mListHeaderWrapper.setClick(isClick);
            mListHeaderWrapper.notifyDataSetChanged();
            mListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Mirror of notifyFavDataAdded. The caller must already have removed the item from mFavList,
     * and the item is returned to its group in the list adapter.
     */
    private void notifyFavDataRemoved(MenuItem item){
        mListHeaderWrapper.notifyChildDataRemoved(item);
        mListAdapter.notifyChildDataAdded(item.getGroup(),item);
        hasChangedListData = true;
        if (mListHeaderWrapper != null) {
            mListHeaderWrapper.setClick(isClick);
            mListHeaderWrapper.notifyDataSetChanged();
            mListAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDeleteClick(View view, MenuItem item, int groupPosition) {
        String moduleUrl = item.getModuleUrl();
        int size = mFavList.size();
        for (int i = 0; i < size; i++) {
            if (mFavList.get(i).getModuleUrl().equals(moduleUrl)) {
                mFavList.remove(i);
                break;
            }
        }
        item.setSelect(false);
        notifyFavDataRemoved(item);
    }
    private class ListChildItemClickListener implements OnRecyclerItemClickListener<MenuItem> {
        @Override
        public void onItemClick(View view, MenuItem item, int parentPosition, int childPosition) {
            //不编辑时
            if(!isClick ) {
                // The helmet module is chosen by its display name and needs Bluetooth. On a device
                // with no Bluetooth adapter, the click does nothing.
                if ("智能安全帽".equals(item.getName())) {
                    //获取蓝牙管理器
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter==null){
                        return;
                    }
                    //查看蓝牙是否开启
                    if(!bluetoothAdapter.isEnabled()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainNewChooseActivity.this);
                        builder.setMessage("请开启蓝牙连接设备，并连接无线网络");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                bluetoothAdapter.enable();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        //已开启蓝牙
                        intent = new Intent(MainNewChooseActivity.this,SafeHatSettingActivity.class);
                        startActivity(intent);
                    }
                }else{
                    //其他模块点击跳转
                    intentClick(item.getModuleUrl(),item.getModuleId());
                }
                return;
            }
            // Duplicates are detected by name, not URL, so a second item with the same name is
            // refused.
            int size = mFavList.size();
            //判断是否已在右上角添加过
            for (int i = 0; i < size; i++) {
                String name = item.getName();
                String name1 = mFavList.get(i).getName();
                if (name.equals(name1)) {
                    Toast.makeText(MainNewChooseActivity.this,"已选择该模块",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Once the favorites count reaches MAX_SLOTS, the add is refused with a toast and
            // nothing changes.
            if(mFavList.size()>=MAX_SLOTS){
                Toast.makeText(MainNewChooseActivity.this,"最多只可添加"+(MAX_SLOTS-1)+"个条目",Toast.LENGTH_SHORT).show();
            }else{//没有的添加到右上角
                mFavList.add(item);
                item.setSelect(true);
                notifyFavDataAdded(item);
            }
        }
    }
    private class HeaderChildItemClickListener implements OnRecyclerItemClickListener<MenuItem> {
        @Override
        public void onItemClick(View view, MenuItem item, int parentPosition, int childPosition) {
            // In edit mode, tapping a favorite removes it the same way the delete button does in
            // onDeleteClick.
            if (isClick) {
                //编辑状态下点击右上角条目，删除该条目
                String moduleUrl = item.getModuleUrl();
                int size = mFavList.size();
                for (int i = 0; i < size; i++) {
                    if (mFavList.get(i).getModuleUrl().equals(moduleUrl)) {
                        mFavList.remove(i);
                        break;
                    }
                }
                item.setSelect(false);
                notifyFavDataRemoved(item);
            }else{
                //点击后跳转
                if ("智能安全帽".equals(item.getName())) {
                    //获取蓝牙管理器
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter==null){
                        return;
                    }
                    //查看蓝牙是否开启
                    if(!bluetoothAdapter.isEnabled()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainNewChooseActivity.this);
                        builder.setMessage("请开启蓝牙连接设备，并连接无线网络");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                bluetoothAdapter.enable();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        //已开启蓝牙
                        intent = new Intent(MainNewChooseActivity.this,SafeHatSettingActivity.class);
                        startActivity(intent);
                    }
                }else {
                    intentClick(item.getModuleUrl(), item.getModuleId());
                }
            }
        }

    }
    @Override
    protected void onDestroy() {
        //释放拖拽管理
        if (mListHeaderWrapper != null) {
            // The drag manager is released only when adapters were built, which means a load
            // succeeded.
            mListHeaderWrapper.releaseDragManager();
        }
        super.onDestroy();
    }
    /**
     * 首页模块管理  修改
     */
    public void setFunction() {
        // The request body is built by serializing mainPageModule with Gson and reparsing it, so
        // its field names become the JSON keys.
        mainPageModule.funId = "modifyMainPageModule";
        mainPageModule.moduleIds = moduleIds;
        JSONObject jsonParam = null;
        Gson gson = new Gson();
        try {
            String json = gson.toJson(mainPageModule);
            jsonParam = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //通过post方法提交数据
        RestfulApiPostUtil cityINAreaOutFPostUtil = new RestfulApiPostUtil(jsonParam,
                new ObravikNetOperateHandler(this) {
                    @Override
                    public void netSuccess(JSONObject dataObj) {
                        isRefreshing = false;
                        if (loadingAnim != null) {
                            loadingAnim.setVisibility(View.GONE);
                        }
                        // Success and failure both return RESULT_OK and finish, and failure also
                        // shows the server message. The caller therefore cannot tell the outcome
                        // apart by result code.
                        Intent data = new Intent();
                        setResult(Activity.RESULT_OK, data);
                        finish();

                    }

                    @Override
                    public void netFail(String errorMessage) {
                        isRefreshing = false;
                        if (loadingAnim != null) {
                            loadingAnim.setVisibility(View.GONE);
                        }
                        Toast.makeText(MainNewChooseActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
                        Intent data = new Intent();
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
        cityINAreaOutFPostUtil.start();

    }

}
