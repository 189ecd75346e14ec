/*
 * Pairs a uid with a passworld string; the constructor sets both at once, and the setters can
 * replace either afterwards without any checks.
 */
package com.tc.tcgirlpro_core2.bean;

import com.gardavan.util.BaseBean;

public class LoginHuanXinBean extends BaseBean {
    private String uid;
    private String passworld;


    public LoginHuanXinBean(String uid,String passworld){
        this.uid=uid;
        this.passworld=passworld;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassworld() {
        return passworld;
    }

    public void setPassworld(String passworld) {
        this.passworld = passworld;
    }
}
