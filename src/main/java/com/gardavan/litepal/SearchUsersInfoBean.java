/*
 * Stores the last search's filters as one LitePal row, with a plain getter and setter for each
 * column and every value held as text. Age and height ranges are split into start/end pairs, and
 * the row also carries uid and token beside the filters.
 */
package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: the search filters of the last search, one row.
 */
public class SearchUsersInfoBean extends DataSupport {
    private String gender;
    private String nickName;
    private String address;
    /**
     * The bounds are strings, so any numeric comparison, or any check that start does not exceed
     * end, happens outside this class.
     */
    private String startAge;
    private String endAge;
    private String startHight;
    private String endHight;
    /**
     * uid and token are saved with the filters, so the row records the account the search was made
     * for.
     */
    private String uid;
    private String token;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartAge() {
        return startAge;
    }

    public void setStartAge(String startAge) {
        this.startAge = startAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public String getStartHight() {
        return startHight;
    }

    public void setStartHight(String startHight) {
        this.startHight = startHight;
    }

    public String getEndHight() {
        return endHight;
    }

    public void setEndHight(String endHight) {
        this.endHight = endHight;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
