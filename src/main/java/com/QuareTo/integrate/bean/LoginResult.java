/*
 * Serializable login response with user info, several session and token strings, an expiry value,
 * and the user's role and organisation lists. The three nested static classes implement
 * Serializable themselves, so the whole object can be serialized. Only the outer class declares a
 * serialVersionUID, so the nested classes use the default one that Java computes.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

public class LoginResult implements Serializable {
    private static final long serialVersionUID = 7598444320936102048L;

    public UserInfo userInfo;
    public String crmSession;
    public String oldCrmUserInfoDTO;
    public String accessToken;
    public String sessionId;
    public String b1Token;
    public String secondHandToken;
    /**
     * A long whose unit this class does not state; it is 0 when unset.
     */
    public long expiresIn;
    public List<UserRole> userRoleInfoList;
    public List<Org> orgList;

    /**
     * One role entry with sybbp fields, role id, name and code, and organisation and position ids.
     */
    public static class UserRole implements Serializable {
        public String sybbp;
        public String sybdesc;
        public String sybst;
        public String roleId;
        public String roleName;
        public String slmode;
        public String uporg;
        public String roleCode;
        public String crmOrgId;
        public String positionId;
    }

    /**
     * Profile fields; userId and usrId, and name and userName, are separate fields that this class
     * does not keep in sync.
     */
    public static class UserInfo implements Serializable {
        public String userId;
        public String account;
        public String mobileNo;
        public String name;
        public String userName;
        public String department;
        public String position;
        public String userRole;
        public String bpCode;
        public String usrNo;
        public String usrId;
        public String sybbp;
        public String sybdesc;
        public String sybst;
        public String imgUrl;
        public String openId;
        public String orderIndex;
    }

    /**
     * Product and sales organisation codes and names at several levels.
     */
    public static class Org implements Serializable {

        public String productDept;
        public String productDeptCode;
        public String productDeptName;
        public String saleDept;
        public String saleDeptName;
        public String saleDistrict;
        public String saleDistrictName;
        public String agent;
        public String agentName;
        public String saleOrg;
        public String saleOrgCode;
        public String saleOrgName;
        public String saleProvince;
        public String saleProvinceName;
    }
}
