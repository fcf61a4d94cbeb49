/*
 * Carries one role of the logged-in user as a Serializable bean, so it can be put into an Intent
 * or Bundle. All fields are strings filled through setters, and roleId is also public.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * One role of the logged-in user, as listed by the role query and sent back when a role is
 * chosen. roleId is read directly to spot sales roles ("SAL").
 */
public class UserRoleBean implements Serializable {

    /**
     * Unlike the other fields this one is public, so code can read or write it directly as well as
     * through the accessors, and both ways reach the same value.
     */
    public String roleId; //角色ID
    private String roleName; //角色名称
    private String org; //角色所属组织机构ID
    private String positionId; //角色所属岗位ID
    private String sybst;
    private String slmode;
    private String sybbp;
    private String sybdesc;
    private String uporg;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getSybst() {
        return sybst;
    }

    public void setSybst(String sybst) {
        this.sybst = sybst;
    }

    public String getSlmode() {
        return slmode;
    }

    public void setSlmode(String slmode) {
        this.slmode = slmode;
    }

    public String getSybbp() {
        return sybbp;
    }

    public void setSybbp(String sybbp) {
        this.sybbp = sybbp;
    }

    public String getSybdesc() {
        return sybdesc;
    }

    public void setSybdesc(String sybdesc) {
        this.sybdesc = sybdesc;
    }

    public String getUporg() {
        return uporg;
    }

    public void setUporg(String uporg) {
        this.uporg = uporg;
    }
}
