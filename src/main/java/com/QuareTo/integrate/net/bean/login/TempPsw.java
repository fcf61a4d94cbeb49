/*
 * Temporary login password result: the JSON data value becomes the boolean isSuccess, alongside
 * its own code and message.
 */
package com.QuareTo.integrate.net.bean.login;

import com.QuareTo.integrate.net.bean.OldResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：登录用临时密码
 */

public class TempPsw extends OldResponse {

    @SerializedName("data")//命名别名
    public boolean isSuccess;

    public String code;

    public String msg;

}
