/*
 * Carries a single callId string.
 */
package com.QuareTo.integrate.bean;

public class CallResponse {

    public String callId;
}
