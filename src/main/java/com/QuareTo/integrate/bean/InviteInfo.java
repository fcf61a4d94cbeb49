/*
 * Bean with a getter and setter each for an invite id and an invitee string.
 */
package com.QuareTo.integrate.bean;

public class InviteInfo {
    private String inviteID;
    private String invitee;

    public String getInviteID() {
        return inviteID;
    }

    public void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    public String getInvitee() {
        return invitee;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }
}
