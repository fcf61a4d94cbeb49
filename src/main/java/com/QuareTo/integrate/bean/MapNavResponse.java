/*
 * Serializable holder of a terminalId and a trackId; DispatchBean has fields with the same names.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class MapNavResponse implements Serializable {
    public String terminalId;
    public String trackId;
}
