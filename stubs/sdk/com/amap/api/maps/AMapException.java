/*
 * Stand-in for the AMap map SDK (served, but its map is drawn by native libraries that cannot load
 * under Robolectric, and it asks the vendor's cloud): a plain renderer stand-in written from the
 * app's calls. It keeps what the app puts on the map and draws nothing.
 */
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
