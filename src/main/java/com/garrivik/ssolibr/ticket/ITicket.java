/*
 * Source of stored login credentials, and of server tickets delivered asynchronously through
 * ITicketCallback.
 */
package com.garrivik.ssolibr.ticket;

public interface ITicket {
    String getLoginTicket();

    String getLoginPassword();

    String getPersonNumber();

    /**
     * 获取服务器票据
     */
    void getServerTicket(String url, ITicketCallback iTicketCallback);
}
