/*
 * Serializable payload of a function id and a list of module ids.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

public class MainPageModule implements Serializable {
    public String funId;
    public List<String> moduleIds;
}
