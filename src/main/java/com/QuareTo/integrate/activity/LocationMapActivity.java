/*
 * Shows a map, takes one high-accuracy location fix through the AMap location client, and centres
 * the map on it with a single marker and an address line. The header's confirm button hands the
 * last good fix back in the "location" extra, and the relocate button starts a new fix.
 * onLocationChanged stores each good fix in mLocation, which the confirm result and the marker's
 * info window both read. The MapView's lifecycle calls are forwarded from the matching activity
 * callbacks.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.utils.DensityUtils;
import com.QuareTo.integrate.utils.GDLocationUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.view.HeadView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * 地图定位
 */
public class LocationMapActivity extends BaseMapActivity implements AMapLocationListener {


    private AMap mAMap;
    private MapView mMapView;
    private AMapLocationClient mLocationClient;
    private MyLocationStyle mMyLocationStyle;
    private ImageView mIvLocation;
    private TextView mTvLocation;
    /**
     * Last fix with error code 0; stays null until the first one arrives, so confirming before
     * then returns a null extra.
     */
    private AMapLocation mLocation;
    private HeadView mHeadView;
    /**
     * Default title, replaced by a non-blank "title" extra.
     */
    private String mTitle = "地图定位";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stringExtra = getIntent().getStringExtra("title");
        if(StringUtils.isNotBlank(stringExtra)){
            mTitle=stringExtra;
        }
        setContentView(R.layout.activity_location_map);
        initView(savedInstanceState);
    }

    private void initView(Bundle state) {
        mHeadView = (HeadView) findViewById(R.id.header);
        mHeadView.setTitle(mTitle);
        mHeadView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setRightText("确认");
        mHeadView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent();
                data.putExtra("location", mLocation);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must get the saved state here for the map to restore it; getMap below
        // depends on this setup.
        mMapView.onCreate(state);
        mIvLocation = (ImageView) findViewById(R.id.iv_relocation);
        mIvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the client again only if none exists; otherwise the same single-fix
                // client is restarted.
                if (mLocationClient == null) {
                    initLocationClient();
                }
                mLocationClient.startLocation();
            }
        });

        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }

        // The client is built and the map styled before the first fix is requested, so the
        // callback can move the camera and add the marker.
        initLocationClient();
        setUpMap();
        mLocationClient.startLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocationClient() {
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        // Requests a single fix, so one startLocation call gives one callback; a new fix needs the
        // relocate button.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);//返回逆地理地址信息
        mLocationOption.setMockEnable(false);//不允许模拟位置
        // Network timeout in milliseconds, i.e. 10 seconds.
        mLocationOption.setHttpTimeOut(10000);//网络请求超时时间
        mLocationOption.setLocationCacheEnable(false); //不使用缓存定位
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);//设置逆地理信息的语言
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 配置地图
     */
    private void setUpMap() {
        mMyLocationStyle = new MyLocationStyle();
        mMyLocationStyle.myLocationType(1);
        mMyLocationStyle.showMyLocation(false);
        mAMap.setMyLocationStyle(mMyLocationStyle);
        // The built-in location layer stays off, so only the marker added in addMarker shows the
        // position.
        mAMap.setMyLocationEnabled(false);// 隐藏定位层
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stops the client on every callback, failed ones included.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
        // Error code 0 means success; a failed fix leaves the previous location, camera and marker
        // as they were.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            mLocation = aMapLocation;
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // Zoom 16 with tilt 0 and bearing 0, so the map is flat and north-up over the fix.
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0));
            mAMap.moveCamera(update);
            addMarker(latLng);
            mTvLocation.setVisibility(View.VISIBLE);
            mTvLocation.setText(GDLocationUtils.getAddressWithoutCountry(aMapLocation));
        }
    }

    /**
     * Draws the single marker for a fix and sets up its info window and click toggle.
     */
    private void addMarker(LatLng latLng) {
        // Clearing first keeps only one marker on the map after repeated relocations.
        mAMap.clear();
        MarkerOptions oo = new MarkerOptions();
        oo.position(latLng);
        oo.draggable(false);
        oo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_marker)));
        oo.setFlat(true);
        // Lifts the info window 2 dp above its default spot, converted to pixels for the screen
        // density.
        oo.setInfoWindowOffset(0, -DensityUtils.dp2px(2));
        mAMap.addMarker(oo);
        // A new adapter, and so a newly inflated window view, is made each time a marker is added.
        mAMap.setInfoWindowAdapter(new MyLocationWindowAdapter(this));
        mAMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Each tap on the info window toggles it between shown and hidden.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mMapView.onDestroy();
    }

    /**
     * Supplies a custom info window for the marker, filled from mLocation rather than from the
     * marker itself.
     */
    class MyLocationWindowAdapter implements AMap.InfoWindowAdapter {
        /**
         * Inflated once in the constructor and reused for every marker of this adapter.
         */
        private View infoWindow = null;

        public MyLocationWindowAdapter(Context context) {
            infoWindow = LayoutInflater.from(context).inflate(R.layout.location_info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here leaves the whole window to getInfoWindow.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(LocationMapActivity.this).inflate(R.layout.location_info_window, null);
            }
            render(marker, infoWindow);
            return infoWindow;
        }

        public void render(Marker marker, View view) {
            if (null != mLocation) {
                TextView tvLocation = (TextView) view.findViewById(R.id.tv_addr);
                // Shows province, city and district joined with no separator; if no fix has been
                // stored yet the inflated text is left unchanged.
                tvLocation.setText(mLocation.getProvince() + mLocation.getCity() + mLocation.getDistrict());
            }
        }
    }
}
