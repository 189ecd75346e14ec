/*
 * Validates the registration form and posts it to the register endpoint, adding the stored gender
 * and age, the channel and a hash-based sign. It then reports the outcome to its
 * RegisterPresenter. Gender, age, nickname, password and, on success, the token, id and city are
 * kept in SharedPrefsHelper, which it shares with RegisterWidget: the widget writes personalGender
 * and personalAge, and this class reads them. While a request is in flight, a ProgressDialog shows
 * and the register button cannot be clicked, and every response branch restores both.
 * fetchNickname separately asks the server for a suggested nickname and gives the parsed result to
 * the presenter.
 */
package com.syvevia.register.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.util.AdStatsApi;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.register.onekeyregist.model.RegisterBean;
import com.syvevia.registerwidget.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterHelper {
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private RegisterPresenter presenter;

    public RegisterHelper(RegisterPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * The checks run in a fixed order and stop at the first failure with a toast: special
     * characters in the nickname, empty nickname, empty password, password shorter than 6, no
     * stored age, age label still showing the tvage placeholder, and no network. For example, an
     * empty nickname with a 3-character password shows only the empty-nickname toast.
     */
    public void register(final Context context, TextView nickName, EditText getPwd, final Button registerButton, TextView ageText) {
        // A character class of ASCII and full-width punctuation. find() rejects the nickname if
        // any one of these occurs anywhere, so "abc!" fails while "abc" passes.
        String chineseRegex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern patten = Pattern.compile(chineseRegex);
        Matcher matcher = patten.matcher(nickName.getText().toString());

        if (matcher.find()) {
            Toast.makeText(context, "不允许输入特殊符号！", Toast.LENGTH_SHORT).show();
        } else {
            if (nickName.getText().toString().isEmpty()) {
                Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (getPwd.getText().toString().isEmpty()) {
                    Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (getPwd.getText().toString().length() < 6) {
                        Toast.makeText(context, "密码不得少于6位", Toast.LENGTH_SHORT).show();
                    } else {
                        // Age is checked twice: first the stored personalAge written by
                        // RegisterWidget.setAge, then the visible label, which still equals the
                        // tvage string if no age was picked.
                        if ("".equals(SharedPrefsHelper.getInstance(context).getString("personalAge"))) {
                            Toast.makeText(context, "请选择您的年龄", Toast.LENGTH_SHORT).show();
                        } else {
                            if (context.getResources().getString(R.string.tvage).equals(ageText.getText().toString().trim())) {
                                Toast.makeText(context, "请选择您的年龄", Toast.LENGTH_SHORT).show();
                            } else {
                                if (NetworkUtil.isNetworkAvailable(context)) {

                                    // Shown only after validation and the network check pass;
                                    // every response branch below dismisses it.
                                    final ProgressDialog p = new ProgressDialog(context);
                                    p.setMessage("注册中...");
                                    p.show();

                                    SharedPrefsHelper.getInstance(context).putString("personalNikeName", nickName.getText().toString());
                                    // Gender and age are read from prefs, not from views.
                                    // RegisterWidget writes personalGender (1 for rb_man and by
                                    // default, 2 for rb_women), and setAge writes personalAge.
                                    final String gender = SharedPrefsHelper.getInstance(context).getString("personalGender");
                                    final String age = SharedPrefsHelper.getInstance(context).getString("personalAge");
                                    final String[] longitudeAndLatitude2 = "".split(",");
                                    // 缺少的经纬度部分按空字符串处理
                                    final String longitude = longitudeAndLatitude2.length > 0 ? longitudeAndLatitude2[0] : "";
                                    final String latitude = longitudeAndLatitude2.length > 1 ? longitudeAndLatitude2[1] : "";

                                    registerButton.setClickable(false);//设置不可点击，等待服务器返回结果


                                    Map<String, String> map = new HashMap<>();
                                    map.put("nickname", nickName.getText().toString());
                                    map.put("password", getPwd.getText().toString());
                                    map.put("gender", gender);
                                    map.put("age", age);

                                    map.put("longitude", longitude);
                                    map.put("latitude", latitude);
                                    String channelCode = ChannelUtil.getChannel(context);


                                    map.put("channel", channelCode);
                                    // The same literal type value is appended at the end of
                                    // signString below; change both together, or the sign no
                                    // longer matches the parameters.
                                    map.put("type", "2");

                                    // 注册的sign验签nickname+password+gender+age+longitude+latitude+channel+type等（参数间不需要&分隔）
                                    String signString = nickName.getText().toString() + getPwd.getText().toString() + gender + age + longitude + latitude + channelCode + "2";
                                    // The sign's concatenation order follows the sent parameters
                                    // with no separators. Any reordering, or any change to a sent
                                    // value not made here as well, changes the hash.
                                    map.put("sign", NUtil.hash(signString));
                                    Logger.d(nickName.getText().toString() + "----" + gender + "----" + age + "----" + longitude + "----" + latitude + "---渠道号---" + channelCode, new Object[0]);
                                    SharedPrefsHelper.getInstance(context).putString("personalNikeName", nickName.getText().toString());
                                    // Nickname and password are stored before the request is sent,
                                    // so they stay in prefs even when registration fails.
                                    SharedPrefsHelper.getInstance(context).putString("personalPwd", getPwd.getText().toString());
                                    // The response arrives in a callback; context, registerButton
                                    // and p are captured as finals for use there.
                                    HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/register", map, new StringResponseListener() {
                                        @Override
                                        public void onSuccess(String body, Call call, Response response) {
                                            Logger.d("注册。。。。。。。。。。" + body, new Object[0]);
                                            // There are three outcomes. A body that cannot be
                                            // parsed (null bean) fails with no stats event. A code
                                            // other than 1, or code 1 with null data, posts the
                                            // thirtyCode failure event and fails. Anything else is
                                            // a success.
                                            RegisterBean emailRegisterBean = JsonUtil.fromJson(body, RegisterBean.class);
                                            if (emailRegisterBean != null) {
                                                if (emailRegisterBean.getCode() == 1) {
                                                    if (emailRegisterBean.getData() != null) {
                                                        // 根据 code 与 data 是否为空判断注册成功
                                                        SharedPrefsHelper.getInstance(context).putString("firstSend", "1");
                                                        // 账户token信息
                                                        SharedPrefsHelper.getInstance(context).putString("userToken", emailRegisterBean.getData().getToken());
                                                        SharedPrefsHelper.getInstance(context).putString("personalId", "" + emailRegisterBean.getData().getUsername());
                                                        SharedPrefsHelper.getInstance(context).putString("personalCity", "" + emailRegisterBean.getData().getCity());
                                                        // Called after the token, id and city are saved; the
                                                        // button and dialog are restored only after the
                                                        // stats and user-status posts below.
                                                        presenter.onRegisterSuccess();


                                                        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, AdStatsApi.getInstance().buildUserParams(Constants.sevenCode, context));


                                                        // This map shadows the request map and builds the
                                                        // user-status post. Its sign is the hash of the
                                                        // stored personalId followed by the literal type
                                                        // "1".
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("_mn", Constants.onlineUserKey);
                                                        map.put("_fn", Constants.userInfoNoticeKey);
                                                        map.put(Constants.uidKey, SharedPrefsHelper.getInstance(context).getString("personalId"));
                                                        map.put("type", "1");
                                                        map.put("sign", NUtil.hash(SharedPrefsHelper.getInstance(context).getString("personalId") + "1"));
                                                        UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, map);
                                                        registerButton.setClickable(true);
                                                        p.dismiss();


                                                    } else {
                                                        // 埋点——注册失败
                                                        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, AdStatsApi
                                                                .getInstance().buildUserParams(Constants.thirtyCode, context));
                                                        presenter.onRegisterFail();
                                                        registerButton.setClickable(true);
                                                        p.dismiss();
                                                    }
                                                } else {
                                                    // 埋点——注册失败
                                                    AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, AdStatsApi
                                                            .getInstance().buildUserParams(Constants.thirtyCode, context));
                                                    presenter.onRegisterFail();

                                                    registerButton.setClickable(true);
                                                    p.dismiss();
                                                }
                                            } else {
                                                // A null parse result reports failure but, unlike
                                                // the other failure branches, posts no stats event.
                                                presenter.onRegisterFail();
                                                registerButton.setClickable(true);
                                                p.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            // On a transport error, this posts the failure stats
                                            // event and shows the network toast. It does not call
                                            // presenter.onRegisterFail, so the view's
                                            // onRegisterFail is not reached.
                                            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, AdStatsApi
                                                    .getInstance().buildUserParams(Constants.thirtyCode, context));

                                            // 注册失败，请检测网络状态
                                            Toast.makeText(context, "注册失败，请检测网络状态", Toast.LENGTH_SHORT).show();
                                            registerButton.setClickable(true);//设置可点击
                                            p.dismiss();
                                        }
                                    });

                                } else {
                                    // 埋点——注册失败
                                    AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, AdStatsApi
                                            .getInstance().buildUserParams(Constants.thirtyCode, context));

                                    // 注册失败，请检测网络状态
                                    Toast.makeText(context, "注册失败，请检测网络状态", Toast.LENGTH_SHORT).show();
                                    // On this path the button was never made unclickable and no
                                    // dialog exists, so only the click state is set.
                                    registerButton.setClickable(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    public void fetchNickname(final Context context, final TextView nicknameTxt) {
        // Made unclickable while the request runs, so repeated taps on the nickname do not stack
        // requests; both callbacks make it clickable again.
        nicknameTxt.setClickable(false);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/getNickName", new HashMap<String, String>(), new StringResponseListener() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                nicknameTxt.setClickable(true);
                // The bean may be null if parsing fails; showNickname ignores null and any code
                // other than 1.
                NickBean n = JsonUtil.fromJson(body, NickBean.class);
                presenter.showNickname(n);
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                nicknameTxt.setClickable(true);
                // Reuses the registration-failure network toast text.
                Toast.makeText(context, "注册失败，请检测网络状态", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
