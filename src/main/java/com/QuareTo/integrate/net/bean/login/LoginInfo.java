/*
 * Login response bean that adds the user session, a session id, user profile data and two token
 * wrappers to the OldResponse fields. Each nested class is filled from the matching JSON object.
 */
package com.QuareTo.integrate.net.bean.login;

import com.QuareTo.integrate.net.bean.OldResponse;
import com.google.gson.annotations.SerializedName;

public class LoginInfo extends OldResponse {


    public UserSession userSession;

    /**
     * The annotation names the JSON key explicitly, and here it matches the field name.
     */
    @SerializedName("sessionid")
    public String sessionid;

    public UserInfo userInfo;
    public TokenData b1Token;
    public TokenData secondHandToken;

    /**
     * Both b1Token and secondHandToken use this wrapper, so each token string is read from its
     * object's data field.
     */
    public class TokenData {
        public String data;//token
    }

    /*
    类:用户会话数据类
     */
    public class UserSession {

        public String loginType;
        public String appClient;

        public CrmUser crmUser;

        public class CrmUser {

            public String uauthOpenID;

        }

    }

    /*
    类:用户数据类
     */
    public class UserInfo {

        public String password;//密码

        public String userId;//用户Id

        public String userCode;//用户编号(登陆账号)

        public String name;//用户名(真实姓名)

        public String position;//职位

        public String department;//部门

        public String userRole;//角色

        public String sipAccount;//SIP账号

        public String uporg;//所属组织编号

        public String uporgDesc;//所属组织名称

        public String imgUrl;//图片地址

        public String mobileNo;//手机号

        public String accessToken;

        /**
         * The boxed Long stays null when the value is absent instead of becoming 0.
         */
        public Long expiresIn;

        public String sybbp;

        public String sybdesc;

        public String sybst;


    }

}
