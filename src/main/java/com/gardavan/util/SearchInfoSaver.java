/*
 * Stores the latest user search filters in the LitePal table of SearchUsersInfoBean, together with
 * gender, uid and token read from shared preferences. save inserts one row when the table is empty
 * and otherwise overwrites every existing row with the new values.
 */
package com.gardavan.util;

import android.content.ContentValues;
import android.content.Context;

import com.gardavan.litepal.SearchUsersInfoBean;

import org.litepal.crud.DataSupport;

public class SearchInfoSaver {
    private static SearchInfoSaver instance = new SearchInfoSaver();

    private SearchInfoSaver() {
    }

    public static SearchInfoSaver getInstance() {
        return instance;
    }


    public void save(Context context,String nickName,String address,String startAge,String endAge,String startHight,String endHight) {
        SharedPrefsHelper sharedPrefsHelper_single = SharedPrefsHelper.getInstance(context);

        // Missing preference keys come back as "", since SharedPrefsHelper.getString defaults to
        // the empty string.
        String gender = sharedPrefsHelper_single.getString("personalGender");

        String uid = sharedPrefsHelper_single.getString("personalId");
        String token = sharedPrefsHelper_single.getString("userToken");
        // The count decides insert versus update; updateAll with no condition changes every row,
        // so the table keeps its row count.
        int countQueried = DataSupport.count(SearchUsersInfoBean.class);
        if (countQueried==0) {
            SearchUsersInfoBean searchUsersInfoBean_before = new SearchUsersInfoBean();
            fillBean(searchUsersInfoBean_before,gender,nickName,address,startAge,endAge,startHight,endHight,uid,token);
            searchUsersInfoBean_before.save();
        } else {
            ContentValues values = new ContentValues();
            fillValues(values,gender,nickName,address,startAge,endAge,startHight,endHight,uid,token);
            DataSupport.updateAll(SearchUsersInfoBean.class,values);
        }
    }

    private void fillBean(SearchUsersInfoBean bean,String gender,String nickName,String address,String startAge,String endAge,String startHight,String endHight,String uid,String token) {
        bean.setGender(gender);
        bean.setNickName(nickName);
        bean.setAddress(address);
        bean.setStartAge(startAge);
        bean.setEndAge(endAge);
        bean.setStartHight(startHight);
        bean.setEndHight(endHight);
        bean.setUid(uid);
        bean.setToken(token);
    }

    /**
     * Keys must name the same fields that fillBean sets, so an insert and a later update store the
     * same data; keep the two methods in step.
     */
    private void fillValues(ContentValues values,String gender,String nickName,String address,String startAge,String endAge,String startHight,String endHight,String uid,String token) {
        values.put("gender",gender);
        values.put("nickName",nickName);
        values.put("address",address);
        values.put("startAge",startAge);
        values.put("endAge",endAge);
        values.put("startHight",startHight);
        values.put("endHight",endHight);
        values.put("uid",uid);
        values.put("token",token);
    }
}
