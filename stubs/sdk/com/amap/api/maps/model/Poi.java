/*
 * Stand-in for the AMap map SDK (served, but its map is drawn by native libraries that cannot load
 * under Robolectric, and it asks the vendor's cloud): a plain renderer stand-in written from the
 * app's calls. It keeps what the app puts on the map and draws nothing.
 */
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named place on the map.
 */
public class Poi implements Parcelable {
    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getPoiId() {
        return poiId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(coordinate, flags);
        dest.writeString(poiId);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in.readString(), in.<LatLng>readParcelable(LatLng.class.getClassLoader()), in.readString());
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
