/*
 * Serializable logged-in user: identity, contact, login session values and an optional delivery
 * address.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * 登录用户；sid、token 为登录会话
 */
public class User implements Serializable {

    /**
     * Defaults to an empty string, so getId is non-null on a fresh object.
     */
    private String id = "";
    private String tel;
    /**
     * Has a setter, as tel does, so both can be filled in before login.
     */
    private String pwd;
    private String name;
    private String img;
    private String myim_id;
    /**
     * Session values with getters only, so they come from deserialization.
     */
    private String sid;
    private String token;
    private String ps_tel;
    /**
     * Null until set; setAddress lets a chosen address be attached.
     */
    private Address address;

    public String getId() {
        return id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMyim_id() {
        return myim_id;
    }

    public String getSid() {
        return sid;
    }

    public String getToken() {
        return token;
    }

    public String getPs_tel() {
        return ps_tel;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
