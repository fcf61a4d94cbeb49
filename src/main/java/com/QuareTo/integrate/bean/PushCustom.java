/*
 * Serializable push payload carrying a target url, a type and a map of page-specific parameters.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.Map;

public class PushCustom implements Serializable {
    private static final long serialVersionUID = 8696560541785532332L;

    public String url;
    public String type;
    /**
     * 无null值，参数key根据页面约定而定。
     * 如：{msgType:'metaMsg'}，key：msgType 根据约定，该key固定取值为 metaMsg
     */
    public Map<String,Object> params;
}
