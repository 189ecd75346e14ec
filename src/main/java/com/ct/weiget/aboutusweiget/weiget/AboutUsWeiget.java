/*
 * Widget that shows the app icon, name, version and a contact list, acting as the view for
 * AboutUsPresenter. Calls needing the host are forwarded to the object passed to setWidgetView.
 * initView uses a cached response less than ten minutes old and not empty, replaying it through
 * handleResult; otherwise it fetches fresh data. host and presenter are read in initView, so
 * setWidgetView and getPresenter must have run first.
 */
package com.ct.weiget.aboutusweiget.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.weiget.aboutusweiget.AboutUsView;
import com.ct.weiget.aboutusweiget.R;
import com.ct.weiget.aboutusweiget.presenter.AboutUsPresenter;
import com.ct.weiget.aboutusweiget.model.AboutUsResultBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.DeviceInfo;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

public class AboutUsWeiget extends BaseWidget implements View.OnClickListener ,AboutUsView{

    private TextView titleView;
    private AutoRelativeLayout backButton;
    /**
     * Set only by setWidgetView; every host-backed method below dereferences it.
     */
    private AboutUsWidgetCallback host;
    private RecyclerView recyclerView;
    private AboutUsPresenter presenter;

    /**
     * Looks up views from weiget_about_us, so it must run after inflateLayout.
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backButton = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        versionView = (TextView) findViewById(R.id.tv_version);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }
    private ImageView iconView;
    private TextView nameView;
    private TextView versionView;

    public AboutUsWeiget(Context context) {
        super(context);
    }

    public AboutUsWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutUsWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_about_us);
        findViews();
        titleView.setText("");
        // The version text shown here is also sent as the version parameter.
        versionView.setText(""+DeviceInfo.getInstance(getContext().getApplicationContext()).getVersionName());
        iconView.setBackground(host.getBackgroundIcon());
        nameView.setText(getAppName());

        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        String packageName = getContext().getPackageName();
        String channel = ChannelUtil.getChannel(getContext().getApplicationContext());
        long aboutTime = SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getLong("about_us_info_time");
        // Example: saved at T and opened at T+5 minutes, the gap 300000 is not over 600000 ms, so
        // the cache is used; at T+11 minutes, 660000 exceeds it and a fetch runs.
        if (System.currentTimeMillis() - aboutTime > 10*60*1000){//缓存10分钟
            presenter.fetchAboutUs(packageName,channel,versionView.getText().toString().trim());
        }else{
            String about_us_info = SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("about_us_info");
            // A timestamp that is recent but an empty stored string still falls back to a fetch.
            if (TextUtils.isEmpty(about_us_info)){
                presenter.fetchAboutUs(packageName,channel,versionView.getText().toString().trim());
            }else{
                presenter.handleResult(JsonUtil.fromJson(about_us_info, AboutUsResultBean.class));
            }
        }
    }

    @Override
    public void setWidgetView(NetCallback host) {
        // The host must implement AboutUsWidgetCallback, or the cast throws ClassCastException.
        this.host = (AboutUsWidgetCallback) host;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once and given the context through onCreate before first use.
        if (null == presenter){
            presenter = new AboutUsPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String s) {
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the title back button is handled; it forwards to the host's onBack.
        if (i == R.id.rl_title_back) {
            host.onBack();
        }
    }

    @Override
    public void onBack() {
        host.onBack();
    }

    @Override
    public Drawable getBackgroundIcon() {
        return host.getBackgroundIcon();
    }

    @Override
    public String getAppName() {
        return host.getAppName();
    }

    /**
     * Lets the presenter's failure message reach the host.
     */
    @Override
    public void showMessage(String msg) {
        host.showMessage(msg);
    }

    /**
     * 获取列表view
     */
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


}
