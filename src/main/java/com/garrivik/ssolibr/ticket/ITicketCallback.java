/*
 * Receives whether a server ticket request succeeded, and the ticket.
 */
package com.garrivik.ssolibr.ticket;

public interface ITicketCallback {
    void onTicketGeted(boolean isSuccess, String ticket);
}
