/*
 * Stand-in for the AMap search SDK (served, but it only asks the vendor's cloud, which cannot be had
 * here): written from the app's calls. Place search asks the back-end stand-in, at the server that
 * the app's server setting names, for its seeded places.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Keyword search for places. The place service is the back end that the app's server setting
 * (preferences "system", key "server", host:port) points at: GET /place/text with keywords, city,
 * page, offset and, for a distance sort, location (longitude,latitude); it answers
 * {"pois":[{id,name,address,location,cityname,adname}]}. Results come on the main thread.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        /**
         * The category is stored but never sent with the request, so results are not narrowed by
         * it, whereas the AMap SDK filters its place search by this category.
         */
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private LatLonPoint location;
        private boolean distanceSort;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (!ServiceSettings.privacyAgreed()) {
            throw new AMapException("请先调用隐私合规接口updatePrivacyShow、updatePrivacyAgree",
                    AMapException.CODE_AMAP_CLIENT_ERRORCODE_MISSSING);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final String server = context.getSharedPreferences("system", Context.MODE_PRIVATE).getString("server", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    result = search(server);
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (Exception e) {
                    code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                }
                final PoiResult answer = result;
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "poi-search").start();
    }

    private PoiResult search(String server) throws Exception {
        if (server.isEmpty()) {
            throw new IllegalStateException("no place service");
        }
        StringBuilder url = new StringBuilder("http://").append(server).append("/place/text?keywords=")
                .append(URLEncoder.encode(query.query, "UTF-8"))
                .append("&city=").append(URLEncoder.encode(query.city == null ? "" : query.city, "UTF-8"))
                .append("&page=").append(query.pageNum).append("&offset=").append(query.pageSize);
        if (query.distanceSort && query.location != null) {
            url.append("&location=").append(query.location.getLongitude()).append(",").append(query.location.getLatitude());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        JSONArray pois = new JSONObject(body.toString("UTF-8")).getJSONArray("pois");
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; i < pois.length(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            String[] location = poi.getString("location").split(",");
            PoiItem item = new PoiItem(poi.getString("id"),
                    new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0])),
                    poi.getString("name"), poi.optString("address"));
            item.setCityName(poi.optString("cityname"));
            item.setAdName(poi.optString("adname"));
            items.add(item);
        }
        return new PoiResult(query, items);
    }
}
