/*
 * Declares a single string key constant, BT_LAST_CONNECT_DEVICE.
 */
package com.valdador.ihhelmetcontrolmodule.constant;

public class SPKey {
    public static final String BT_LAST_CONNECT_DEVICE = "bt_lcd";
}
