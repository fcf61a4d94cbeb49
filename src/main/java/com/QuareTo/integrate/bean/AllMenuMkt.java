/*
 * Serializable holder pairing a system's name and id with its list of HomeMenuMkt entries.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

public class AllMenuMkt implements Serializable{
    private static final long serialVersionUID = -6587809660672671789L;
    public String systemName;
    public String systemId;
    public List<HomeMenuMkt> list;

}
