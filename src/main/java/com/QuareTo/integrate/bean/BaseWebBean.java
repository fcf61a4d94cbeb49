/*
 * Serializable base that carries a nextPage string; DispatchBean extends it.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class BaseWebBean implements Serializable {
    public String nextPage;
}
