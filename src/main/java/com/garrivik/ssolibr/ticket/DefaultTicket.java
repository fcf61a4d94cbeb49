/*
 * Fetches a service ticket for a target URL by sending the stored login ticket and the URL-encoded
 * target in an HTTP GET. It also holds the login ticket, password and person number for the
 * OApplication it was built with. Every outcome of the request reaches the caller's
 * ITicketCallback through application.post, never directly from the HTTP callback: success, an
 * unreadable body, a non-success status or a transport failure. Each getter calls
 * application.initTicket() before it reads its field.
 */
package com.garrivik.ssolibr.ticket;

import com.garrivik.ssolibr.application.OApplication;
import com.garrivik.ssolibr.bean.Params;
import com.garrivik.ssolibr.config.Config;
import com.garrivik.ssolibr.net.HTTP;
import com.garrivik.ssolibr.net.ICallBack;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;

public class DefaultTicket implements ITicket {
    OApplication application;

    public DefaultTicket(OApplication application) {
        this.application = application;
    }

    /**
     * 获取服务器票据
     */
    @Override
    public void getServerTicket(String url, final ITicketCallback callback) {
        Params params = new Params();
        // getLoginTicket() runs application.initTicket() first, so the ticket sent reflects
        // whatever that call sets.
        params.put("pro_ticket", getLoginTicket());
        params.put("tag_url", URLEncoder.encode(url));
        // Nothing is returned here, and the result arrives only through callback. With a null
        // callback, both the response and any failure are ignored.
        HTTP.get(Config.STicketIP, "/moa/manager/publicWeb/getServiceTicket.json", params, null,
                new ICallBack() {
                    @Override
                    public void onResponse(Call call, com.garrivik.ssolibr.net.ICallBack.Response response) {
                        if (callback != null) {
                            if (response.isSuccessful()) {
                                try {
                                    // The whole response body text is taken as the ticket. If
                                    // reading it throws, the catch below reports false with a null
                                    // ticket.
                                    final String serverTicket = response.body().string();
                                    application.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onTicketGeted(true, serverTicket);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    application.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onTicketGeted(false, null);
                                        }
                                    });
                                }
                            } else {
                                // A non-success status is reported the same way as an exception:
                                // false with a null ticket.
                                application.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onTicketGeted(false, null);
                                    }
                                });
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback == null) {
                            return;
                        }
                        application.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onTicketGeted(false, null);
                            }
                        });
                    }
                });
    }

    /**
     * Starts as an empty string, while loginPassword and personNumber start null until their
     * setters run.
     */
    private String loginTicket = "";
    private String loginPassword;
    private String personNumber;

    @Override
    public String getLoginTicket() {
        application.initTicket();
        return loginTicket;
    }


    public void setLoginTicket(String loginTicket) {
        this.loginTicket = loginTicket;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    @Override
    public String getLoginPassword() {
        application.initTicket();
        return loginPassword;
    }

    /**
     * Like the other getters, this calls initTicket on every read, so repeated calls repeat that
     * work.
     */
    @Override
    public String getPersonNumber() {
        application.initTicket();
        return personNumber;
    }

    public void setPersonNumber(String personNumber) {
        this.personNumber = personNumber;
    }
}
