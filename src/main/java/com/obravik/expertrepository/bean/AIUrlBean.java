/*
 * Title and URL pair that ExpertApi.openAIUrl parses from the page's JSON.
 */
package com.obravik.expertrepository.bean;

import java.io.Serializable;

public class AIUrlBean implements Serializable {

    private static final long serialVersionUID = -3134496055603331081L;
    public String title;
    public String url;
}
