package com.QuareTo.integrate.bean;

/**
 * One message of the home message area and the to-do list (MsgActivity): the fields of a
 * TodoMessage, read and written through accessors.
 */
public class MessageMainBean extends TodoMessage {
    /**
     * This subclass has its own fixed serialVersionUID, and changing it makes copies serialized
     * before the change fail to deserialize.
     */
    private static final long serialVersionUID = 4032671558871740411L;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageRelationId() {
        return messageRelationId;
    }

    public void setMessageRelationId(String messageRelationId) {
        this.messageRelationId = messageRelationId;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * This is a setter only, because the class declares no getter for readStatu.
     */
    public void setReadStatu(String readStatu) {
        this.readStatu = readStatu;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getPageDetail() {
        return pageDetail;
    }

    public void setPageDetail(String pageDetail) {
        this.pageDetail = pageDetail;
    }

    /**
     * This is a setter only, because the class declares no getter for partnername.
     */
    public void setPartnername(String partnername) {
        this.partnername = partnername;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getOrType() {
        return orType;
    }

    public void setOrType(String orType) {
        this.orType = orType;
    }
}
