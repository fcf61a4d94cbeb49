/*
 * Serializable work-order record that inherits nextPage from BaseWebBean and holds order, customer
 * and contract fields, coordinates, region fields, terminal and track ids, two mileage strings and
 * a numeric servMileage. toString writes these fields as a quoted key:value list inside braces,
 * for example {id:'7', woNo:'null', ...} when id is "7" and woNo is unset.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class DispatchBean extends BaseWebBean implements Serializable {
    private static final long serialVersionUID = -3035307232103717382L;

    public String id;
    public String woNo;
    public String content;
    public String vin;
    public String customerBp;
    public String customerDesc;
    public String contractBp;
    public String contractDesc;
    public String contractTel;
    public String longitude;
    public String latitude;
    public String productRegion;
    public String productCity;
    public String productDistrict;
    public String servLocation;
    public String terminalId;
    public String trackId;
    public String cklc;   //出库里程
    public String hdlc;   //回单里程
    public String pNo;
    /**
     * The only numeric field; when unset it is 0.0, and toString prints it without quotes.
     */
    public double servMileage;
    public String pathtime;
    public String fromPage;

    @Override
    public String toString() {
        // Built by hand in a fixed order: pNo comes before servLocation, nextPage is not included,
        // and the fromPage entry is written with '=' rather than ':'. Null strings appear as the
        // word null inside the quotes.
        return "{" +
                "id:'" + id + '\'' +
                ", woNo:'" + woNo + '\'' +
                ", content:'" + content + '\'' +
                ", vin:'" + vin + '\'' +
                ", customerBp:'" + customerBp + '\'' +
                ", customerDesc:'" + customerDesc + '\'' +
                ", contractBp:'" + contractBp + '\'' +
                ", contractDesc:'" + contractDesc + '\'' +
                ", contractTel:'" + contractTel + '\'' +
                ", longitude:'" + longitude + '\'' +
                ", latitude:'" + latitude + '\'' +
                ", productRegion:'" + productRegion + '\'' +
                ", productCity:'" + productCity + '\'' +
                ", productDistrict:'" + productDistrict + '\'' +
                ", pNo:'" + pNo + '\'' +
                ", servLocation:'" + servLocation + '\'' +
                ", terminalId:'" + terminalId + '\'' +
                ", trackId:'" + trackId + '\'' +
                ", cklc:'" + cklc + '\'' +
                ", hdlc:'" + hdlc + '\'' +
                ", servMileage:" + servMileage +
                ", pathtime:'" + pathtime + '\'' +
                ", fromPage='" + fromPage + '\'' +
                '}';
    }
}
