/*
 * Lets the user view and edit which modules appear on the home page, and open any module. The full
 * catalogue arrives as the serializable "modules" intent extra. Special and already-selected menus
 * are gathered into the shared list mModuleMenus, which backs a four-column grid; a full catalogue
 * list and a search panel sit beside it. The right-hand button either closes search or toggles
 * edit mode, and leaving edit mode posts the grid's id order to the server. Outside edit actions,
 * a click routes by module name to a helmet settings screen, a calling screen or a web view.
 */
package com.QuareTo.integrate.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.HomeModuleEditAdapter;
import com.QuareTo.integrate.adapter.MenuSearchAdapter;
import com.QuareTo.integrate.adapter.ModulesAllEditAdapter;
import com.QuareTo.integrate.bean.MainPageModule;
import com.QuareTo.integrate.bean.ModuleMenu;
import com.QuareTo.integrate.bean.Modules;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.MyItemTouchHelperCallback;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuAllChooseActivity extends BaseActivity implements View.OnClickListener,HomeModuleEditAdapter.HomeMenuEditClick, MenuSearchAdapter.ISearchItemClickListener{
    private BluetoothAdapter bluetoothAdapter;
    private ImageView loadingAnim;
    private String returnStr;
    private EditText mEtSearch;
    private ImageView mIvBack,mIvDelete;
    private TextView mTvRight,mTvMsg;
    private RecyclerView mRvCommon,mRvAll,mRvSearch;
    private View mViewSearch;
    private HomeModuleEditAdapter mCommonAdapter;
    private ModulesAllEditAdapter mAllAdapter;
    private MenuSearchAdapter mSearchAdapter;
    /**
     * Backing list of the home grid, held by reference in mCommonAdapter, so it is only changed in
     * place and each change is followed by a notify call on that adapter.
     */
    private List<ModuleMenu> mModuleMenus=new ArrayList<>();
    /**
     * Catalogue read from the intent in initData; searchKey and initData both iterate it, so the
     * extra must be present.
     */
    private ArrayList<Modules> mAllModules;
    /**
     * Search results, shared by reference with mSearchAdapter and refilled in place by searchKey.
     */
    private List<ModuleMenu> mSearchModules=new ArrayList<>();
    private MyItemTouchHelperCallback mItemTouchHelperCallback;
    private ItemTouchHelper mItemTouchHelp;
    /**
     * Current mode; it decides the right button's label, whether dragging is enabled, and what the
     * edit adapters display.
     */
    private boolean isEdit=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getColor(R.color.white));
        setContentView(R.layout.activity_menu_all_choose);
        // initView must run first, because initData notifies mCommonAdapter and sets an adapter on
        // mRvAll, and both objects are created in initView.
        initView();
        initData();

    }


    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mEtSearch = findViewById(R.id.et_search);
        mTvRight = findViewById(R.id.tv_right);
        mTvMsg = findViewById(R.id.tv_msg);
        mRvCommon = findViewById(R.id.rv_common);
        mRvAll = findViewById(R.id.rv_all);
        mIvDelete = findViewById(R.id.iv_delete);
        mViewSearch = findViewById(R.id.ll_search_result);
        mRvSearch = findViewById(R.id.rv_search);
        mRvCommon.setLayoutManager(new GridLayoutManager(this, 4));
        mCommonAdapter = new HomeModuleEditAdapter(this, mModuleMenus);
        mRvCommon.setAdapter(mCommonAdapter);

        mRvAll.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.setLayoutManager(new LinearLayoutManager(MenuAllChooseActivity.this));
        mSearchAdapter = new MenuSearchAdapter(this, mSearchModules);
        mRvSearch.setAdapter(mSearchAdapter);
        mSearchAdapter.setItemClickListener(this);

        mIvDelete.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mItemTouchHelperCallback = new MyItemTouchHelperCallback(this,new MyItemTouchHelperCallback.ItemTouchHelperCallback() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Special menus are pinned: the swap only happens when neither end is special, so
                // dragging onto or from one changes nothing. Since initData puts special menus at
                // the front, they stay at the head of the grid.
                ModuleMenu fromModule = mModuleMenus.get(fromPosition);
                ModuleMenu toModule = mModuleMenus.get(toPosition);
                if (!fromModule.isSpecial() && !toModule.isSpecial()){
                    // The list is changed before notifyItemMoved so the adapter reads the new
                    // order when it moves the view.
                    Collections.swap(mModuleMenus,fromPosition,toPosition);
                    mCommonAdapter.notifyItemMoved(fromPosition,toPosition);
                }

            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        mItemTouchHelp = new ItemTouchHelper(mItemTouchHelperCallback);
        mItemTouchHelp.attachToRecyclerView(mRvCommon);
        // Dragging starts off and is switched on only when the right button enters edit mode.
        mItemTouchHelperCallback.setEnable(false);
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus opens the panel; dismissSearchResult clears focus so a later
                // tap opens it again.
                if (b){
                    showSearchResult();
                }
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input blank, which yields an empty result list.
                String s = editable.toString().trim();
                //在此处对关键字进行搜索，并更新搜索结果列表
                searchKey(s);
            }
        });

    }


    /**
     * Rebuilds mSearchModules for the key. A category whose typeName contains the key contributes
     * all its menus; otherwise only menus whose moduleName contains it are added. Menus matched by
     * their own name then come first, and those matched only through the category follow. Example:
     * key "Video" and category "Video tools" holding A (name without the key) and B (name with it)
     * gives [B, A]. Matching uses case-sensitive String.contains.
     */
    private void searchKey(String key){
        mSearchModules.clear();
        List<ModuleMenu> resultList=new ArrayList<>();
        if (StringUtils.isNotBlank(key)){
            for (Modules module:mAllModules) {
                // Categories with no menu list are skipped so the loops never iterate null.
                if (module.list==null){
                    continue;
                }
                if (module.typeName.contains(key)){
                    resultList.addAll(module.list);
                }else{
                    for (ModuleMenu menu:module.list) {
                        if (menu.moduleName.contains(key)){
                            resultList.add(menu);
                        }
                    }
                }
            }
            List<ModuleMenu> tempList=new ArrayList<>();
            for (ModuleMenu menu:resultList) {
                if (menu.moduleName.contains(key)){
                    mSearchModules.add(menu);
                }else{
                    tempList.add(menu);
                }
            }
            if (tempList.size()>0){
                mSearchModules.addAll(tempList);
            }

        }
        // The key is passed even when blank, then the whole list is redrawn because its contents
        // were replaced.
        mSearchAdapter.setKey(key);
        mSearchAdapter.notifyDataSetChanged();

    }

    private void showSearchResult(){
        // The panel is made visible at animation start so the slide-in can be seen.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.anin_bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mViewSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mViewSearch.startAnimation(animation);
        mIvDelete.setVisibility(View.VISIBLE);
        mTvRight.setText("取消");
    }

    private void dismissSearchResult(){
        // The panel is hidden only at animation end so the slide-out plays. The listener is
        // attached after startAnimation, which still works because the animation runs on later
        // frames.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.anin_bottom_out);
        mViewSearch.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewSearch.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clearing the text fires the watcher, so searchKey("") empties the results for the next
        // opening.
        mEtSearch.clearFocus();
        mIvDelete.setVisibility(View.GONE);
        hideSoftKeyboard();
        mEtSearch.setText("");
        // Restores the label that matches the current mode, since showSearchResult replaced it
        // with cancel.
        if (isEdit){
            mTvRight.setText("完成");
        }else {
            mTvRight.setText("编辑");

        }
    }



    private void initData() {
        returnStr= IntentUtil.getIntent(this);
        mAllModules = (ArrayList<Modules>) getIntent().getSerializableExtra("modules");
        mAllAdapter = new ModulesAllEditAdapter(this, mAllModules);
        mAllAdapter.setClickListener(this);
        mRvAll.setAdapter(mAllAdapter);
        // Special menus are forced to selected and each is inserted at index 0, so they end up at
        // the front in reverse catalogue order. Other selected menus are appended in catalogue
        // order. Example: special S1, then special S2, then selected A gives [S2, S1, A].
        List<ModuleMenu> selectList = new ArrayList<>();
        for (Modules modules:mAllModules) {
            if (modules.list!=null && modules.list.size()>0){
                for (ModuleMenu menu:modules.list) {
                    if (menu.isSpecial()){
                        menu.setSelected(true);
                        selectList.add(0,menu);
                    }else{
                        if (menu.isSelected()){
                            selectList.add(menu);
                        }
                    }

                }
            }
        }
        mModuleMenus.addAll(selectList);
        mCommonAdapter.notifyDataSetChanged();
        mCommonAdapter.setClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search panel and only otherwise finishes, matching the back
        // icon in onClick.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (mViewSearch.getVisibility()==View.VISIBLE){
                dismissSearchResult();
            }else{
                finish();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
      int id = v.getId();
      if (id==R.id.iv_back){
          if (mViewSearch.getVisibility()==View.VISIBLE){
              dismissSearchResult();
          }else{
              finish();
          }

      }else if (id==R.id.iv_delete){
          mEtSearch.setText("");
      }else if (id==R.id.tv_right){
          // The right button has three roles: cancel while searching, "done" in edit mode, and
          // "edit" otherwise.
          if (mViewSearch.getVisibility()==View.VISIBLE){
              dismissSearchResult();
          }else{
              // Leaving edit mode saves; the activity closes only when the save succeeds.
              if (isEdit){
                  mTvRight.setText("编辑");
                  isEdit = false;
                  mTvMsg.setText("点击右上角编辑，调整显示在首页的应用");
                  saveData();
              }else{
                  mTvRight.setText("完成");
                  isEdit = true;
                  mTvMsg.setText("将常用应用添加到首页，按住拖动应用以调整展示顺序，最多添加15个应用");
                  mCommonAdapter.setEdit(true);
              }
              // Applies the new mode to dragging and to both adapters, then redraws both lists so
              // every item shows the edit state.
              mItemTouchHelperCallback.setEnable(isEdit);
              mCommonAdapter.setEdit(isEdit);
              mAllAdapter.setEdit(isEdit);
              mCommonAdapter.notifyDataSetChanged();
              mAllAdapter.notifyDataSetChanged();

          }

      }
    }

    /**
     * Sends the grid's current order as a list of moduleIds with funId "modifyMainPageModule". On
     * success it hides the spinner, returns RESULT_OK with an empty intent and finishes. On
     * failure it hides the spinner and shows the message; edit mode has already been turned off by
     * then.
     */
    private void saveData(){
        List<String> idList = new ArrayList<>();
        for (ModuleMenu menu:mModuleMenus) {
            idList.add(menu.moduleId);
        }
        MainPageModule module=new MainPageModule();
        module.funId="modifyMainPageModule";
        module.moduleIds=idList;
        JSONObject requestObj = null;
        try {
            requestObj = new JSONObject(JSON.toJSONString(module));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is shown before the request starts, and both callbacks hide it if it exists.
        loadingAnim = ObraVikUtil.showLoading(this);
        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(requestObj, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject response) {
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void netFail(String msg) {
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                ToastUtils.show(msg);
            }
        });
        restfulApiPostUtil.start();
    }

    @Override
    public void onItemClick(ModuleMenu menu) {
        moduleClick(menu);
    }

    private void moduleClick(ModuleMenu menu) {
        Intent intent = new Intent();
        // Routing is by display name; any other name falls through to the URL branch.
        if ("智能安全帽".equals(menu.moduleName)) {
            //判断蓝牙连接
           bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Without Bluetooth hardware the click does nothing.
            if (bluetoothAdapter == null) {
                return;
            }
            // When Bluetooth is off, the dialog only offers to turn it on; the user has to tap the
            // module again afterwards to reach the settings screen.
            if (!bluetoothAdapter.isEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("请开启蓝牙连接设备，并连接无线网络");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bluetoothAdapter.enable();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return;
            } else {
                startActivity(new Intent(this, SafeHatSettingActivity.class));
                return;
            }
        } else if ("远程视频支持".equals(menu.moduleName)) {
            // An active call opens the calling screen; otherwise the user is sent to the helmet
            // settings screen to connect.
            if (HatConnectUtil.getInstance().isToCalling()) {
                //已经连接状态并且已经拨号
                startActivity(new Intent(this, CallingActivity.class));
            } else {
                //还没连接，跳转到连接页面
                startActivity(new Intent(this, SafeHatSettingActivity.class));
            }
        } else {
            String moduleUrl = menu.moduleUrl;
            // The "http" prefix also matches https URLs. Anything else is treated as a path inside
            // the bundled asset page, which receives moduleUrl and moduleId.
            if (moduleUrl.startsWith("http")) {
                BaseWebViewActivity.startWebView(this, moduleUrl);
            } else {
                //加载本地资源
                BaseWebViewActivity.startWebView(this, "file:///android_asset/apps/H5Plugin/www/index.html", moduleUrl, menu.moduleId);
            }
        }

    }

    @Override
    public void onItemAdd(ModuleMenu menu) {
        // Caps the grid at 15 entries. Example: with 14 items an add succeeds and makes 15, and
        // the next add is refused with a toast.
        if (mModuleMenus.size()==15){
            ToastUtils.show("最多添加15个应用！");
            return;
        }
        // The menu is marked selected before the catalogue list is redrawn so its entry shows the
        // new state.
        menu.setSelected(true);
        mModuleMenus.add(menu);
        mCommonAdapter.notifyItemInserted(mModuleMenus.size()-1);
        mAllAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDelete(ModuleMenu menu) {
        // At least one menu must remain, so deleting the last one is refused.
        if (mModuleMenus.size()==1){
            ToastUtils.show("不能全部删除");
            return;
        }
        menu.setSelected(false);
        int index=-1;
        // The match is by moduleId, not by reference, and only the first match is removed.
        for (int i = 0; i < mModuleMenus.size(); i++) {
            if (mModuleMenus.get(i).moduleId.equals(menu.moduleId)){
                index=i;
                break;
            }
        }
        if (index!=-1){
            mModuleMenus.remove(index);
            // notifyItemRemoved uses the index found above, so the list removal and the animation
            // refer to the same row.
            mCommonAdapter.notifyItemRemoved(index);
            mAllAdapter.notifyDataSetChanged();
        }
    }

    public void hideSoftKeyboard() {
        // Hiding needs the window token of the focused view, so nothing happens when no view has
        // focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onSearchItemClick(ModuleMenu menu) {
        moduleClick(menu);
    }
}
