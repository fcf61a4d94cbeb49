/*
 * Converts a point between two Chinese map coordinate systems in both directions: gd2Bd shifts it
 * forward, and bd2Gd removes the shift approximately. Each method works in polar form with small
 * sine and cosine corrections driven by x_pi and rounds both results to 6 decimals. Latitude comes
 * first in both signatures.
 */
package com.QuareTo.integrate.utils;

import com.QuareTo.integrate.bean.MapCoordinate;

import java.math.BigDecimal;

public class CoordinateConvertUtil {
	private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	 
	 public static MapCoordinate gd2Bd(double latitude, double longitude) {
	 double x = longitude, y = latitude;
	 // Example: at (0,0), z = 0 and theta = 0.000003, so the result is longitude 0.0065 and
	 // latitude 0.006, which is just the fixed offsets.
	 double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
	 double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
	 double bd_lon = z * Math.cos(theta) + 0.0065;
	 double bd_lat = z * Math.sin(theta) + 0.006;
	 BigDecimal latitudeD=new BigDecimal(bd_lat);
	 BigDecimal longitudeD=new BigDecimal(bd_lon);
	 MapCoordinate coordinate=new MapCoordinate();
	 // setScale(6, ROUND_HALF_DOWN) keeps 6 decimals, with exact ties rounded toward zero.
	 coordinate.setLatitude(latitudeD.setScale(6,BigDecimal.ROUND_HALF_DOWN));
	 coordinate.setLongitude(longitudeD.setScale(6,BigDecimal.ROUND_HALF_DOWN));
	 return coordinate;
	 }
	
	 public static MapCoordinate bd2Gd(double latitude,double longitude) {
	 // The fixed offsets are subtracted first, undoing gd2Bd's last step; the corrections are then
	 // subtracted, so a round trip matches only approximately.
	 double x = longitude - 0.0065, y = latitude - 0.006;
	 double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
	 double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
	 double gg_lng = z * Math.cos(theta);
	 double gg_lat = z * Math.sin(theta);
	 BigDecimal latitudeD=new BigDecimal(gg_lat);
	 BigDecimal longitudeD=new BigDecimal(gg_lng);
	 MapCoordinate coordinate=new MapCoordinate();
	 coordinate.setLatitude(latitudeD.setScale(6,BigDecimal.ROUND_HALF_DOWN));
	 coordinate.setLongitude(longitudeD.setScale(6,BigDecimal.ROUND_HALF_DOWN));
	 return coordinate;
	 }
}
