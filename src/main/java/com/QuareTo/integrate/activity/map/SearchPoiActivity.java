package com.QuareTo.integrate.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地点搜索。Searches places by keyword within the city passed in "city" and returns the chosen
 * place as a map Poi under the extra "poi" with RESULT_OK.
 * Extras read: "city", "searchKey" (searched at once), "search_hint"; invoke with an address and
 * coordinates also offers that point itself as the first row and sorts results by distance to it.
 */
public class SearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private static final String KEY_CITY = "city";
    private static final String KEY_SEARCH = "searchKey";
    private static final String KEY_HINT = "search_hint";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private static final int PAGE_SIZE = 20;

    private EditText mEtSearch;
    private TextView mTvEmpty;
    private PoiAdapter mAdapter;
    private String mCity;
    /**
     * 传入的位置，没有时为null
     */
    private Poi mGivenPoi;

    public static void invoke(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchPoiActivity.class), requestCode);
    }

    /**
     * The coordinates are strings as the server sends them; when either is empty or not a number,
     * only the address is used as the search key.
     */
    public static void invoke(Activity activity, int requestCode, String address, String latitude, String longitude) {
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
        mAdapter = new PoiAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Poi poi = mAdapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("poi", poi);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        showList(new ArrayList<Poi>());

        String searchKey = intent.getStringExtra(KEY_SEARCH);
        if (!TextUtils.isEmpty(searchKey)) {
            mEtSearch.setText(searchKey);
            mEtSearch.setSelection(searchKey.length());
            search();
        }
    }

    private static Poi readGivenPoi(Intent intent) {
        String latitude = intent.getStringExtra(KEY_LATITUDE);
        String longitude = intent.getStringExtra(KEY_LONGITUDE);
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        try {
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            String address = intent.getStringExtra(KEY_ADDRESS);
            return new Poi(TextUtils.isEmpty(address) ? "设备位置" : address, latLng, "");
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 按关键字在城市内搜索，结果在onPoiSearched中返回
     */
    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mTvEmpty.setText("请输入搜索关键字");
            return;
        }
        // An empty city searches nationwide.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCity == null ? "" : mCity);
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(0);
        if (mGivenPoi != null) {
            query.setLocation(new LatLonPoint(mGivenPoi.getCoordinate().latitude, mGivenPoi.getCoordinate().longitude));
            query.setDistanceSort(true);
        }
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            mTvEmpty.setText("搜索中...");
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            mTvEmpty.setText("搜索失败：" + e.getErrorMessage());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            showList(new ArrayList<Poi>());
            mTvEmpty.setText("搜索失败，错误码：" + rCode);
            return;
        }
        List<Poi> pois = new ArrayList<>();
        if (result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                LatLonPoint point = item.getLatLonPoint();
                if (point == null) {
                    continue;
                }
                pois.add(new Poi(item.getTitle(), new LatLng(point.getLatitude(), point.getLongitude()), item.getPoiId()));
                mAdapter.putSnippet(item.getPoiId(), item.getSnippet());
            }
        }
        showList(pois);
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
    private void showList(List<Poi> pois) {
        mAdapter.clear();
        if (mGivenPoi != null) {
            mAdapter.add(mGivenPoi);
        }
        mAdapter.addAll(pois);
        mTvEmpty.setText("");
    }

    /**
     * Two-line rows: the place name and its address (for the given point, "设备位置").
     */
    private class PoiAdapter extends ArrayAdapter<Poi> {
        private final Map<String, String> mSnippets = new HashMap<>();

        PoiAdapter() {
            super(SearchPoiActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1);
        }

        void putSnippet(String poiId, String snippet) {
            mSnippets.put(poiId, snippet);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            Poi poi = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(poi.getName());
            String second = poi == mGivenPoi ? "设备位置" : mSnippets.get(poi.getPoiId());
            ((TextView) view.findViewById(android.R.id.text2)).setText(second == null ? "" : second);
            return view;
        }
    }
}
