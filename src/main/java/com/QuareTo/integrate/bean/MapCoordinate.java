package com.QuareTo.integrate.bean;

import java.math.BigDecimal;

/**
 * A converted map coordinate, kept as the rounded decimals set by CoordinateConvertUtil and read
 * back as doubles.
 */
public class MapCoordinate {

    private BigDecimal latitude;
    private BigDecimal longitude;

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    /**
     * The setter must be called first. With no value set, the unboxing throws
     * NullPointerException.
     */
    public double getLatitudeD() {
        return latitude.doubleValue();
    }

    /**
     * The same rule applies: setLongitude must be called before this is read.
     */
    public double getLongitudeD() {
        return longitude.doubleValue();
    }
}
