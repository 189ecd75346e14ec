/*
 * Settings screen widget that inflates its layout, binds each row, and routes clicks either to a
 * SettingPresenter (switch toggles, logout, group function, cache clearing) or to the
 * SettingBaseView navigator handed in through setWidgetView. It also implements SettingView, so
 * updateStates, setVoiceState, setGroupFunctionValue and resolveWidth repaint switch icons and row
 * visibility. Shared preferences supply the state read at start-up and on clicks, such as
 * personalGender, CanVoice, notifa_status and group_function_switch. The widget registers with
 * EventBus in initView and unregisters in recycle. Both presenter and mNavigator are dereferenced
 * without null checks, so getPresenter and setWidgetView must run before initView or any click.
 */
package com.tc.widget.settingwidget.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.eventbean.ClearCacheEvent;
import com.app.eventbean.ExitEvent;
import com.app.eventbean.ShowUpdatePopEvent;
import com.tc.widget.settingwidget.R;
import com.tc.widget.settingwidget.SettingView;
import com.tc.widget.settingwidget.SettingBaseView;
import com.tc.widget.settingwidget.presenter.SettingPresenter;
import com.tc.widget.settingwidget.constants.PrefKeys;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.DebouncedClickListener;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.CacheUtil;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.DeviceInfo;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every registered row and as the SettingView the presenter talks
 * to; screen-level actions are forwarded to mNavigator.
 */
public class SettingWeight extends BaseWidget implements View.OnClickListener, SettingView {

    /**
     * Assigned only in setWidgetView; every navigation method below calls through it.
     */
    private SettingBaseView mNavigator;
    /**
     * Created lazily in getPresenter; initView and onClick use it directly, so getPresenter must
     * already have run.
     */
    private SettingPresenter presenter;
    private TextView tv_title_name;
    private AutoRelativeLayout rl_title_back;
    private AutoRelativeLayout rl_change_password;
    private AutoRelativeLayout rl_notification;
    private AutoRelativeLayout rl_feedback;
    private AutoRelativeLayout rl_gang_assistant;
    private ImageView iv_gang_assistant;
    private AutoRelativeLayout rl_clear_cache;
    private TextView tv_clear_cache;
    private AutoRelativeLayout rl_check_for_updates;
    private AutoRelativeLayout rl_about_us;
    private TextView iv_exit; // 退出账号
    private ImageView iv_notifatation_status;
    /**
     * Last string returned by CacheUtil.getCacheSize; onClick checks the label text, not this
     * field, before offering to clear.
     */
    private String cache;
    private AutoRelativeLayout rl_unline_grout_pull;// Off-line group drag
    private ImageView iv_unline_grout_pull;// Off-line group drag
    private AutoRelativeLayout rl_online_grout_pull;// Online grout pull
    private ImageView iv_online_grout_pull;// Online grout pull
    private AutoRelativeLayout rl_voice_chat_switch;// Voice chat switch
    private ImageView iv_voice_chat_switch;// Voice chat switch
    private View ll_softInfo; // 软件信息显示
    private AutoRelativeLayout rl_roaming_location;
    private TextView tv_channel, tv_package, tv_version, tv_versionCode, tv_uid;
    /**
     * Click-throttle timestamps: a click is accepted only when more than 2000 ms have passed since
     * the last accepted one. For example, accepted at 10000 ms, a click at 11500 ms (diff 1500) is
     * ignored, and one at 12001 ms (diff 2001) is accepted. lastClearCheckClickTime guards the
     * check-for-updates row.
     */
    private long lastRoamingClickTime;
    private long lastClearCheckClickTime = 0;

    public SettingWeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SettingWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingWeight(Context context) {
        super(context);
    }

    private void initViews() {
        tv_title_name = findViewById(R.id.tv_title_name);
        rl_title_back = findViewById(R.id.rl_title_back);
        rl_change_password = findViewById(R.id.rl_change_password);
        rl_notification = findViewById(R.id.rl_notification);
        rl_feedback = findViewById(R.id.rl_feedback);
        rl_gang_assistant = findViewById(R.id.rl_gang_assistant);
        iv_gang_assistant = findViewById(R.id.iv_gang_assistant);
        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        tv_clear_cache = findViewById(R.id.tv_clear_cache);
        rl_check_for_updates = findViewById(R.id.rl_check_for_updates);
        rl_about_us = findViewById(R.id.rl_about_us);
        iv_exit = findViewById(R.id.iv_exit);
        iv_notifatation_status = findViewById(R.id.iv_notifatation_status);
        rl_unline_grout_pull = findViewById(R.id.rl_unline_grout_pull);
        iv_unline_grout_pull = findViewById(R.id.iv_unline_grout_pull);
        rl_online_grout_pull = findViewById(R.id.rl_online_grout_pull);
        iv_online_grout_pull = findViewById(R.id.iv_online_grout_pull);
        rl_voice_chat_switch = findViewById(R.id.rl_voice_chat_switch);
        iv_voice_chat_switch = findViewById(R.id.iv_voice_chat_switch);
        rl_roaming_location = findViewById(R.id.rl_roaming_location);
        tv_channel = findViewById(R.id.tv_channel);
        tv_package = findViewById(R.id.tv_package);
        tv_version = findViewById(R.id.tv_version);
        tv_versionCode = findViewById(R.id.tv_versionCode);
        tv_uid = findViewById(R.id.tv_uid);
        ll_softInfo = findViewById(R.id.ll_softInfo);
        // Both calls dereference the views looked up above, so they must come after the
        // findViewById calls.
        refreshNotificationIcon();
        applyGenderVisibility();
    }

    /**
     * When the stored personalGender is "1", the four group, voice and roaming rows are hidden.
     * Any other value shows three of them, restores the voice switch from CanVoice, and shows the
     * roaming row only when sendOrNo is "2".
     */
    private void applyGenderVisibility() {
        String gender = com.gardavan.util.SharedPrefsHelper.getInstance(getContext())
                .getString("personalGender");
        if ("1".equals(gender)) {
            rl_online_grout_pull.setVisibility(View.GONE);
            rl_unline_grout_pull.setVisibility(View.GONE);
            rl_voice_chat_switch.setVisibility(View.GONE);
            rl_roaming_location.setVisibility(View.GONE);
        } else {
            rl_online_grout_pull.setVisibility(View.VISIBLE);
            rl_unline_grout_pull.setVisibility(View.VISIBLE);
            rl_voice_chat_switch.setVisibility(View.VISIBLE);
            // setVoiceState can hide the voice row again when CanVoice is neither "1" nor "0". It
            // also writes the value back under CanVoice.
            setVoiceState(com.gardavan.util.SharedPrefsHelper.getInstance(getContext())
                    .getString("CanVoice"));
            if ("2".equals(com.gardavan.util.SharedPrefsHelper.getInstance(getContext())
                    .getString("sendOrNo"))) {
                rl_roaming_location.setVisibility(View.VISIBLE);
            } else {
                rl_roaming_location.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        // The layout must be inflated before initViews looks up ids. The EventBus registration
        // made here is undone in recycle.
        inflateLayout(R.layout.weight_setting);
        EventBus.getDefault().register(this);
        initViews();
        tv_title_name.setText("设置");
        tv_title_name.setVisibility(View.VISIBLE);
        rl_title_back.setVisibility(View.VISIBLE);
        // updateStates is the callback that paints the online and off-line switch icons.
        presenter.queryOnlineState();
        if ("2".equals(com.gardavan.util.SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
            // This group-function call passes an empty value and "1"; the gang-assistant toggle in
            // onClick passes a value and "2".
            presenter.updateGroupFunction("", "1");
        }
    }

    @Override
    public void setWidgetView(NetCallback mLocalCallback) {
        // The cast is unchecked, so the callback passed in must implement SettingBaseView, or a
        // ClassCastException is thrown.
        mNavigator = (SettingBaseView) mLocalCallback;
    }

    @Override
    protected void initData() {
        refreshCacheSize();
    }

    /**
     * An empty size blanks the label, and a blank label makes onClick skip the clear-cache
     * confirmation. Exceptions are only logged and leave the previous label text in place.
     */
    private void refreshCacheSize() {
        try {
            cache = CacheUtil.getCacheSize(getContext());// 获取总缓存值
            if (!TextUtils.isEmpty(cache)) {
                tv_clear_cache.setText(cache);
            } else {
                tv_clear_cache.setText("");
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.d(e.getMessage(), new Object[0]);
        }
    }

    @Override
    protected void initEvents() {
        rl_title_back.setOnClickListener(this);
        rl_change_password.setOnClickListener(this);
        rl_notification.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_check_for_updates.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        iv_exit.setOnClickListener(this);
        rl_unline_grout_pull.setOnClickListener(this);
        rl_online_grout_pull.setOnClickListener(this);
        rl_voice_chat_switch.setOnClickListener(this);
        rl_roaming_location.setOnClickListener(this);
        rl_gang_assistant.setOnClickListener(this);
        // The title uses its own DebouncedClickListener rather than this class's onClick.
        // onMultiClick reveals the software info panel.
        tv_title_name.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSoftInfo();//显示软件信息
            }
        });
    }

    //-----------------------显示软件信息---------------
    private void showSoftInfo() {
        // Nothing in this class hides the panel again once it is shown.
        ll_softInfo.setVisibility(View.VISIBLE);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(getContext().getApplicationContext());
        tv_version.setText("版本(versionName)： " + deviceInfo.getVersionName());
        tv_versionCode.setText("版本号(versionCode)：" + deviceInfo.getVersionCode());
        tv_channel.setText("渠道号：  " + ChannelUtil.getChannel(getContext()));
        tv_package.setText("包名： " + deviceInfo.getPackageName());
        tv_uid.setText("uid:  " + com.gardavan.util.SharedPrefsHelper.getInstance(getContext()).getString("personalId"));
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation means repeated calls return the same presenter, and onCreate runs once.
        if (presenter == null) {
            presenter = new SettingPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    // -----------------点击事件---------------
    @Override
    public void onClick(View v) {
        // Dispatch is by view id; only the rows registered in initEvents reach this method.
        if (v.getId() == R.id.rl_title_back) {//返回
            close();
        } else if (v.getId() == R.id.rl_change_password) {// 密码修改
            openChangePassword();
        } else if (v.getId() == R.id.rl_notification) {// 提示音
            startRing();
        } else if (v.getId() == R.id.rl_feedback) {// 提交反馈信息

            openWebPage(com.gardavan.util.SharedPrefsHelper.getInstance(getContext()).getString("feedback_url"), "1");
        } else if (v.getId() == R.id.rl_clear_cache) {
            // A blank size label means there is nothing to clear, so no confirmation is shown.
            if (!TextUtils.isEmpty(tv_clear_cache.getText().toString().trim())) {
                showConfirm("是否清除缓存数据？");
            }
        } else if (v.getId() == R.id.rl_check_for_updates) {//检查更新
            // When accepted, the click sets isVersion, posts ShowUpdatePopEvent(true) and closes
            // the screen.
            if (System.currentTimeMillis() - lastClearCheckClickTime > 2000) {
                lastClearCheckClickTime = System.currentTimeMillis();
                com.gardavan.util.SharedPrefsHelper.getInstance(getContext()).putBoolean("isVersion", true);
                EventBus.getDefault().post(new ShowUpdatePopEvent(true));
                close();
            }
        } else if (v.getId() == R.id.rl_about_us) {//关于我们
            openAboutUs();
        } else if (v.getId() == R.id.iv_exit) {//退出登录
            if (System.currentTimeMillis() - lastExitClickTime > 2000) {
                lastExitClickTime = System.currentTimeMillis();
                // IS_EIXT is stored before the logout request starts.
                com.gardavan.util.SharedPrefsHelper.getInstance(getContext().getApplicationContext()).putBoolean("IS_EIXT", true);
                logout();
            }
        } else if (v.getId() == R.id.rl_online_grout_pull) {// 在线抢群开关
            // These three branches do not flip their icons here; the icons change only through
            // updateStates and setVoiceState.
            presenter.toggleOnline();
        } else if (v.getId() == R.id.rl_unline_grout_pull) {// 离线抢群开关
            presenter.toggleUnline();
        } else if (v.getId() == R.id.rl_voice_chat_switch) {// 语音交友开关
            presenter.toggleVoice();
        } else if (v.getId() == R.id.rl_roaming_location) {// 漫游定位
            if (System.currentTimeMillis() - lastRoamingClickTime > 2000) {
                lastRoamingClickTime = System.currentTimeMillis();
                openRoamingLocation();
            }
        } else if (v.getId() == R.id.rl_gang_assistant) {// 帮派助手
            // Flips the stored group_function_switch value: "0" is sent as "1" and "1" as "0", and
            // any other non-empty value is sent unchanged. The preference itself is not rewritten
            // here. An empty value hides the row instead of sending anything.
            String isOpen = SharedPrefsHelper.getInstance(getContext()).getString("group_function_switch");
            if (!TextUtils.isEmpty(isOpen)) {
                // 切换开关状态
                switch (isOpen) {
                    case "0":
                        isOpen = "1";
                        break;
                    case "1":
                        isOpen = "0";
                        break;
                }
                presenter.updateGroupFunction(isOpen, "2");
            } else {
                rl_gang_assistant.setVisibility(View.GONE);
            }
        }
    }

    //--------------退出登录请求接赋值---------------
    private void logout() {
        // Sends the stored personalId, a fixed "2" and the channel to presenter.exit. The
        // ExitEvent handler reaches this method too, without the 2000 ms throttle.
        String uid = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
        String pkg = ChannelUtil.getChannel(getContext().getApplicationContext());
        presenter.exit(uid, "2", pkg);
    }

    @Override
    public void openChangePassword() {
        mNavigator.openChangePassword();
    }

    @Override
    public void openAboutUs() {
        mNavigator.openAboutUs();
    }

    @Override
    public void showConfirm(String msg) {
        mNavigator.showConfirm(msg);
    }

    @Override
    public void showError(String msg) {
        mNavigator.showError(msg);
    }

    @Override
    public void close() {
        mNavigator.close();
    }

    @Override
    public void onExitSuccess() {
        mNavigator.onExitSuccess();
    }

    @Override
    public void openWebPage(String url, String type) {
        mNavigator.openWebPage(url, type);
    }

    // 漫游定位开关
    @Override
    public void openRoamingLocation() {
        mNavigator.openRoamingLocation();
    }

    @Override
    public void setVoiceState(String cantalk) {
        // "1" selects kaiguan_hui and "0" selects kaiguan_liang; any other value hides the voice
        // row. The value is then saved under CanVoice, where applyGenderVisibility reads it next
        // time.
        switch (cantalk) {
            case "1":
                iv_voice_chat_switch.setImageResource(R.drawable.kaiguan_hui);
                break;
            case "0":
                iv_voice_chat_switch.setImageResource(R.drawable.kaiguan_liang);
                break;
            default:
                rl_voice_chat_switch.setVisibility(View.GONE);
                break;
        }
        SharedPrefsHelper.getInstance(getContext()).putString("CanVoice", cantalk);
    }

    @Override
    public void resolveWidth(int visiable) {
        // The argument goes straight to setVisibility on the gang-assistant row, so it should be
        // View.VISIBLE, INVISIBLE or GONE.
        rl_gang_assistant.setVisibility(visiable);
    }

    @Override
    public void setGroupFunctionValue(String value) {
        // An empty value hides the row. "0" shows kaiguan_liang, "1" shows kaiguan_hui, and any
        // other value hides the row. This method never sets the row back to VISIBLE; only
        // resolveWidth can.
        if (TextUtils.isEmpty(value)) {
            rl_gang_assistant.setVisibility(View.GONE);
        } else {
            switch (value) {
                case "0":
                    iv_gang_assistant.setImageResource(R.drawable.kaiguan_liang);
                    break;
                case "1":
                    iv_gang_assistant.setImageResource(R.drawable.kaiguan_hui);
                    break;
                default:
                    rl_gang_assistant.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void startRing() {
        // When notifa_status is 0, this calls presenter.loadConfig and shows kaiguan_hui;
        // otherwise it shows kaiguan_liang. refreshNotificationIcon maps the same stored values
        // the other way round. mNavigator.startRing runs in both cases.
        if (SharedPrefsHelper.getInstance(getContext()).getInt("notifa_status") == 0) {//1关闭0打开
            presenter.loadConfig();
            iv_notifatation_status.setImageResource(R.drawable.kaiguan_hui);
        } else {
            iv_notifatation_status.setImageResource(R.drawable.kaiguan_liang);
        }
        mNavigator.startRing();
    }

    public void refreshData() {
        // Clears through the presenter only; this method does not refresh the cache size label.
        presenter.clearCache();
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
    public void requestDataFail(String msg) {
    }

    public void refreshNotificationIcon() {
        // A notifa_status of 0 shows kaiguan_liang, and any other value shows kaiguan_hui.
        // initViews calls this, and it is public so the icon can be repainted after the preference
        // changes.
        if (com.gardavan.util.SharedPrefsHelper.getInstance(getContext()).getInt(
                "notifa_status") == 0) {//1关闭0打开
            iv_notifatation_status.setImageResource(R.drawable.kaiguan_liang);
        } else {
            iv_notifatation_status.setImageResource(R.drawable.kaiguan_hui);
        }
    }

    @Override
    public void updateStates(int clothstate,int clothgroup) {
        // A value other than STATE_ON or STATE_OFF, for example -1, leaves that icon unchanged.
        // clothstate drives the off-line row icon and clothgroup drives the online row icon.
        if (clothstate == PrefKeys.STATE_ON) {
            iv_unline_grout_pull.setImageResource(R.drawable.kaiguan_liang);
        } else if (clothstate == PrefKeys.STATE_OFF) {
            iv_unline_grout_pull.setImageResource(R.drawable.kaiguan_hui);
        }
        if (clothgroup == PrefKeys.STATE_ON) {
            iv_online_grout_pull.setImageResource(R.drawable.kaiguan_liang);
        } else if (clothgroup == PrefKeys.STATE_OFF) {
            iv_online_grout_pull.setImageResource(R.drawable.kaiguan_hui);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Unregistering pairs with the register call in initView, so a recycled widget stops
        // receiving ClearCacheEvent and ExitEvent.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClearCacheEvent event) {
        String cache = event.getCache();
        // The success message appears for every ClearCacheEvent, but the size label is re-read
        // only when getCache() returns "ok".
        showError("清除成功");
        if ("ok".equals(cache)) {
            refreshCacheSize();
        }
    }

    /**
     * Throttle timestamp for the exit row. It starts at 0, so the first exit click is always
     * accepted.
     */
    private long lastExitClickTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ExitEvent event) {
        // Runs the same logout request as the exit row, but without the click throttle and without
        // setting IS_EIXT.
        if (event.isExit()) {
            logout();
        }
    }


}
