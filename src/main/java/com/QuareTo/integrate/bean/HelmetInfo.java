/*
 * Plain bean with private fields and paired getters and setters for id, helmetId, sybbp, userBp
 * and status.
 */
package com.QuareTo.integrate.bean;

public class HelmetInfo {
   private String id;
   private String helmetId;
   private String sybbp;
   private String userBp;
   /**
    * Boxed Integer, so it stays null when unset; unboxing getStatus into an int would then throw a
    * NullPointerException.
    */
   private Integer status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHelmetId() {
        return helmetId;
    }

    public void setHelmetId(String helmetId) {
        this.helmetId = helmetId;
    }

    public String getSybbp() {
        return sybbp;
    }

    public void setSybbp(String sybbp) {
        this.sybbp = sybbp;
    }

    public String getUserBp() {
        return userBp;
    }

    public void setUserBp(String userBp) {
        this.userBp = userBp;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
