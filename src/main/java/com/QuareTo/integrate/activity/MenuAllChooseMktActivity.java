/*
 * Lets the user view, search, open and edit the home page's "common" menu shortcuts, then saves
 * their order to the server. The grouped menu tree (`mAllMenus`) and the current common list
 * (`mCommonMenus`) both come from intent extras. The common list feeds a 4-column grid and the
 * grouped list feeds a vertical list, and each child's selected flag is kept in step with
 * membership in the common list. Tapping the right-hand button toggles edit mode, which turns on
 * drag-reordering and the add/delete callbacks. Leaving edit mode posts the ordered list and
 * finishes with `RESULT_OK` on success. A search overlay filters children of the grouped list as
 * the user types.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.QuareTo.integrate.adapter.HomeModuleEditMktAdapter;
import com.QuareTo.integrate.adapter.MenuSearchMktAdapter;
import com.QuareTo.integrate.adapter.ModulesAllEditMktAdapter;
import com.QuareTo.integrate.bean.CheckedMenu;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.HomeCommonJumpUtils;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.MyItemTouchHelperCallback;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuAllChooseMktActivity extends BaseActivity implements View.OnClickListener, HomeModuleEditMktAdapter.HomeMenuEditClick, MenuSearchMktAdapter.ISearchItemClickListener {
    private ImageView loadingAnim;
    private ImageView mIvBack;
    private EditText mEtSearch;
    private TextView mTvRight;
    private RecyclerView mRvCommon;
    private RecyclerView mRvAll;
    private TextView mTvMsg;
    private HomeModuleEditMktAdapter mCommonAdapter;
    private ModulesAllEditMktAdapter mAllAdapter;

    /**
     * Grouped menus from the "modules" extra: each top-level entry holds selectable items in
     * `children`, and a child's selected flag marks whether it is in `mCommonMenus`.
     */
    private ArrayList<MktMenu> mAllMenus;
    /**
     * Ordered common list, shared by reference with `mCommonAdapter`; drag moves reorder it in
     * place, and its order is what `saveData` sends.
     */
    private List<MktMenu> mCommonMenus = new ArrayList<>();
    private ImageView mIvDelete;
    private View mViewSearch;
    private RecyclerView mRvSearch;
    private MenuSearchMktAdapter mSearchAdapter;
    /**
     * Shared by reference with `mSearchAdapter`, so `searchKey` refills this list and then only
     * needs to notify the adapter.
     */
    private List<MktMenu> mSearchModules = new ArrayList<>();
    /**
     * Toggled only by the right-hand button; it drives drag enablement, both adapters' edit mode
     * and the button label restored when search closes.
     */
    private boolean isEdit = false;
    private MyItemTouchHelperCallback mItemTouchHelperCallback;
    private ItemTouchHelper mItemTouchHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getColor(R.color.white));
        setContentView(R.layout.activity_menu_all_choose);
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
        mCommonAdapter = new HomeModuleEditMktAdapter(this, mCommonMenus);
        mRvCommon.setAdapter(mCommonAdapter);

        mRvAll.setLayoutManager(new LinearLayoutManager(this));

        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new MenuSearchMktAdapter(this, mSearchModules);
        mRvSearch.setAdapter(mSearchAdapter);
        mSearchAdapter.setItemClickListener(this);

        mIvDelete.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        // Drag handling reorders `mCommonMenus` itself, so the saved order matches what the grid
        // shows.
        mItemTouchHelperCallback = new MyItemTouchHelperCallback<>(this, new MyItemTouchHelperCallback.ItemTouchHelperCallback() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Adjacent swaps shift the items in between by one place. For example, moving from
                // 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the old items 2 and 3
                // move to 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mCommonMenus, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mCommonMenus, i, i - 1);
                    }
                }
                mCommonAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onItemDelete(int postion) {

            }
        });
        mItemTouchHelp = new ItemTouchHelper(mItemTouchHelperCallback);
        mItemTouchHelp.attachToRecyclerView(mRvCommon);
        // Dragging stays off until edit mode is entered through the right-hand button.
        mItemTouchHelperCallback.setEnable(false);

        // Focus opens the overlay; it is closed only through `dismissSearchResult`.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSearchResult();
                }
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clear done by `dismissSearchResult`, so an
                // empty field empties the results.
                String key = s.toString().trim();
                searchKey(key);
            }
        });

    }

    /**
     * Rebuilds the results for a key by scanning only the children of `mAllMenus`. A blank key
     * leaves the list empty but still notifies the adapter, so the overlay empties.
     */
    private void searchKey(String key) {
        mSearchModules.clear();
        List<MktMenu> allList = new ArrayList<>();
        if (StringUtils.isNotBlank(key)) {
            for (MktMenu menu : mAllMenus) {
                // A matching group name brings in all its children, even ones whose own names do
                // not match.
                if (menu.name.contains(key)) {
                    if (menu.children != null) {
                        allList.addAll(menu.children);
                    }
                } else {
                    if (menu.children != null) {
                        for (MktMenu child : menu.children) {
                            if (child.name.contains(key)) {
                                allList.add(child);
                            }
                        }
                    }
                }
            }
            // Second pass puts name matches first and group-only matches after. With key "Pay",
            // group "Payroll" holding ["Pay slip","Leave"] and another group holding "Pay card",
            // the scan gives [Pay slip, Leave, Pay card] and the result is [Pay slip, Pay card,
            // Leave].
            List<MktMenu> other = new ArrayList<>();
            for (MktMenu menu : allList) {
                if (menu.name.contains(key)) {
                    mSearchModules.add(menu);
                } else {
                    other.add(menu);
                }
            }
            if (other.size() > 0) {
                mSearchModules.addAll(other);
            }
        }
        mSearchAdapter.setKey(key);
        mSearchAdapter.notifyDataSetChanged();
    }

    private void showSearchResult() {
        // The overlay becomes visible at the start of the slide-in, so it is seen while animating.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anin_bottom_in);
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

    /**
     * Closes the overlay: visibility goes to `GONE` only when the slide-out ends. Focus, keyboard
     * and text are cleared, and the right label goes back to the one matching `isEdit`.
     */
    private void dismissSearchResult() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anin_bottom_out);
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
        mEtSearch.clearFocus();
        mIvDelete.setVisibility(View.GONE);
        hideSoftKeyboard();
        mEtSearch.setText("");
        if (isEdit) {
            mTvRight.setText("完成");
        } else {
            mTvRight.setText("编辑");
        }
    }

    /**
     * Both extras are cast without checks. `setMenuChecked` runs before the grouped adapter is
     * built, so the checked state is shown on first bind.
     */
    private void initData() {
        mAllMenus = (ArrayList<MktMenu>) getIntent().getSerializableExtra("modules");
        ArrayList<MktMenu> common = (ArrayList<MktMenu>) getIntent().getSerializableExtra("selectModules");
        mCommonMenus.clear();
        mCommonMenus.addAll(common);
        setMenuChecked();
        mAllAdapter = new ModulesAllEditMktAdapter(this, mAllMenus);
        mAllAdapter.setClickListener(this);
        mRvAll.setAdapter(mAllAdapter);
        mCommonAdapter.notifyDataSetChanged();
        mCommonAdapter.setClickListener(this);
    }

    /**
     * Marks each child whose id equals the id of any common entry, calling `equals` on the common
     * entry's id. Flags are only set here, never cleared.
     */
    private void setMenuChecked() {
        for (MktMenu mktMenu : mAllMenus) {
            if (mktMenu.children != null && mktMenu.children.size() > 0) {
                for (MktMenu child : mktMenu.children) {
                    if (mCommonMenus.size() > 0) {
                        for (MktMenu common : mCommonMenus) {
                            Log.e("idcheck", common.id + " / " + child.id);
                            if (common.id.equals(child.id)) {
                                Log.e("idcheck", "equal");
                                child.setSelected(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The back key mirrors the back icon: it closes the search overlay first, otherwise it
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewSearch.getVisibility() == View.VISIBLE) {
                dismissSearchResult();
                return false;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mViewSearch.getVisibility() == View.VISIBLE) {
                    dismissSearchResult();
                } else {
                    finish();
                }
                break;
            // Right button: closes search if open, otherwise toggles edit mode and pushes the new
            // state to the drag callback and both adapters.
            case R.id.tv_right:
                if (mViewSearch.getVisibility() == View.VISIBLE) {
                    dismissSearchResult();
                } else {
                    if (isEdit) {
                        // Leaving edit mode is refused while the common list is empty.
                        if (mCommonMenus.size() == 0) {
                            ToastUtils.show("请添加常用应用");
                            return;
                        }
                        mTvRight.setText("编辑");
                        isEdit = false;
                        mTvMsg.setText("点击右上角编辑，调整显示在首页的应用");
                        // `isEdit` is already false here, so if the request fails the page stays
                        // out of edit mode, with the edits kept in memory.
                        saveData();
                    } else {
                        mTvRight.setText("完成");
                        isEdit = true;
                        mTvMsg.setText("将常用应用添加到首页，按住拖动应用以调整展示顺序，最多添加15个应用");
                        mCommonAdapter.setEdit(true);
                    }
                    mItemTouchHelperCallback.setEnable(isEdit);
                    mCommonAdapter.setEdit(isEdit);
                    mAllAdapter.setEdit(isEdit);
                    mCommonAdapter.notifyDataSetChanged();
                    mAllAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_delete:
                mEtSearch.setText("");
                break;
        }
    }

    /**
     * Sends the common list in its current order and shows a loading view until the request
     * returns.
     */
    private void saveData() {
        loadingAnim = ObraVikUtil.showLoading(this);
        List<CheckedMenu> list = new ArrayList<>();
        for (int i = 0; i < mCommonMenus.size(); i++) {
            MktMenu mktMenu = mCommonMenus.get(i);
            // The position is the list index as a string; for three menus the positions are "0",
            // "1" and "2".
            CheckedMenu menu = new CheckedMenu(mktMenu.id, i + "", true);
            list.add(menu);
        }
        JsonObject jsonObject = RequestUtils.builder()
                .add("resourceList", list).getRequestJson(false);

        RxHttp.request(RequestApi.apiMkt().updateCommonMenus(jsonObject),null, new RxRequest.ResultCallback<Object>() {
            @Override
            public void onSuccess(String code, Response<Object> response) {
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                // A `RESULT_OK` result lets the caller refresh its menus before this screen
                // closes.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(String code, String error) {
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                ToastUtils.show(error);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onItemClick(MktMenu menu) {
        moduleClick(menu);
    }


    private void moduleClick(MktMenu menu) {
        HomeCommonJumpUtils.menuItemJumpNew(menu, this);
    }


    /**
     * Adds a menu while editing. The cap check tests exactly 15 because this method grows the list
     * by one at a time.
     */
    @Override
    public void onItemAdd(MktMenu menu) {
        if (mCommonMenus.size() == 15) {
            ToastUtils.show("最多添加15个应用！");
            return;
        }
        menu.setSelected(true);
        mCommonMenus.add(menu);
        // The menu is appended, so only the last grid slot is inserted, while the grouped list
        // redraws to show the new checked state.
        mCommonAdapter.notifyItemInserted(mCommonMenus.size() - 1);
        mAllAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDelete(MktMenu menu) {
        // At least one common menu must remain.
        if (mCommonMenus.size() == 1) {
            ToastUtils.show("不能全部删除");
            return;
        }
        menu.setSelected(false);
        // Entries are matched by id, because the common list and the grouped list may hold
        // different objects for the same menu.
        int position = -1;
        for (int i = 0; i < mCommonMenus.size(); i++) {
            MktMenu ss = mCommonMenus.get(i);
            if (ss.id != null && ss.id.equals(menu.id)) {
                position = i;
                break;
            }
        }
        // Clears the flag on the matching child in the grouped list too; `break` stops only within
        // the current group.
        for (MktMenu m : mAllMenus) {
            if (m.children != null) {
                for (MktMenu c : m.children) {
                    if (c.id != null && c.id.equals(menu.id)) {
                        c.setSelected(false);
                        break;
                    }
                }
            }
        }
        // If no common entry matches, the flags are still cleared but nothing is removed or
        // redrawn.
        if (position != -1) {
            mCommonMenus.remove(position);
            mCommonAdapter.notifyItemRemoved(position);
            mAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the focused view's window token and does nothing when no view has focus.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A tap on a search result opens the menu the same way as a tap in the lists.
     */
    @Override
    public void onSearchItemClick(MktMenu menu) {
        moduleClick(menu);
    }
}
