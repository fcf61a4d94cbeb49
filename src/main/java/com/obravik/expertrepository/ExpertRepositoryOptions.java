/*
 * Serializable settings carried in the activity Intent under "option"; the three flags default to
 * true unless the builder changes them.
 */
package com.obravik.expertrepository;

import java.io.Serializable;
import java.util.Map;

public class ExpertRepositoryOptions implements Serializable {


    private static final long serialVersionUID = 452367229753325444L;

    public String url;
    public String title;
    public boolean isDebug = true;
    public boolean isASROpen = true;
    public boolean isHiddenNavigate = true;
    public Map<String, Object> maps;
}
