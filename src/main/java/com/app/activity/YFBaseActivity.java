/*
 * Base activity that lazily finds the shared title bar views by id and provides setters for the
 * title, background and left and right buttons. It shows toasts through a custom layout and
 * handles network loss with a dialog and a retrying check. onAfterCreate registers one system
 * connectivity receiver and two local receivers. The connectivity receiver calls onNetAvailable
 * for an available wifi, 3g or 4g network. The animation receiver starts or stops a bell animation
 * on the left button while ringEnabled is true. onDestroy cancels the pending network check,
 * unregisters the receivers and cancels any dialog created by showNetDialog.
 */
package com.app.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.app.provider.ProviderHolder;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.model.SdkManager;
import com.gardavan.ui.BaseActivity;
import com.gardavan.ui.DialogActionListener;
import com.gardavan.ui.ToastManager;
import com.gardavan.util.NetworkUtil;
import com.yuanfen.base.R;

/**
 * 自定义的activity类 用于继承使用
 */
public abstract class YFBaseActivity extends BaseActivity {

    private View titleLayout = null;
    private Button leftButton = null;
    private Button rightButton = null;

    private View leftButtonView = null;
    private View rightButtonView = null;

    private TextView titleView = null;

    /**
     * handler is created lazily by resetNetCheck, and netCheckTask is built on the first
     * checkNetwork call and then reused.
     */
    private Handler handler = null;
    private Runnable netCheckTask = null;

    /**
     * Counts failed checks since the last cancelNetCheck, which resets it to 0.
     */
    private int netCheckCount = 0;

    /**
     * Holds only the latest dialog from showNetDialog; a newer one replaces the reference and
     * becomes the one dismissDialog cancels.
     */
    private Dialog dialog;
    private LocalBroadcastManager localBroadcastManager;
    private NoOpReceiver noOpReceiver;
    private AnimReceiver animReceiver;
    /**
     * Public so ShowRingClickListener can clear it; startRing sets it and stopRing clears it.
     */
    public boolean ringing = false;
    private boolean ringEnabled = false;


    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        private ConnectivityManager connectivityManager;
        private NetworkInfo networkInfo;

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // The network type is looked up separately for each comparison; any type
                    // string other than these three does not call onNetAvailable.
                    if (NetworkUtil.getNetworkType(context).equals("wifi")
                            || NetworkUtil.getNetworkType(context).equals("3g")
                            || NetworkUtil.getNetworkType(context).equals("4g")) {
                        onNetAvailable();
                    }
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // cancelNetCheck must run before handler and netCheckTask are cleared below, because it
        // needs both to remove the pending callback.
        super.onDestroy();
        // 取消已经发起的网络检测
        cancelNetCheck();
        this.titleLayout = null;
        this.leftButton = null;
        this.rightButton = null;
        this.leftButtonView = null;
        this.rightButtonView = null;
        this.titleView = null;
        this.handler = null;
        this.netCheckTask = null;

        if (localBroadcastManager != null && noOpReceiver != null) {
            localBroadcastManager
                    .unregisterReceiver(noOpReceiver);
        }
        // connectivityReceiver is assigned at construction, so unregistration is always attempted;
        // it relies on registerReceivers having run in onAfterCreate.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // localBroadcastManager is set by registerNoOpReceiver, which registerReceivers calls
        // before registerAnimReceiver, so it is non-null whenever animReceiver is.
        if (animReceiver != null) {
            localBroadcastManager
                    .unregisterReceiver(animReceiver);
        }
        if (netCheckTask != null) {
            handler.removeCallbacks(netCheckTask);
        }
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ProviderHolder.getProvider() != null) {
        }

        // The bell animation is restarted on each resume while the SDK reports offline and ringing
        // is enabled.
        if (SdkManager.getInstance().offline && ringEnabled) {
            startRing();
        }
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // The title view is found only after super.onCreateContent has set up the content, so
        // subclasses must call super before using the title setters.
        View txt_top_center = findViewById(R.id.txt_top_center);
        if (txt_top_center != null)
            titleView = (TextView) txt_top_center;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Receivers are registered before the base class's onAfterCreate runs.
        registerReceivers();
        super.onAfterCreate(savedInstanceState);
    }


    /**
     * 初始化Title View左按钮对象
     *
     */
    private void initLeftButton() {
        // The left button is looked up once, and its surrounding view is assigned in the same
        // step.
        if (leftButton == null) {
            View btn_top_left = findViewById(R.id.btn_top_left);
            if (btn_top_left != null) {
                leftButton = (Button) btn_top_left;
                leftButtonView = findViewById(R.id.view_top_left);
            }
        }
    }

    /**
     * 初始化Title View右按钮对象
     *
     */
    private void initRightButton() {

        // Unlike the left button, the right button is looked up again on every call.
        View btn_top_right = findViewById(R.id.btn_top_right);
        if (btn_top_right != null) {
            rightButton = (Button) btn_top_right;
            rightButtonView = findViewById(R.id.view_top_right);
        }
    }




    protected void setTitleBackground(int drawableResID) {
        // The title layout is cached after the first successful lookup; without it the call does
        // nothing.
        if (titleLayout == null)
            titleLayout = findViewById(R.id.layout_title);
        if (titleLayout != null) {
            titleLayout.setBackgroundResource(drawableResID);
        }
    }

    /**
     * Does nothing until the title view has been found; the size goes through
     * TextView.setTextSize(float), which uses scaled pixels.
     */
    protected void setTitleStyle(float textSize, boolean isBold) {
        if (titleView != null) {
            titleView.setTextSize(textSize);
            titleView.getPaint().setFakeBoldText(isBold);
        }
    }

    @Override
    public void setTitle(int resID) {
        if (titleView != null)
            titleView.setText(resID);
    }




    protected void setBackListener(View.OnClickListener backListener) {
        setLeftButton(R.drawable.back_arrow, backListener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setLeftButton(int drawableResId,
                                 View.OnClickListener leftListener) {
        initLeftButton();
        if (leftButton != null) {
            leftButton.setVisibility(View.VISIBLE);
            // Context.getDrawable(int) exists from API 21, which the TargetApi annotation
            // declares.
            leftButton.setCompoundDrawablesWithIntrinsicBounds(getDrawable(drawableResId), null, null, null);
            // A null listener leaves whatever listeners the button and view_top_left already had.
            if (leftListener != null) {
                leftButton.setOnClickListener(leftListener);
                leftButtonView.setOnClickListener(leftListener);
            }

        }
    }



    protected void setRightButtonRes(int startResId,
                                     View.OnClickListener rightLOnClickListener) {
        setRightButton(getResString(startResId), rightLOnClickListener);
    }

    protected void setRightButton(String startResId,
                                  View.OnClickListener rightLOnClickListener) {
        initRightButton();
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            // Despite its name, startResId is the label text itself.
            rightButton.setText(startResId);
            if (rightLOnClickListener != null) {
                rightButton.setOnClickListener(rightLOnClickListener);

                rightButtonView.setOnClickListener(rightLOnClickListener);
            }

        }
    }

    /**
     * 打开无线和网络设置
     *
     */
    protected void openWirelessSettings() {
        Intent wirelessSettingsIntent;
        // API 11 and above use the public wireless settings action; older versions target the
        // settings component directly.
        if (android.os.Build.VERSION.SDK_INT > 10) {// 3.0以上打开设置界面
            wirelessSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            wirelessSettingsIntent = new Intent();
            ComponentName comp =
                    new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            wirelessSettingsIntent.setComponent(comp);
            wirelessSettingsIntent.setAction("android.intent.action.VIEW");
        }
        startActivity(wirelessSettingsIntent);
    }


    @Override
    protected void showToast(int resId) {
        showToast(getResources().getString(resId));
    }

    @Override
    public void showToast(String msg) {
        // The -1, -1 offsets are passed with Gravity.CENTER to the custom toast.
        showToastAt(msg, -1, -1);
    }

    protected void showToastAt(String msg, int x, int y) {
        ToastManager.getInstance().showCustom(this, msg, R.layout.toast_msg, R.id.txt_toast_message,
                Gravity.CENTER, x, y);
    }



    /**
     * 取消网络检测
     *
     */
    private void cancelNetCheck() {
        // Both null checks let this run before any check was started; the counter is reset in
        // either case.
        if (handler != null && netCheckTask != null)
            handler.removeCallbacks(netCheckTask);
        netCheckCount = 0;
    }

    /**
     * 重新开始网络检测
     *
     */
    private void resetNetCheck() {
        cancelNetCheck();
        // The handler is created on the calling thread on first use and kept afterwards.
        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * 网络已恢复
     *
     */
    protected void onNetRestored() {

    }

    /**
     * 启动网络检测
     *
     * @param msgId_opening_net 正在开启网络通知语资源id
     */
    protected void checkNetwork(final int msgId_opening_net, final int maxTryTimes) {
        // 重新创建网络检测器
        resetNetCheck();
        // The runnable is built once and kept until onDestroy, so maxTryTimes and
        // msgId_opening_net come from the first call, and later calls reuse those captured values.
        if (netCheckTask == null) {
            netCheckTask = new Runnable() {

                @Override
                public void run() {
                    // With a null presenter the task neither counts nor reposts, so checking
                    // stops.
                    final BasePresenter presenter = getPresenter();
                    if (presenter != null) {
                        if (presenter.isNetAvailable()) {
                            // 取消网络检测
                            cancelNetCheck();
                            showToast(R.string.net_unable_open_net_success);
                            onNetRestored();
                        } else {

                            // With maxTryTimes 10, checks run at 0 s and then every 1.2 s; the
                            // tenth failure, at about 10.8 s, reaches the limit and shows the
                            // dialog.
                            netCheckCount++;
                            if (netCheckCount >= maxTryTimes) {
                                // 尝试开启网络指定次数后仍未开启
                                // 取消网络检测
                                cancelNetCheck();
                                // 取消已弹出的无网络提示
                                cancelToast();
                                // 网络未开启弹窗提示是否跳转系统设置, 点击确定用户引导用户打开系统设置
                                showNetDialog(R.string.dialog_title_err_net,
                                        R.string.net_unable_prompt,
                                        R.string.net_unable_open_netsetting,
                                        R.string.btn_open_net_cancel, YFBaseActivity.this,
                                        new DialogActionListener() {

                                            @Override
                                            public void onDialogAction(Dialog dialog, int action) {
                                                // Action 0 is the positive button, as wired in
                                                // showNetDialog.
                                                if (action == 0) {
                                                    // 跳转到系统设置
                                                    openWirelessSettings();
                                                }
                                            }
                                        });
                            } else {
                                // 更新Toast文字
                                showToast(msgId_opening_net);
                                handler.postDelayed(this, 1200L);
                            }
                        }
                    }
                }
            };
        }
        // A zero delay still posts the first check asynchronously rather than running it inside
        // this call.
        handler.postDelayed(netCheckTask, 0);
    }



    /**
     * <p>
     * 网络请求error时通用显示
     * </p>
     *
     */
    public void netUnable() {
        BasePresenter presenter = getPresenter();
        // The dialog appears only when a presenter exists and reports no network; otherwise
        // nothing happens and progress stays as it was.
        if (presenter != null && !(presenter.isNetAvailable())) {
            hideProgress();
            showNetDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net,
                    R.string.btn_open_net_cancel, this, new DialogActionListener() {

                        @Override
                        public void onDialogAction(Dialog currentDialog, int action) {
                            if (action == 0) {
                                // The positive button asks the presenter to open the network and
                                // then polls up to 10 times.
                                getPresenter().openNetwork();
                                checkNetwork(R.string.net_unable_opening_net, 10);
                            }
                        }
                    });
        }
    }


    /**
     * <p>
     * 提示网络不可用
     * </p>
     *
     */
    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    private void showNetDialog(int title, int message, int okMsg, int cancelMsg, Context context,
                               final DialogActionListener actionListener) {
        // Skipped while finishing, so the listener is never called in that case.
        if (!isFinishing()) {
            AlertDialog.Builder build = new AlertDialog.Builder(context);
            build.setMessage(message);
            build.setTitle(title);

            // Not cancelable, so only the buttons close it: positive reports action 0, negative
            // reports action 1, and the dialog argument is always null.
            build.setCancelable(false);
            build.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    // Exceptions from the positive-action listener are caught and printed; the
                    // negative path has no such guard.
                    try {
                        actionListener.onDialogAction(null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            build.setNegativeButton(cancelMsg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    actionListener.onDialogAction(null, 1);
                }
            });
            // Kept in the dialog field, so dismissDialog reaches it.
            dialog = build.create();
            dialog.show();
        }
    }


    /**
     * 公共处理网络请求失败
     *
     * @param error 错误信息
     */
    public void requestDataFail(String error) {
        hideProgress();
        // A null or empty message falls back to the generic request-failure string.
        if (TextUtils.isEmpty(error)) {
            showToast(R.string.error_request_fail);
        } else {
            showToast(error);
        }

    }

    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This registration is at system level, not local, and is removed in onDestroy.
        registerReceiver(connectivityReceiver, filter);
        registerNoOpReceiver();
        registerAnimReceiver();
    }

    public void registerAnimReceiver() {
        animReceiver = new AnimReceiver();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RING_ANIM");
        intentFilter.addAction("STOP_ANIM");
        instance.registerReceiver(animReceiver, intentFilter);
    }

    public void registerNoOpReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        noOpReceiver = new NoOpReceiver();
        IntentFilter intentFilter = new IntentFilter();
        localBroadcastManager.registerReceiver(noOpReceiver, intentFilter);
    }

    protected void onNetAvailable() {

    }

    private class AnimReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RING_ANIM")) {
                // A running animation is not restarted; stopping happens only while ringing is
                // enabled, even if no animation is running.
                if (!ringing && ringEnabled) {
                    startRing();
                }
            } else if (intent.getAction().equals("STOP_ANIM")) {
                if (ringEnabled) {
                    stopRing();
                }
            }
        }

    }

    class NoOpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * ringing is set before the view check, so it becomes true even when no left button exists;
     * setFillAfter keeps the last animation frame shown.
     */
    private void startRing() {
        ringing = true;
        Animation operatingAnim =
                AnimationUtils.loadAnimation(YFBaseActivity.this, R.anim.ring_anim);
        operatingAnim.reset();
        operatingAnim.setFillAfter(true);
        if (leftButton != null) {
            leftButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.lingdang0, 0, 0, 0);
            leftButton.startAnimation(operatingAnim);
        }
    }

    /**
     * Restores the idle bell drawable and clears any running animation on the left button.
     */
    private void stopRing() {
        ringing = false;
        if (leftButton != null) {
            leftButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.lingdang, 0, 0, 0);
            leftButton.clearAnimation();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            // The reference is cleared after cancelling, so a second call does nothing.
            dialog.cancel();
        }
        dialog = null;
    }

}
