/*
 * Runs an AMap keyword place search and hands the chosen result back to the caller. onCreate reads
 * the extras, builds the optional given point and the list, and starts a search at once when a key
 * was passed. search() sends an asynchronous query whose answer arrives in onPoiSearched, which
 * filters the items and passes them to showList. showList always rebuilds the adapter rows with
 * the given point on top and clears the status text, so callers write any status after it. Tapping
 * or confirming a row goes to choose, which sets the result and finishes.
 */
package com.QuareTo.integrate.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.adapter.SearchPoiAdapter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索。Searches places by keyword within the city passed in "city" and returns the chosen
 * place as a map Poi under the extra "poi" with RESULT_OK.
 * Extras read: "city", "searchKey" (searched at once), "search_hint"; invoke with an address and
 * coordinates also offers that point itself as the first row and sorts results by distance to it.
 */
public class SearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Intent extra keys; the address and both coordinates are written only by the five-argument
     * invoke and read back by readGivenPoi.
     */
    private static final String KEY_CITY = "city";
    private static final String KEY_SEARCH = "searchKey";
    private static final String KEY_HINT = "search_hint";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    /**
     * Only page 0 is requested, so a search returns at most this many results, plus the given
     * point's row.
     */
    private static final int PAGE_SIZE = 20;

    private EditText mEtSearch;
    private TextView mTvEmpty;
    private SearchPoiAdapter mAdapter;
    /**
     * Null when the caller passed no city; search then sends an empty city.
     */
    private String mCity;
    /**
     * 传入的位置（id "regeo"），没有时为null
     */
    private PoiItem mGivenPoi;

    /**
     * Starts the search with no extras: no city, no given point, and an empty box until the user
     * types.
     */
    public static void invoke(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchPoiActivity.class), requestCode);
    }

    /**
     * The coordinates are strings as the server sends them; when either is empty or not a number,
     * only the address is used as the search key.
     */
    public static void invoke(Activity activity, int requestCode, String address, String latitude, String longitude) {
        // The address is both the pre-filled search key and the title of the given point's row.
        Intent intent = new Intent(activity, SearchPoiActivity.class);
        intent.putExtra(KEY_SEARCH, address);
        intent.putExtra(KEY_ADDRESS, address);
        intent.putExtra(KEY_LATITUDE, latitude);
        intent.putExtra(KEY_LONGITUDE, longitude);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        Intent intent = getIntent();
        mCity = intent.getStringExtra(KEY_CITY);
        // Read before the first showList below, which puts this point on top.
        mGivenPoi = readGivenPoi(intent);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtSearch = findViewById(R.id.et_search);
        mTvEmpty = findViewById(R.id.tv_empty);
        String hint = intent.getStringExtra(KEY_HINT);
        if (!TextUtils.isEmpty(hint)) {
            mEtSearch.setHint(hint);
        }
        // The keyboard's search action runs the same search as the button; other actions return
        // false and get default handling.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        ListView listView = findViewById(R.id.lv_poi);
        mAdapter = new SearchPoiAdapter(this);
        listView.setAdapter(mAdapter);
        // Row tap and confirm both return the row, so the given point can be returned without any
        // search.
        mAdapter.setOnItemClickListener(new SearchPoiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiItem poiItem) {
                choose(poiItem);
            }

            @Override
            public void onConfirm(PoiItem poiItem) {
                choose(poiItem);
            }
        });
        // Fills the list before any search, so a given point can be chosen at once.
        showList(new ArrayList<PoiItem>());

        String searchKey = intent.getStringExtra(KEY_SEARCH);
        if (!TextUtils.isEmpty(searchKey)) {
            mEtSearch.setText(searchKey);
            mEtSearch.setSelection(searchKey.length());
            // A passed key is searched at once, with the cursor at the end of the filled text.
            search();
        }
    }

    private void choose(PoiItem item) {
        // Non-null for every row: onPoiSearched drops items without coordinates, and the given
        // point is built from parsed ones.
        LatLonPoint point = item.getLatLonPoint();
        Intent data = new Intent();
        // Keeps the PoiItem's id, so a returned given point carries the id regeo.
        data.putExtra("poi", new Poi(item.getTitle(), new LatLng(point.getLatitude(), point.getLongitude()), item.getPoiId()));
        setResult(RESULT_OK, data);
        finish();
    }

    private static PoiItem readGivenPoi(Intent intent) {
        String latitude = intent.getStringExtra(KEY_LATITUDE);
        String longitude = intent.getStringExtra(KEY_LONGITUDE);
        // Missing or empty coordinates mean no given point.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        try {
            // For "30.5" and "114.3" this gives the point (30.5, 114.3); "abc" throws, and the
            // method returns null.
            LatLonPoint point = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
            String address = intent.getStringExtra(KEY_ADDRESS);
            // The title falls back to the fixed label when no address was passed; the snippet is
            // always that label.
            return new PoiItem("regeo", point, TextUtils.isEmpty(address) ? "设备位置" : address, "设备位置");
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 按关键字在城市内搜索，结果在onPoiSearched中返回
     */
    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        // A blank box sends nothing and only shows a prompt; the list keeps its rows.
        if (TextUtils.isEmpty(keyword)) {
            mTvEmpty.setText("请输入搜索关键字");
            return;
        }
        // An empty city searches nationwide.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCity == null ? "" : mCity);
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(0);
        // With a given point, results are sorted nearest first from it.
        if (mGivenPoi != null) {
            query.setLocation(mGivenPoi.getLatLonPoint());
            query.setDistanceSort(true);
        }
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Set before the async call; the callback replaces it through showList.
            mTvEmpty.setText("搜索中...");
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            // Creating the search failed, so no callback comes and the list keeps its previous
            // rows.
            mTvEmpty.setText("搜索失败：" + e.getErrorMessage());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Any code but success empties the result rows while the given point stays; showList runs
        // first because it clears the status line.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            showList(new ArrayList<PoiItem>());
            mTvEmpty.setText("搜索失败，错误码：" + rCode);
            return;
        }
        List<PoiItem> pois = new ArrayList<>();
        if (result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                // Items without coordinates are dropped so choose can always read a point.
                if (item.getLatLonPoint() != null) {
                    pois.add(item);
                }
            }
        }
        showList(pois);
        // The message is set after showList, which would otherwise clear it.
        if (pois.isEmpty()) {
            mTvEmpty.setText("没有找到相关地点");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * The given point, when present, always stays as the first row. The status line below the
     * search box is cleared; callers set it after.
     */
    private void showList(List<PoiItem> pois) {
        // The caller's items are copied into a new list, and the caller's list is not handed to
        // the adapter.
        List<PoiItem> rows = new ArrayList<>();
        if (mGivenPoi != null) {
            rows.add(mGivenPoi);
        }
        rows.addAll(pois);
        mAdapter.setData(rows);
        mTvEmpty.setText("");
    }
}
