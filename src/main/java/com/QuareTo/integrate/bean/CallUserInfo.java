package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * One member of a call: who it is, the call state and the mic state shown in the call list.
 * Two entries are the same member when their user ids match, which the call pages rely on for
 * contains and remove.
 */
public class CallUserInfo implements Serializable {

    /**
     * userId alone is the member's identity. The remaining fields are state that may change while
     * the entry stays the same member.
     */
    private String userId;
    private String userName;
    private String imgUrl;
    private String tags;
    /**
     * Item number of StringUtils.USER_STATUS (calling, waiting, cancel, ...).
     */
    private String inHomeStatus;
    private String takenCallStatus;
    private String deviceId;
    /**
     * Speaking volume; 2 or more shows the active mic icon.
     */
    private int volume;
    /**
     * A member's mic counts as on until it is reported off.
     */
    private boolean micOn = true;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getInHomeStatus() {
        return inHomeStatus;
    }

    public void setInHomeStatus(String inHomeStatus) {
        this.inHomeStatus = inHomeStatus;
    }

    public void setTakenCallStatus(String takenCallStatus) {
        this.takenCallStatus = takenCallStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMicOn() {
        return micOn;
    }

    /**
     * Only userId is compared, so an entry with a changed status, volume or mic state still
     * matches the stored one for contains and remove. Two entries with null ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CallUserInfo)) {
            return false;
        }
        String otherId = ((CallUserInfo) o).userId;
        return userId == null ? otherId == null : userId.equals(otherId);
    }

    /**
     * Kept in step with equals: it uses userId only and gives 0 for null. Changing userId of an
     * entry inside a hash set loses that entry.
     */
    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
