/*
 * Serializable grouping of HomeMenuMkt menus under one system id and system name.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

public class AllMenuMktOld implements Serializable {
    private static final long serialVersionUID = -6587809660672671789L;

    public String systemId;
    public String systemName;
    public List<HomeMenuMkt> list;
}
