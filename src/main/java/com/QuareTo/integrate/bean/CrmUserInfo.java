package com.QuareTo.integrate.bean;

/**
 * CRM user looked up by BP code; the call page shows its name.
 */
public class CrmUserInfo {

    /**
     * There is no setter. Unless something fills the field by reflection, getUserName returns
     * null.
     */
    private String userName;

    public String getUserName() {
        return userName;
    }
}
