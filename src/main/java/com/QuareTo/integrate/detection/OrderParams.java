package com.QuareTo.integrate.detection;

/**
 * Process-wide holder of the work order the web pages opened last: service bill id, dispatch
 * order id, helmet device id and the order's JSON, read back by the call and inspection pages.
 */
public class OrderParams {

    private static OrderParams sOrderParams;

    /**
     * All four values stay null until a page sets them, and each stays until the next set.
     */
    private String serviceId;
    private String orderId;
    private String deviceId;
    private String json;

    private OrderParams() {
    }

    /**
     * Lazily creates the one process-wide holder; synchronized so two threads calling first cannot
     * each create their own.
     */
    public static synchronized OrderParams getInstance() {
        if (sOrderParams == null) {
            sOrderParams = new OrderParams();
        }
        return sOrderParams;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
