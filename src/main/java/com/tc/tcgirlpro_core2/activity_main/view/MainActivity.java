/*
 * Hosts the main tabbed screen. It builds five tab fragments and hands them to a MainPresenter,
 * which swaps them into the R.id.relative_layout_main_activity container when the bottom radio
 * buttons are clicked. It also reacts to EventBus events with popups, dialogs and the
 * incoming-call screen. onCreate starts three self-repeating jobs on two Handlers: a location
 * upload every 60 s, a login check every 20 s, and an unread-count refresh every second that also
 * retries the Hyphenate chat login while the shared connected flag is false. onDestroy removes
 * everything pending on both Handlers. Nearly every branch reads SharedPrefsHelper values, chiefly
 * personalGender and personalId.
 */
package com.tc.tcgirlpro_core2.activity_main.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.app.advertisement.manager.AdConfigLoader;
import com.app.eventbean.BindingPhoneEvent;
import com.app.eventbean.HartbeatPackageEvent;
import com.app.eventbean.LoginRefreshBean;
import com.app.eventbean.ManRecommendedOneClickGreetingEvent;
import com.app.eventbean.MineRedPointEvent;
import com.app.eventbean.NearTheMapEvent;
import com.app.eventbean.RefreshMessageBean;
import com.app.eventbean.ShowUpdatePopEvent;
import com.app.eventbean.StartVoiceWaitEvent;
import com.app.util.AdStatsApi;
import com.app.util.DateUtil;
import com.app.util.NUtil;
import com.app.util.StatusReporter;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.bean.SensitiveWordBean;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.account.HuanxinCallbacks;
import com.tc.tcgirlpro_core2.account.HuanxinManager;
import com.tc.tcgirlpro_core2.account.NotificationHelper;
import com.tc.tcgirlpro_core2.activity.ChatActivity;
import com.tc.tcgirlpro_core2.activity.ManRecommendedOneClickGreetingFragment;
import com.tc.tcgirlpro_core2.activity.voice_communication.VoiceCommunicationActivity;
import com.tc.tcgirlpro_core2.activity_main.contract.MainPresenter;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.tcgirlpro_core2.bean.LoginHuanXinBean;
import com.tc.tcgirlpro_core2.dialog.NotifyPopup;
import com.tc.tcgirlpro_core2.dialog.UpdatePopup;
import com.tc.tcgirlpro_core2.dialog.UserInfoPopup;
import com.tc.tcgirlpro_core2.module.fragment_home.Fragment_fate;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.BindingPhoneActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.UserInfoActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.fragments.MineSwitchFragment;
import com.tc.tcgirlpro_core2.module.fragment_voice.view.VoiceChatFragment;
import com.tc.tcgirlpro_core2.module.message.MessageFragment;
import com.tc.tcgirlpro_core2.module.nearby.NearTheMapFragment;
import com.tc.tcgirlpro_core2.module.nearby.NearbyFragment;
import com.tc.tcgirlpro_core2.service.UpdateService;
import com.tc.tcgirlpro_core2.service.pushservice.GTPushService;
import com.tc.tcgirlpro_core2.service.pushservice.GeTuiIntentService;
import com.tc.widget.man_recommended_action_widget.repository.ActionRepository;
import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;
import com.tc.widget.voicecallwidget.model.AgoraInfoBean;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.network.DownloadListener2;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.state.UserStateManager;
import com.gardavan.ui.BaseActivity;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.ConfirmDialog;
import com.gardavan.util.Constants;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.MessagePopBean;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.NewUserBenefitsDialog;
import com.gardavan.util.NotifinationMessageBean;
import com.gardavan.util.NotificationPermissionUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.TimeUtil;
import com.gardavan.util.TwoButtonDialog;
import com.gardavan.utilbean.UpdateLocationBean;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;
import com.umeng.analytics.MobclickAgent;
import com.widget.updateversionwidget.modle.VersionDataBean;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainView. The presenter gets the fragments, the container id, fresh transactions and
 * contexts from this class, and calls back into showVersionUpdate, showMainPage, showMessage and
 * showCallInvite.
 */
public class MainActivity extends BaseActivity implements MainView {
    /**
     * Created in initFragments, so anything that touches it must run after initFragments in
     * onCreate. loginCheckRunnable, the tab listeners and initLocation all depend on that order.
     */
    private MainPresenter presenter;

    @BindView(R.id.rdoBtn_fujin_main)
    RadioButton rdoBtnFujinMain;
    @BindView(R.id.rdoBtn_wode_main)
    RadioButton rdoBtnWodeMain;
    @BindView(R.id.rdoBtn_xiaoxi_main)
    RadioButton rdoBtnXiaoxiMain;
    @BindView(R.id.rdoBtn_yuanfen_main)
    RadioButton rdoBtnYuanfenMain;
    /**
     * Looked up with findViewById in onCreate instead of through a ButterKnife binding, so it is
     * null until that line has run.
     */
    private RadioButton rdoBtnVoicechatMain;
    @BindView(R.id.relative_layout_main_activity)
    FrameLayout relativeLayoutMainActivity;
    @BindView(R.id.del_layout)
    LinearLayout delLayout;
    @BindView(R.id.home_radiogroup)
    RadioGroup homeRadiogroup;
    @BindView(R.id.tvMsgCount)
    TextView tvMsgCount;//消息总数

    private Context context;
    private Fragment_fate fateFragment;

    /**
     * The second tab. initFragments picks NearTheMapFragment or NearbyFragment for it from
     * sendOrNo and personalGender.
     */
    private Fragment contentFragment;
    private MessageFragment secondaryFragment;
    /**
     * The Hyphenate conversation list used as the third tab for gender value "1"; getFragmentThree
     * returns secondaryFragment for any other value.
     */
    private EaseConversationListFragment conversationListFragment;
    private MineSwitchFragment mineFragment;
    private VoiceChatFragment voiceFragment;
    private ConfirmDialog bindingDialog;


    /**
     * Makes onWindowFocusChanged call refreshHomeData on the first focus gain only.
     */
    private boolean firstFocus = true;
    /**
     * Mirrors window focus; displayMessagePop and displayNewUserPop show their popups only while
     * it is true.
     */
    private boolean windowFocused = false;
    private UserInfoPopup messagePop;
    private NotifyPopup newUserPop;
    private TextView pointView;

    /**
     * Runs locationRunnable and loginCheckRunnable. Any Message delivered to it resets the static
     * isMessageBusy flag.
     */
    Handler uiHandler = new Handler() {//主线程消息接收

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            isMessageBusy = false;
        }
    };
    /**
     * Replaced on every showVersionUpdate call and read by permissionListener to get the download
     * URL once storage permission is granted.
     */
    private VersionDataBean.DataBean updateData;
    private UpdatePopup updatePop;

    /**
     * Set by connectionListener; while it is false, unreadCountRunnable calls loginHuanXin every
     * second.
     */
    private boolean connected = false;

    /**
     * Also passed to the presenter's constructor. It runs the unread-count loop and the 5-second
     * auto-dismiss jobs.
     */
    Handler delayHandler = new Handler();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // First location upload comes 10 s after creation; from then on locationRunnable reposts
        // itself every 60 s.
        uiHandler.postDelayed(locationRunnable, 10 * 1000);
        // Binding must happen before initFragments and the listener setup, which use the bound
        // views.
        ButterKnife.bind(this);
        rdoBtnVoicechatMain = (RadioButton) findViewById(R.id.rdoBtn_voicechat_main);
        pointView = (TextView) findViewById(R.id.tv_point);
        context = this;
        // Must come before initTabListeners, selectDefaultTab and the queued runnables, because
        // this is where presenter is created.
        initFragments();
        saveDefaultPerson();
        //推送集成
        initPush();
        //底部tab点击监听
        initTabListeners();
        reportUserActive();

        //获取敏感词
        loadSensitiveWord();
        updateMinePoint();

        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++)
            list.add("你好");

        String answer = "";
        for (int i = 0; i < list.size(); i++){
            answer = list.get(i) + "|";
        }
        Logger.d("answers---" + answer, new Object[0]);
        // Paired with removeConnectionListener in onDestroy so the listener does not outlive the
        // activity.
        EMClient.getInstance().addConnectionListener(connectionListener);

        // The first unread-count refresh runs after 1 s and then repeats every second.
        delayHandler.postDelayed(unreadCountRunnable, 1000);

        // Restored from prefs so the notification-permission check in onResume can move forward
        // across launches.
        permissionState = SharedPrefsHelper.getInstance(getApplicationContext()).getInt("requestNotificationBarPermission");

        // Posted without delay, so the first login check runs right after onCreate returns, then
        // every 20 s.
        uiHandler.post(loginCheckRunnable);

        selectDefaultTab();
        showRecommendAction();

        // firstRegister set to "1" marks that ads were fetched once. Only a launch that finds no
        // "1" fetches ads for personalId, and it stores "1" first so later launches skip the
        // fetch.
        if (!"1".equals(SharedPrefsHelper.getInstance(this).getString("firstRegister"))) {
            SharedPrefsHelper.getInstance(this).putString("firstRegister", "1");
            AdConfigLoader.getInstance().fetchAds(this, SharedPrefsHelper.getInstance(this).getString("personalId"));
            Logger.d("FIRSTREGIRST++++" + SharedPrefsHelper.getInstance(this).getString("firstRegister"), new Object[0]);
        }
        initLocation();
    }

    /**
     * Time of the last accepted StartVoiceWaitEvent. Events arriving within 500 ms of it are
     * dropped.
     */
    private long lastVoiceWaitTime;

    /**
     * Runs only for gender value "1" and only when a ManRecommendedActionBean.DataBean JSON is
     * cached under man_recommended_action_bean. recommend 2 adds the greeting fragment, recommend
     * 4 shows the benefits dialog, and any other value does nothing. Clearing the cached JSON to
     * "" is what stops the action from showing again on the next launch.
     */
    private void showRecommendAction() {
        if ("1".equals(SharedPrefsHelper.getInstance(getAppContext()).getString("personalGender"))) {
            String json = SharedPrefsHelper.getInstance(getAppContext()).getString("man_recommended_action_bean");
            if (!TextUtils.isEmpty(json)) {
                ManRecommendedActionBean.DataBean bean = JsonUtil.fromJson(json, ManRecommendedActionBean.DataBean.class);
                if (bean != null) {
                    switch (bean.getRecommend()) {
                        case 2://一键打招呼
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            // Looking the fragment up by tag first keeps a second greeting
                            // fragment from being added, for example when the FragmentManager has
                            // restored the earlier one.
                            Fragment dialog = supportFragmentManager.findFragmentByTag("man_recommended_action_bean_key");
                            if (dialog == null) {
                                dialog = new ManRecommendedOneClickGreetingFragment();
                                Bundle arguments = new Bundle();
                                // The extra travels as a Serializable under the same key that
                                // serves as the fragment tag.
                                arguments.putSerializable("man_recommended_action_bean_key", bean.getExtra());
                                dialog.setArguments(arguments);
                                // Added into the tab container, so it sits on top of whichever tab
                                // fragment is showing. The ManRecommendedOneClickGreetingEvent
                                // handler removes it later by the same tag.
                                supportFragmentManager.beginTransaction().add(getContainerId(), dialog, "man_recommended_action_bean_key").commit();
                            }
                            break;
                        case 4://新人福利
                            final NewUserBenefitsDialog benefitsDialog = new NewUserBenefitsDialog(getContext());
                            // Sends the default-recommend request to the welfare-windows path
                            // before the dialog appears.
                            ActionRepository.getInstance(getAppContext()).pushDefaultRecommend(BaseUrl.statusUrl + "/recommend/welfare-windows");
                            benefitsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Clears the cached action when the dialog is dismissed,
                                    // whether by the user or by the 5-second job below.
                                    SharedPrefsHelper.getInstance(getAppContext()).putString("man_recommended_action_bean", "");
                                }
                            });
                            benefitsDialog.show();
                            // After 5000 ms this clears the cached action and dismisses the
                            // dialog, so it never stays up longer than that.
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPrefsHelper.getInstance(getAppContext()).putString("man_recommended_action_bean", "");
                                    if (benefitsDialog != null || benefitsDialog.isShowing()) {
                                        benefitsDialog.dismiss();
                                    }
                                }
                            }, 5 * 1000);
                            break;
                    }
                }
            }
        }
    }


    /**
     * 判断是否开之通知栏权限
     */
    private void checkNotifyPermission() {
        // Checks only on API 19 and above; the dialog appears only when NotificationPermissionUtil
        // reports notifications disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!NotificationPermissionUtil.isNotificationEnabled(this))
                showPermissionDialog();
        }
    }

    /**
     * The positive button opens this app's system details page with request code 0. That result
     * reaches onActivityResult, which forwards it to the fifth-tab fragment. The negative button
     * only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("我们需要您的（通知栏权限），否则您有可能收不到TA的消息通知")
                .setPositiveButton("好，去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

        // The button is fetched after show() because AlertDialog creates its buttons only when it
        // is shown; before that, getButton returns null.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_font_999999));
    }


    /**
     * Progress counter for the notification prompt. When it is 0, onResume stores 1. When it is 1,
     * onResume moves it to 2 in memory only and runs the check. So if prefs hold 1, the next
     * launch checks on its first resume.
     */
    private int permissionState = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Logs in to chat on every resume, in addition to the retries from unreadCountRunnable.
        loginHuanXin();
        if (permissionState == 0) {
            permissionState++;
            SharedPrefsHelper.getInstance(getApplicationContext()).putInt("requestNotificationBarPermission", permissionState);
        } else if (permissionState == 1) {
            permissionState++;
            checkNotifyPermission();
        }
    }

    private void updateMinePoint() {
        // Shows the mine-tab red dot for gender value "2" unless the isFirstRegister flag is true.
        // MineRedPointEvent changes it afterwards.
        if (!SharedPrefsHelper.getInstance(context).getBoolean("isFirstRegister") && "2".equals(SharedPrefsHelper.getInstance(this).getString("personalGender"))) {
            pointView.setVisibility(View.VISIBLE);
        }
    }


    private void initPush() {
        // Initialises the Getui push SDK with both service classes, then enables push only when
        // notifa_status is 0; any other stored value turns push off.
        TcGirlproApplication.triggerStatusCheck();
        //推送集成
        PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
        // 注册接收消息类
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
        if (SharedPrefsHelper.getInstance(this).getInt("notifa_status") == 0) {
            PushManager.getInstance().turnOnPush(this);
        } else {
            PushManager.getInstance().turnOffPush(this);
        }
    }

    /**
     * Evaluated when the object is constructed. The sensitive-word file is downloaded into this
     * folder as milian.txt.
     */
    private String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/external_storage_root";

    //底部tab点击监听
    private void initTabListeners() {


        // The first tab is checked by hand after the presenter switches to it. Every other tab's
        // listener explicitly unchecks this button.
        rdoBtnYuanfenMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFirstTabSelected(rdoBtnYuanfenMain);
                rdoBtnYuanfenMain.setChecked(true);

            }
        });
        rdoBtnFujinMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The second tab goes through showMainPage, which the presenter can also call
                // through MainView.
                showMainPage();

            }
        });
        rdoBtnXiaoxiMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showThirdTab();
                rdoBtnYuanfenMain.setChecked(false);


            }
        });
        rdoBtnWodeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showFifthTab();
                rdoBtnYuanfenMain.setChecked(false);

            }
        });
        rdoBtnVoicechatMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a Umeng event before switching. Gender "1" with Personal_VIP "1" logs
                // nanvip_yl, gender "1" without it logs nan_yl, and any other gender logs nv_yl.
                if ("1".equals(SharedPrefsHelper.getInstance(MainActivity.this).getString("personalGender"))) {
                    if ("1".equals(SharedPrefsHelper.getInstance(MainActivity.this).getString("Personal_VIP"))) {
                        MobclickAgent.onEvent(MainActivity.this, "nanvip_yl");
                    } else {
                        MobclickAgent.onEvent(MainActivity.this, "nan_yl");
                    }
                } else {
                    MobclickAgent.onEvent(MainActivity.this, "nv_yl");
                }

                presenter.showFourthTab();
                rdoBtnYuanfenMain.setChecked(false);


            }
        });
    }

    @Override
    public void showMainPage() {
        // For gender value "1", a NearTheMapEvent("1") is posted before the switch and the
        // second-tab button is checked explicitly. Other genders only switch tabs.
        if ("1".equals(SharedPrefsHelper.getInstance(getAppContext()).getString("personalGender"))) {
            EventBus.getDefault().post(new NearTheMapEvent("1"));
            presenter.showSecondTab();
            rdoBtnYuanfenMain.setChecked(false);
            rdoBtnFujinMain.setChecked(true);
        } else {
            presenter.showSecondTab();
            rdoBtnYuanfenMain.setChecked(false);

        }
    }

    /**
     * 默认tab选择
     */
    private void selectDefaultTab() {
        // Gender value "2" forces defaultTab to 1, which falls to the default case. Other users
        // use man_default_model: 2 checks the second tab, and 0, 1 or anything else checks the
        // first. setChecked does not fire the click listeners, so this changes only the buttons'
        // state, not the fragment shown.
        int defaultTab = 0;
        if ("2".equals(SharedPrefsHelper.getInstance(getAppContext()).getString("personalGender"))) {
            defaultTab = 1;
        } else {
            defaultTab = SharedPrefsHelper.getInstance(getAppContext()).getInt("man_default_model");
        }
        switch (defaultTab) {
            case 2:
                rdoBtnFujinMain.setChecked(true);
                break;
            default:
                rdoBtnYuanfenMain.setChecked(true);
                break;
        }

    }

    private void initFragments() {
        fateFragment = new Fragment_fate();
        String personalGender = SharedPrefsHelper.getInstance(getAppContext()).getString("personalGender");
        String sendOrNo = SharedPrefsHelper.getInstance(getAppContext()).getString("sendOrNo");
        // The map fragment is chosen only when sendOrNo is "2" and gender is "1"; every other
        // combination gets NearbyFragment.
        if ("2".equals(sendOrNo)) {
            if ("1".equals(personalGender)) {
                contentFragment = new NearTheMapFragment();
            } else {
                contentFragment = new NearbyFragment();

            }

        } else {
            contentFragment = new NearbyFragment();

        }


        secondaryFragment = new MessageFragment();
        conversationListFragment = new EaseConversationListFragment();
        mineFragment = new MineSwitchFragment();
        voiceFragment = new VoiceChatFragment();

        //关联fragment
        presenter = new MainPresenter(this, delayHandler);
        presenter.initFragments();
        // Tapping a conversation opens ChatActivity with the conversation id as the userId extra.
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                startActivity(new Intent(MainActivity.this, ChatActivity.class)
                        .putExtra("userId", conversation.conversationId()));

            }
        });

        DateUtil.trackAppOpen(getApplicationContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        // Also copies focus into the static TcGirlproApplication.isPushEnabled, so that flag
        // follows this window's focus.
        TcGirlproApplication.isPushEnabled = hasFocus;
        if (hasFocus && firstFocus) {
            firstFocus = false;
            // presenter.attachView runs here once; later runs come only from ShowUpdatePopEvent.
            refreshHomeData();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Context getAppContext() {
        // Most prefs reads in this class go through this application context.
        return getContext().getApplicationContext();
    }

    @Override
    public void showMessage(String msg) {
        // A new dialog is built only when none is showing, so calls made while one is visible are
        // dropped.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = new TwoButtonDialog(this);
            tipDialog.setMessage(msg);
            tipDialog.setCancelButton("取消", new TwoButtonDialog.CancelListener() {
                @Override
                public void onCancel() {
                    tipDialog.dismiss();

                }
            });
            tipDialog.setConfirmButton("确定", new TwoButtonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    tipDialog.dismiss();

                    // checkNetwork returns true when there is no connection, after showing a
                    // toast. So UserInfoActivity opens only when a network is available.
                    boolean isNetwork = checkNetwork();

                    if (!isNetwork) {
                        startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
                    }
                }
            });

            tipDialog.show();

        }

    }

    private TwoButtonDialog tipDialog;

    private boolean checkNetwork() {
        boolean isNetwork = false;
        // Returns true, and shows the no-internet toast, when NetworkUtil reports no network;
        // returns false otherwise.
        if (!NetworkUtil.isNetworkAvailable(getContext().getApplicationContext())) {
            showError(getString(R.string.no_internet));
            isNetwork = true;
        }
        return isNetwork;
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public Fragment getFragmentOne() {
        return fateFragment;
    }

    @Override
    public Fragment getFragmentTwo() {
        return contentFragment;
    }

    @Override
    public Fragment getFragmentThree() {
        // Reads the gender on every call, so the third tab depends on the stored value at the time
        // of the call, not at startup.
        return "1".equals(SharedPrefsHelper.getInstance(this).getString("personalGender")) ? conversationListFragment

                : secondaryFragment;
    }

    @Override
    public Fragment getFragmentFour() {
        return voiceFragment;
    }

    @Override
    public Fragment getFragmentFive() {
        return mineFragment;
    }

    @Override
    public int getContainerId() {
        return R.id.relative_layout_main_activity;
    }

    @Override
    public FragmentTransaction getFragmentTransaction() {
        // Each call starts a new transaction, which the caller has to commit.
        return getSupportFragmentManager().beginTransaction();
    }

    public void refreshHomeData() {
        // Called on first window focus and again from ShowUpdatePopEvent.
        presenter.attachView();
    }

    @Override
    public void showVersionUpdate(final VersionDataBean versionData) {
        // Posts LoginRefreshBean(false) before the update popup is handled.
        EventBus.getDefault().post(new LoginRefreshBean(false));
        updateData = versionData.getData();
        // The popup is built only on the first call, with that call's data, and reused afterwards.
        // updateData, however, is replaced every time, and the download uses updateData.
        if (updatePop == null)
            updatePop = new UpdatePopup(this, R.layout.popup_update, versionData.getData());
        if (!updatePop.isShowing()) {
            updatePop.show(false, relativeLayoutMainActivity, 0, 0);
        }
        // The listener is set again on every call, so it always refers to the latest versionData.
        updatePop.setListener(new UpdatePopup.OnVersionSelectListener() {
            @Override
            public void onSelect(int id) {
                switch (id) {
                    case R.id.iv_update:
                        requestUpdatePermission();
                        break;
                    case R.id.iv_close:
                        // When the response code is 3, the close button leaves the popup showing.
                        if (versionData.getCode() != 3)
                            updatePop.dismiss();
                        break;
                }
            }
        });
    }

    private void requestUpdatePermission() {
        // Asks for storage permission under request code 1001 and shows the library's rationale
        // dialog when the system asks for one.
        AndPermission.with(this).requestCode(1001)
                .permission(Permission.STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(context, rationale).show();
                    }
                }).start();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            switch (requestCode) {
                case 1001:
                    // The update service starts only when request code is 1001,
                    // TimeUtil.getElapsedSeconds() exceeds 45 and updateData has been set. In any
                    // other case the grant does nothing.
                    if (TimeUtil.getElapsedSeconds() > 45) {
                        if (updateData != null) {
                            Intent intent = new Intent(context, UpdateService.class);
                            intent.putExtra("update_url", updateData.getDownurl());
                            context.startService(intent);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Only a permanent denial opens the settings dialog, with request code 300; an
            // ordinary denial is ignored.
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MainActivity.this, 300).show();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messagePop != null && messagePop.isShowing()) {
            messagePop.dismiss();
            messagePop = null;
        }
        if (newUserPop != null && newUserPop.isShowing()) {
            newUserPop.dismiss();
            newUserPop = null;
        }
        if (uiHandler != null) {
            // Removing all callbacks stops the location, login-check and unread-count loops and
            // the pending 5-second dismiss jobs. Nulling the Handlers keeps them from being reused
            // after destruction.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        // Exists only for gender value "2", since initLocation creates it only then.
        if (locationClient != null) {
            locationClient.onDestroy();
        }

        if (presenter != null)
            presenter.releaseAgora();

        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    private void reportUserActive() {
        // Sends channel, gender and personalId as form fields to the user-active path through
        // AdStatsApi.
        Map<String, String> params = new HashMap<>();
        String channel = ChannelUtil.getChannel(this);
        params.put(Constants.channelKey, channel);
        String personalGender = SharedPrefsHelper.getInstance(MainActivity.this).getString("personalGender");
        params.put(Constants.sexKey, personalGender);
        String personalId = SharedPrefsHelper.getInstance(MainActivity.this).getString("personalId");
        params.put(Constants.useridKey, personalId);
        AdStatsApi.getInstance().postAdEvent("/v1/form/data_useractive", params);
    }

    private void loginHuanXin() {
        String username = SharedPrefsHelper.getInstance(this).getString("personalId");
        String password = SharedPrefsHelper.getInstance(this).getString("personalPwd");

        // Logs in with the stored personalId and personalPwd. On success it loads groups and
        // conversations, then posts RefreshMessageBean so message views refresh. Errors are not
        // handled here; the unread loop retries while connected is false.
        HuanxinManager.getInstance().login(new LoginHuanXinBean(username, password), new HuanxinCallbacks.LoginCallback() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                EventBus.getDefault().post(new RefreshMessageBean(" "));
                Logger.d((Object) "环信登录成功----");

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });

    }

    /**
     * 保存小秘书到数据库
     */
    private void saveDefaultPerson() {
        // Saves a HellowPerson with user id "0" and a fixed nickname and avatar. This runs on
        // every onCreate.
        HellowPerson hellowPerson = new HellowPerson();
        hellowPerson.setUserId("0");
        hellowPerson.setNikeName("小秘书");
        hellowPerson.setPicUrl("http://img.app.example/CDoc/cms/6F1DCBD698E84601AD0F2D42D34D3684.jpg");
        Logger.d(hellowPerson.toString(), new Object[0]);
        hellowPerson.save();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background; the event is still passed to super
            // afterwards.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);

    }

    Runnable unreadCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the total unread count, for example "3", and hides the badge when the count is
            // 0. It then retries the chat login if disconnected and reposts itself after 1000 ms.
            int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(count + "");

            if (count == 0) {
                tvMsgCount.setVisibility(View.GONE);
            }
            if (!connected) {
                loginHuanXin();
            }
            delayHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Uploads a location update, then reposts itself on uiHandler after 60 s.
     */
    Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLocation();
            uiHandler.postDelayed(this, 60 * 1000);
        }
    };
    //定时检查登录状态
    Runnable loginCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkLoginStatus();
            uiHandler.postDelayed(this, 20 * 1000);
        }
    };

    private void loadSensitiveWord() {//获取敏感词
        // The stored value is the version of the last downloaded word list. It is sent as is, or
        // as null when empty, so the server can say whether a newer list exists.
        sensitiveWordVersion = SharedPrefsHelper.getInstance(getContext()).getString("sensitiveWord");
        if (!TextUtils.isEmpty(sensitiveWordVersion)) {
            requestSensitiveWord(sensitiveWordVersion);
        } else {
            requestSensitiveWord(null);

        }
    }

    private void requestSensitiveWord(String sensitiveWordVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("wordVersion", sensitiveWordVersion);
        // sign is NUtil.hash of the same version value, including when that value is null.
        String s = NUtil.hash(sensitiveWordVersion);
        params.put("sign", s);
        HttpClient.getInstance().postRequest(BaseUrl.apiUrl + "/v1/user/getSensitiveWord", params, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                Logger.d("敏感词++++++++" + response, new Object[0]);
                // Kept in a field because the download callback later reads the new version from
                // it.
                sensitiveWordBean = JsonUtil.fromJson(response, SensitiveWordBean.class);
                // Downloads only when the response code is 1 and notnew is 1; otherwise the stored
                // version stays as it was.
                if (sensitiveWordBean.getCode() == 1 && sensitiveWordBean.getData().getNotnew() == 1) {
                    downloadSensitiveWord(sensitiveWordBean.getData().getUrl());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });

    }

    private SensitiveWordBean sensitiveWordBean;
    private String sensitiveWordVersion;

    private void downloadSensitiveWord(String url) {
        // The URL from the response is relative to BaseUrl.apiUrl. The file is written to
        // storagePath as milian.txt.
        HttpClient.getInstance().downloadFile(BaseUrl.apiUrl + url, storagePath, "/milian.txt", new DownloadListener2() {
            @Override
            public void onDownloadSuccess(File file, Call call, Response response) {
                // The new version is stored only after a successful download. After a failure the
                // old version is sent again on the next launch.
                SharedPrefsHelper.getInstance(getContext()).putString("sensitiveWord", sensitiveWordBean.getData().getVersion());
            }

            @Override
            public void onDownloadError(Call call, Response response, Exception e) {

            }

            @Override
            public void onDownloadProgress(long currentSize, long totalSize, float desProgress, long networkSpeed) {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //给fragment把返回结果传回去
        getFragmentFive().onActivityResult(requestCode, resultCode, data);
    }

    private void initLocation() {

        // Only gender value "2" gets an AMap location client, which the presenter starts. Other
        // users have locationClient left null.
        if ("2".equals(SharedPrefsHelper.getInstance(getAppContext()).getString("personalGender"))) {
            locationClient = new AMapLocationClient(getAppContext());
            if (locationClient != null) {
                presenter.startLocation(locationClient);
            }
        }


    }

    /**
     * Static, so every MainActivity instance shares it. uiHandler sets it back to false.
     */
    private static boolean isMessageBusy = false;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMessagePop(MessagePopBean event) {
        if (event != null) {
            // A new message event is ignored while the message popup is already showing.
            if (messagePop == null || !messagePop.isShowing()) {
                final MessagePopBean message = event;
                displayMessagePop(message);
            }
        }
    }

    private void displayMessagePop(final MessagePopBean message) {
        if (messagePop == null) {
            messagePop = new UserInfoPopup(this, R.layout.home_message_pop_layout);
        }
        // The popup is refilled with the message even when it will not be shown below.
        messagePop.showForMessage(message);

        // Also posts a system notification when the app is in the foreground and UserStateManager
        // does not report paying.
        if (AppUtils.isAppInForeground(TcGirlproApplication.appContext)) {
            if (!UserStateManager.getInstance().isPaying()) {
                NotificationHelper.getInstance().notifyNewMessage(message);
            }
        }

        // The popup is attached only while the activity is not finishing and its window has focus.
        // A click opens the activity whose action is the COM_TC_CHAT_ID manifest meta-data, with
        // the sender id as userId.
        if (this != null && !isFinishing() && windowFocused) {
            messagePop.show(false, relativeLayoutMainActivity, -1, -2);
            messagePop.setListener(new UserInfoPopup.OnUserClickListener() {
                @Override
                public void onClick(View view) {
                    messagePop.dismiss();
                    Intent intent = new Intent(ManifestReader.getInstance().getMetaData(
                            MainActivity.this.getContext(), "COM_TC_CHAT_ID"));
                    intent.putExtra("userId", message.getId());
                    intent.putExtras(new Bundle());
                    MainActivity.this.getContext().startActivity(intent);

                }
            });
        }

        // The popup is dismissed 5 s later if it is still showing.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    if (MainActivity.this.messagePop != null && MainActivity.this.messagePop.isShowing()) {
                        MainActivity.this.messagePop.dismiss();
                    }
                }
            }
        }, 5000);
    }

    /**
     * 新用户登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewUserLogin(NotifinationMessageBean event) {
        if (event != null) {
            // Dispatches on the event type. "hello" shows the new-user popup, "video" and "voice"
            // trigger invites, and "client_type" reports the push client id. Any other type is
            // ignored.
            if ("hello".equals(event.getType())) {
                if (newUserPop == null || !newUserPop.isShowing()) {
                    final NotifinationMessageBean bean = event;
                    displayNewUserPop(bean);
                }
            } else if ("video".equals(event.getType())) {
                // An invite is handled only when both application flags are false. Setting
                // isInviteShown to true blocks further video or voice invites until something
                // resets it. The title is passed on only for gender value "1".
                if (!TcGirlproApplication.isInviteShown && !TcGirlproApplication.isNetworkReady) {
                    TcGirlproApplication.isInviteShown = true;
                    if ("1".equals(SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
                        onVideoInvited(event.getTitle());
                    }
                }
            } else if ("voice".equals(event.getType())) {
                if (!TcGirlproApplication.isInviteShown && !TcGirlproApplication.isNetworkReady) {
                    TcGirlproApplication.isInviteShown = true;
                    if ("1".equals(SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
                        onVoiceInvited(event.getTitle());
                    }
                }
            } else if ("client_type".equals(event.getType()) && clientTypeEnabled) {
                // Sent at most once per activity. The Getui client id is used if it is non-blank,
                // otherwise the event title. If both are blank, clientTypeEnabled stays true and
                // the next client_type event tries again.
                String clienid = PushManager.getInstance().getClientid(this);
                Logger.d("clienid==" + clienid + ",event.getTitle()==" + event.getTitle(), new Object[0]);
                if (clienid != null && !TextUtils.isEmpty(clienid.trim())) {
                    clientTypeEnabled = false;
                    presenter.notifyUserAction(SharedPrefsHelper.getInstance(getContext()).getString("personalId"), clienid);
                } else {
                    if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                        clientTypeEnabled = false;
                        presenter.notifyUserAction(SharedPrefsHelper.getInstance(getContext()).getString("personalId"), event.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Cleared after the first successful notifyUserAction call so the client id is reported only
     * once.
     */
    private boolean clientTypeEnabled = true;

    public void onVideoInvited(String title) {
    }

    public void onVoiceInvited(String title) {
    }

    private void displayNewUserPop(final NotifinationMessageBean message) {
        // Shown only while the window has focus and the activity is not finishing. The popup is
        // reused across events and is given the tab bar's height.
        if (this != null && !isFinishing() && windowFocused) {
            if (newUserPop == null) {
                newUserPop = new NotifyPopup(this, R.layout.newuser_pop_layout);
            }
            newUserPop.showAvatar(message);
            newUserPop.show(false, relativeLayoutMainActivity, 0, 0, homeRadiogroup.getHeight());
            newUserPop.setListener(new NotifyPopup.NotifyClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.tv_letGo) {
                        newUserPop.dismiss();
                    } else if (view.getId() == R.id.tv_chance) {
                        // Choosing tv_chance starts a call from personalId to the event's uid with
                        // type "1" and the stored token. It then runs requestGenderList and
                        // startCallByType with isHasPay, and closes the popup.
                        presenter.startCall(SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("personalId")
                                , message.getUid()
                                , "1"
                                , SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("userToken"));
                        presenter.requestGenderList();
                        presenter.startCallByType(SharedPrefsHelper.getInstance(MainActivity.this.getContext()).getString("isHasPay"));
                        newUserPop.dismiss();
                    }
                }
            });
        }
    }


    /**
     * 被叫
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StartVoiceWaitEvent startVoiceWaitEvent) {
        Logger.d("被动拨打电话--startVoiceWaitEvent==" + startVoiceWaitEvent.toString(), new Object[0]);
        // Debounce: an event within 500 ms of the last accepted one is dropped without updating
        // the timestamp. Example: accepted at 1000 ms, one at 1300 ms is dropped, one at 1600 ms
        // passes because 600 exceeds 500.
        if (System.currentTimeMillis() - lastVoiceWaitTime <= 500) {
            return;
        }
        lastVoiceWaitTime = System.currentTimeMillis();

        if (startVoiceWaitEvent == null) {
            return;
        }
        // The incoming call is handled only when the user is idle and not paying.
        if (UserStateManager.getInstance().isIdle() && !UserStateManager.getInstance().isPaying())
        {
            switch (startVoiceWaitEvent.getType()) {
                case "0"://被叫
                    String uid = startVoiceWaitEvent.getAccountID();
                    // For type "0" with a non-empty account id, the call state is set to true and
                    // active to false before the invite screen is requested with fixed
                    // AgoraInfoBean values.
                    if (!TextUtils.isEmpty(uid)) {
                        UserStateManager.getInstance().setCallState(true);
                        UserStateManager.getInstance().setActive(false);
                        showCallInvite("", uid, new AgoraInfoBean(0, "", ""
                                , 2, "2",""), "1");

                    }
                    break;
            }

        }
    }


    /**
     * 绑定手机
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(BindingPhoneEvent bindingPhoneEvent) {
        // The dialog appears only when the event says binding is required.
        if (bindingPhoneEvent.isBinding()) {//是否弹窗
            showBindingDialog();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ShowUpdatePopEvent showUpdatePopEvent) {
        if (showUpdatePopEvent.isShow()) {
            // Re-runs presenter.attachView only when the update popup was never created or is not
            // currently showing.
            if (updatePop == null || (updatePop != null && !updatePop.isShowing())) {
                presenter.attachView();
            }
        }
    }

    /**
     * 我的 页面小红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MineRedPointEvent mineRedPointEvent) {
        // isShow() true hides the red dot, and false shows it.
        if (mineRedPointEvent.isShow()) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
        }
    }

    private void showBindingDialog() {
        Logger.d("isBinding--弹窗---认证", new Object[0]);
        // A new dialog is built only when none is showing. Cancel only shows a toast. Confirm sets
        // girlBinding to true and opens BindingPhoneActivity.
        if (bindingDialog == null || !bindingDialog.isShowing()) {
            bindingDialog = new ConfirmDialog(this);
            bindingDialog.setMessage("为了您的账号安全，请手机认证");
            bindingDialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                @Override
                public void onNoClick() {
                    Toast.makeText(MainActivity.this, "为了您的账号安全，请手机认证", Toast.LENGTH_SHORT).show();
                }
            });
            bindingDialog.setYesButton("确定", new ConfirmDialog.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    bindingDialog.dismiss();
                    SharedPrefsHelper.getInstance(getContext()).putBoolean("girlBinding", true);
                    startActivity(new Intent(MainActivity.this, BindingPhoneActivity.class));
                }
            });
            bindingDialog.setOnKeyDownListener(new ConfirmDialog.OnKeyDownListener() {
                @Override
                public boolean onKey(int keyCode, KeyEvent event) {
                    // Inside the dialog, Back sends the task to the background and is consumed.
                    // Any other key returns false so the dialog handles it normally.
                    boolean result = true;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        moveTaskToBack(true);
                    } else {
                        result = false;
                    }
                    return result;

                }
            });
            bindingDialog.show();
        }
    }


    /**
     * Counts type "2" heartbeat events; other event types leave it unchanged.
     */
    public long heartbeatCount = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(HartbeatPackageEvent heartbeatPackageEvent) {//接收通知做心跳包
        String eventType = heartbeatPackageEvent.getEventType();
        if (!TextUtils.isEmpty(eventType) && "2".equals(eventType)) {
            // Uploads location on counts 0, 30, 60 and so on, which is the 1st, 31st and 61st
            // event, because the check runs before the increment.
            if ((heartbeatCount % 30) == 0) {
                UpdateLocationBean buildHeartbeat = StatusReporter.getInstance().buildLocationUpdate(getAppContext());
                StatusReporter.getInstance().uploadLocation(buildHeartbeat);
            }
            heartbeatCount++;
        }
    }

    /**
     * 一键打招呼
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ManRecommendedOneClickGreetingEvent event) {
        // Removes the greeting fragment added by showRecommendAction. The cached JSON is cleared
        // only when that fragment was found.
        if ("1".equals(event.getType())) {
            Fragment dialog = getSupportFragmentManager().findFragmentByTag("man_recommended_action_bean_key");
            if (dialog != null) {
                getSupportFragmentManager().beginTransaction().remove(dialog).commit();
                SharedPrefsHelper.getInstance(getAppContext()).putString("man_recommended_action_bean", "");
            }
        }
    }

    public void refreshLocation() {
        // Builds a location update from the application context and uploads it right away; called
        // by locationRunnable.
        StatusReporter.getInstance().uploadLocation(StatusReporter.getInstance().buildLocationUpdate(getApplicationContext()));
    }

    public void checkLoginStatus() {
        //验证IsOnline
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // Checks only when the network is up and IS_EIXT is false. requestGenderList runs when
            // the presenter has no agora signal, when that signal reports isOnline() == 0, or when
            // AGORA_ID is empty; otherwise nothing happens.
            if (!SharedPrefsHelper.getInstance(getApplicationContext()).getBoolean("IS_EIXT")) {
                if (presenter.getAgoraSignal() == null) {
                    requestGenderList();
                } else if (presenter.getAgoraSignal() != null && presenter.getAgoraSignal().isOnline() == 0 && !SharedPrefsHelper.getInstance(getApplicationContext()).getBoolean("IS_EIXT")) {
                    requestGenderList();
                } else {
                    if (TextUtils.isEmpty(SharedPrefsHelper.getInstance(getApplicationContext()).getString("AGORA_ID"))) {
                        requestGenderList();
                    }

                }
            }
        }

    }


    @Override
    public void showCallInvite(String fromId, String toId, AgoraInfoBean agoraInfoBean, String fromType) {
        // Only chat type 2 with callfromtype "2" opens VoiceCommunicationActivity; every other
        // combination does nothing. The ids, the chat type as a string and fromType are sent as
        // JSON under video_and_voice_communication_default_key.
        switch (agoraInfoBean.getChattype()) {
            case 2:
                Intent intent;
                if ("2".equals(agoraInfoBean.getCallfromtype())) {//被呼叫
                    intent = new Intent(this, VoiceCommunicationActivity.class);
                    intent.putExtra("video_and_voice_communication_default_key", JsonUtil.toJson(new VideoAndVoiceCommunicationDefaultBean(fromId, toId, agoraInfoBean.getChattype() + "", fromType)));
                    startActivity(intent);
                }
                break;
        }
    }

    public void requestGenderList() {
        // Calls presenter.showMessage with the stored personalId; checkLoginStatus and the
        // new-user popup both use this path.
        presenter.showMessage(SharedPrefsHelper.getInstance(getApplicationContext()).getString("personalId"));

    }

    /**
     * Public; set only in initLocation and destroyed in onDestroy when present.
     */
    public AMapLocationClient locationClient = null;

    /**
     * 监听连接状态
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int i) {
            // connected is cleared only when IS_EIXT is false; during an exit it keeps its
            // previous value, so the unread loop does not start logging in again.
            if (!SharedPrefsHelper.getInstance(getApplicationContext()).getBoolean("IS_EIXT")) {
                Logger.d((Object) ("环信连接失败---error--" + i));
                connected = false;
            } else {
                Logger.d((Object) "环信连接失败---正在主动退出");
            }


        }

        @Override
        public void onConnected() {
            // Setting connected here stops unreadCountRunnable's per-second login retries.
            connected = true;
            Logger.d((Object) "环信连接成功---");


        }
    };

}
