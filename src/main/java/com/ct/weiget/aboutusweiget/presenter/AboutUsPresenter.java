/*
 * Connects the widget to the network call. fetchAboutUs hands off to AboutUsRequest, which calls
 * back handleResult with the parsed response or handleFailure on error. handleResult caches a
 * successful response with its time, turns phone and qq lists into rows and installs a new adapter
 * on the view's RecyclerView. The widget also calls handleResult directly with cached JSON.
 * onCreate must run before handleResult, since it supplies the context used for prefs and the
 * adapter.
 */
package com.ct.weiget.aboutusweiget.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.ct.weiget.aboutusweiget.AboutUsView;
import com.ct.weiget.aboutusweiget.R;
import com.ct.weiget.aboutusweiget.adapter.AboutUsAdapter;
import com.ct.weiget.aboutusweiget.request.AboutUsRequest;
import com.ct.weiget.aboutusweiget.model.AboutUsBean;
import com.ct.weiget.aboutusweiget.model.AboutUsResultBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutUsPresenter extends BasePresenter {
    private final AboutUsView view;
    private Context context;
    private AboutUsRequest request;
    private AboutUsAdapter adapter;

    public AboutUsPresenter(AboutUsView view) {
        this.view = view;
        // The request keeps this presenter so it can report success or failure back.
        request = new AboutUsRequest(this);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }


    /**
     * 关于我们 获取
     */
    public void fetchAboutUs(String packageName, String channel, String version) {
        request.requestAboutUs(packageName,channel,version);
    }

    /**
     * 关于我们 信息 数据
     */
    public void handleResult(AboutUsResultBean response) {
        // Success needs a non-null response, code 1 and non-null data; any other case goes to
        // handleFailure.
        if (null != response) {
            int code = response.getCode();
            if (1 == code) {
                AboutUsResultBean.DataBean data = response.getData();
                if (null != data) {
                    // The response and current time are written on each success, including a
                    // replay of cached JSON, which resets the stored time.
                    SharedPrefsHelper.getInstance(context.getApplicationContext()).putString("about_us_info",JsonUtil.toJson(response));
                    SharedPrefsHelper.getInstance(context.getApplicationContext()).putLong("about_us_info_time",System.currentTimeMillis());//缓存10分钟
                    // Phone rows (type "1") come first, then qq rows (type "2"): two phones and
                    // one qq give three rows in that order.
                    ArrayList<AboutUsBean> beanArrayList = new ArrayList<>();
                    List<String> phone = data.getPhone();
                    if (null != phone && phone.size() > 0) {
                        for (int i = 0; i < phone.size(); i++) {
                            AboutUsBean bean = new AboutUsBean("1",phone.get(i));
                            beanArrayList.add(bean);
                        }
                    }

                    List<String> qq = data.getQq();
                    if (null != qq && qq.size() > 0) {
                        for (int i = 0; i < qq.size(); i++) {
                            AboutUsBean bean = new AboutUsBean("2",qq.get(i));
                            beanArrayList.add(bean);
                        }
                    }
                    showItems(beanArrayList);
                }else{
                    handleFailure();//失败
                }
            }else{
                handleFailure();//失败
            }
        }else{
            handleFailure();//失败
        }
    }

    /**
     * 显示数据
     */
    private void showItems(ArrayList<AboutUsBean> beanArrayList) {
        // A new adapter and single-column vertical grid are set on each call, replacing any
        // earlier list.
        adapter = new AboutUsAdapter(R.layout.item_about_us,beanArrayList,context);
        GridLayoutManager layoutManager = new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
        view.getRecyclerView().setLayoutManager(layoutManager);
        view.getRecyclerView().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * 关于我们 获取失败
     */
    public void handleFailure() {
        // Reports failure through the view's showMessage with an empty string.
        view.showMessage("");
    }



}
