/*
 * Fetches the current user's recommended action, caches the returned data in shared preferences
 * and reports the result through an ActionCallback. On success, the recommend value and, for some
 * values, whether extra parses as a list decide between onRecommendData and the default path. The
 * default path clears the cache and calls onDefaultRecommend, and the fallback route also fires a
 * separate default-push request. A network failure or a missing user id clears the cache and calls
 * onRecommendError.
 */
package com.tc.widget.man_recommended_action_widget.repository;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.man_recommended_action_widget.model.EssayQuestionBean;
import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;
import com.tc.widget.man_recommended_action_widget.model.RecommendWomenBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>
 * 描述：统一管理应用数据的仓库类
 * 功能：统一管理网络接口请求数据
 */
public class ActionRepository {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ActionRepository instance = null;
    /**
     * Context from the first getInstance call; later calls reuse it and ignore the context they
     * pass.
     */
    private Context appContext;

    /**
     * 单例，返回一个实例
     */
    public static ActionRepository getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (ActionRepository.class) {
                if (instance == null) {
                    instance = new ActionRepository(context);
                }
            }
        }
        return instance;
    }

    private ActionRepository(Context context) {
        this.appContext = context;
    }


    /**
     * 请求推荐行为，根据协议请求对应数据
     */
    public void requestRecommendAction(final int type, final ActionCallback callback) {
        // An empty or missing personal id means no request is sent and the else branch reports an
        // error.
        String uid = SharedPrefsHelper.getInstance(appContext).getString("personalId");
        final String channel = ChannelUtil.getChannel(appContext);

        if (!TextUtils.isEmpty(uid)) {

            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("channel", channel);
            // The signature hashes uid followed directly by channel, so both values and their
            // order affect it.
            map.put("sign", NUtil.hash(uid + channel));

            HttpClient.getInstance().getRequest(BaseUrl.statusUrl + "/recommend/recommend-action", map, new StringResponseListener() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    Logger.d("推荐行为接口--s==" + s, new Object[0]);

                    // A null bean, a non-zero code or null data all reach fallbackToDefault with
                    // null, so onDefaultRecommend may receive null data.
                    ManRecommendedActionBean bean = JsonUtil.fromJson(s, ManRecommendedActionBean.class);

                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            ManRecommendedActionBean.DataBean beanData = bean.getData();
                            if (beanData != null) {
                                String json = JsonUtil.toJson(beanData);
                                // navigation is saved before recommend is checked, so every
                                // response that carries data stores it, including responses that
                                // later fall back.
                                SharedPrefsHelper.getInstance(appContext).putInt("man_default_model", beanData.getNavigation());
                                int recommend = beanData.getRecommend();
                                String extra = beanData.getExtra();
                                // This cached JSON is kept only when onRecommendData is reached;
                                // every path through dispatchRecommend overwrites it with an empty
                                // string.
                                SharedPrefsHelper.getInstance(appContext).putString("man_recommended_action_bean", json);

                                // Value 0 goes to onDefaultRecommend without the default push; 1
                                // and 2 need extra to parse as RecommendWomenBean items, 3 as
                                // EssayQuestionBean items; 4 passes unchecked; any other value
                                // falls back. Example: recommend 3 whose extra parses to null
                                // sends the default push, then calls onDefaultRecommend.
                                switch (recommend) {
                                    case 0:
                                        // A caseInt of 0 skips the default push but still clears
                                        // the cache written just above.
                                        dispatchRecommend(beanData, callback, type, 0);
                                        break;
                                    case 1:
                                    case 2:
                                        // Only a null result leads to fallback; a non-null list,
                                        // even an empty one, reaches onRecommendData, and the list
                                        // itself is not passed on.
                                        List<RecommendWomenBean> listRecommendWomen = JsonUtil.fromJsonList(extra, RecommendWomenBean.class);
                                        if (listRecommendWomen != null) {
                                            callback.onRecommendData(type, beanData);
                                        } else {
                                            fallbackToDefault(beanData, callback, type);
                                        }
                                        break;
                                    case 3:
                                        List<EssayQuestionBean> listEssayQuestion = JsonUtil.fromJsonList(extra, EssayQuestionBean.class);
                                        if (listEssayQuestion != null) {
                                            callback.onRecommendData(type, beanData);
                                        } else {
                                            fallbackToDefault(beanData, callback, type);
                                        }
                                        break;
                                    case 4:
                                        callback.onRecommendData(type, beanData);
                                        break;
                                    default:
                                        fallbackToDefault(beanData, callback, type);
                                        break;
                                }
                            } else {
                                fallbackToDefault(null, callback, type);
                            }
                        } else {
                            fallbackToDefault(null, callback, type);
                        }
                    } else {
                        fallbackToDefault(null, callback, type);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {

                    if (response != null) {
                        Logger.d("推荐行为接口--response==" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                    } else {
                        Logger.d("推荐行为接口--e==" + e.getMessage(), new Object[0]);
                    }
                    // A failed request sends no default push; the cache is cleared and the error
                    // is reported with null data.
                    SharedPrefsHelper.getInstance(appContext).putString("man_recommended_action_bean", "");
                    callback.onRecommendError(type, null);

                }
            });
        } else {
            // This path sends no request, so the error callback runs before requestRecommendAction
            // returns.
            Logger.d("推荐行为接口--没有用户id", new Object[0]);
            SharedPrefsHelper.getInstance(appContext).putString("man_recommended_action_bean", "");
            callback.onRecommendError(type, null);
        }

    }

    /**
     * 本地逻辑处理失败后回退
     */
    private void fallbackToDefault(final ManRecommendedActionBean.DataBean bean, final ActionCallback callback, final int type) {
        dispatchRecommend(bean, callback, type, -1);
    }

    /**
     * 统一分发
     */
    private void dispatchRecommend(final ManRecommendedActionBean.DataBean bean, final ActionCallback callback, final int type, int caseInt) {
        // Only -1, which fallbackToDefault passes, triggers the push; any other value goes
        // straight to clearing the cache and notifying.
        switch (caseInt) {
            case -1:
                // 回退时通知服务端进行默认推送
                final String url = BaseUrl.statusUrl + "/recommend/default";
                // The push runs asynchronously and its result is only logged, so
                // onDefaultRecommend runs without waiting for it.
                pushDefaultRecommend(url);
                break;
            default:
                break;
        }
        SharedPrefsHelper.getInstance(appContext).putString("man_recommended_action_bean", "");
        callback.onDefaultRecommend(type, bean);
    }

    public void pushDefaultRecommend(final String url) {

        String uid = SharedPrefsHelper.getInstance(appContext).getString("personalId");

        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            // This signature covers uid alone and no channel is sent, unlike the recommend
            // request.
            map.put("sign", NUtil.hash(uid));

            HttpClient.getInstance().getRequest(url, map, new StringResponseListener() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    // Both outcomes are only logged; nothing is reported back to callers.
                    Logger.d("新用户福利,默认推送接口--url==" + url + ",s==" + s, new Object[0]);

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (response != null) {
                        Logger.d("新用户福利,默认推送接口--url==" + url + ",response==" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                    } else {
                        Logger.d("新用户福利,默认推送接口--url==" + url + ",e==" + e.getMessage(), new Object[0]);
                    }
                }
            });
        } else {
            Logger.d("新用户福利,默认推送接口--没有用户id", new Object[0]);
        }
    }


}
