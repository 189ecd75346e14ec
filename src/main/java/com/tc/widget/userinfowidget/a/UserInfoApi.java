/*
 * Sends a profile update to the server and routes the outcome back to the presenter that created
 * this object. updateUserInfo packs its seventeen values into a form map keyed by UserInfoKeys. It
 * adds a hash of their concatenation, logs the entries and posts the map. Success parses the JSON
 * reply into ChangeUserInfoBean and passes it to handleUpdateResult; failure calls showError. The
 * presenter reference is the only state, so each response reaches the presenter that created this
 * object.
 */
package com.tc.widget.userinfowidget.a;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.userinfowidget.b.UserInfoPresenter;
import com.tc.widget.userinfowidget.c.ApiUrls;
import com.tc.widget.userinfowidget.c.UserInfoKeys;
import com.tc.widget.userinfowidget.model.ChangeUserInfoBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoApi {
    private final UserInfoPresenter presenter;

    public UserInfoApi(UserInfoPresenter presenter){
        this.presenter = presenter;
    }

    public void updateUserInfo(String uid, String nickName, String sex, String age, String height,
                       String income, String marriage, String education, String profession,
                       String birthday, String weight, String stature, String wxinNumber,
                       String qqNumber, String phoneNumber, String token,String sign) {

        // A HashMap, so the log loop below prints entries in hash order, not the order they are
        // put in.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(UserInfoKeys.keyUid, uid);
        paramsMap.put(UserInfoKeys.keyNickname, nickName);
        paramsMap.put(UserInfoKeys.keyGender, sex);
        paramsMap.put(UserInfoKeys.keyAge, age);
        paramsMap.put(UserInfoKeys.keyHeight, height);
        paramsMap.put(UserInfoKeys.keyIncome, income);
        paramsMap.put(UserInfoKeys.keyMarry, marriage);
        paramsMap.put(UserInfoKeys.keyEducation, education);
        paramsMap.put(UserInfoKeys.keyJob, profession);
        paramsMap.put(UserInfoKeys.keyBirth, birthday);
        paramsMap.put(UserInfoKeys.keyWeight, weight);
        paramsMap.put(UserInfoKeys.keyFigure, stature);

        paramsMap.put(UserInfoKeys.keyWechat, wxinNumber);
        paramsMap.put(UserInfoKeys.keyQq, qqNumber);
        paramsMap.put(UserInfoKeys.keyPhone, phoneNumber);

        paramsMap.put(UserInfoKeys.keyToken, token);
        paramsMap.put(UserInfoKeys.keySign, sign);
        // The concatenation order is fixed and includes the caller's sign, so swapping any
        // parameter changes the hash. A null argument is concatenated as the text "null".
        String signNow=uid+nickName+sex+age+height+income+marriage+education+profession+birthday+weight+stature+wxinNumber+qqNumber+phoneNumber+token+sign;
        // Stored under keySignExtra, so the caller's sign and this hash are both sent.
        paramsMap.put(UserInfoKeys.keySignExtra, NUtil.hash(signNow));


        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // the token is masked so it never reaches the log
            String value = UserInfoKeys.keyToken.equals(entry.getKey()) ? "***" : entry.getValue();
            Logger.d("key= " + entry.getKey() + " and value= " + value, new Object[0]);
        }

        // The URL is the base URL, then "/v2", then the path from ApiUrls. The map is posted as
        // the request parameters.
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2" + ApiUrls.updatePersonalDataPath, paramsMap, new StringResponseListener() {
            @Override
            public void onSuccess(String string, Call call, Response response) {
                // The parsed bean goes straight to the presenter. handleUpdateResult treats a null
                // bean by only hiding the loading indicator.
                presenter.handleUpdateResult(JsonUtil.fromJson(string, ChangeUserInfoBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The exception and response are discarded; the user always sees the same fixed
                // network-error text.
                presenter.showError("网络连接错误");
            }
        });
    }
}
