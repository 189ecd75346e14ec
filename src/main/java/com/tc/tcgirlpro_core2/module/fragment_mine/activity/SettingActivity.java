/*
 * Hosts SettingWeight and carries out its settings actions: opening the change-password, about,
 * web and roaming-location screens, asking for confirmation, and logging out. All confirmations
 * share one ConfirmDialog field, and the yes action is chosen by the exact prompt text. Logout
 * runs in steps. The HuanxinManager logout comes first, and only its success leads, on the main
 * thread, to the Agora logout, UserDataCleaner.handleExit, resetting "IS_EIXT" and closing.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.content.Intent;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.account.AgoraManager;
import com.tc.tcgirlpro_core2.account.HuanxinCallbacks;
import com.tc.tcgirlpro_core2.account.HuanxinManager;
import com.tc.tcgirlpro_core2.account.UserDataCleaner;
import com.tc.widget.settingwidget.SettingBaseView;
import com.tc.widget.settingwidget.weiget.SettingWeight;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.ConfirmDialog;
import com.gardavan.util.SharedPrefsHelper;

public class SettingActivity extends YFBaseActivity implements SettingBaseView {
    private SettingWeight settingWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        settingWidget = (SettingWeight) findViewById(R.id.setting_weight);
        settingWidget.bindWidgetView(this);
        settingWidget.setWidgetView(this);
        return settingWidget;
    }

    @Override
    public void openChangePassword() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @Override
    public void openAboutUs() {
        goTo(AboutUsActivity.class, null);
    }

    private ConfirmDialog dialog2;

    @Override
    public void showConfirm(final String msg) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // a second call while one is open is ignored.
        if (null == dialog2 || !dialog2.isShowing()) {
            dialog2 = new ConfirmDialog(this);
            dialog2.setMessage(msg);
            dialog2.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                @Override
                public void onNoClick() {
                    dialog2.dismiss();
                }
            });
            dialog2.setYesButton("确定", new ConfirmDialog.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    dialog2.dismiss();
                    // Only the clear-cache prompt reaches refreshData, and only the update prompt
                    // shows the up-to-date toast. Any other text just dismisses, so the widget's
                    // prompt strings must match these exactly.
                    if ("是否清除缓存数据？".equals(msg)) {
                        settingWidget.refreshData();
                    } else if ("是否确定更新？".equals(msg)) {
                        showError("已经是最新版本");
                    }
                }
            });
            dialog2.show();
        }
    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onExitSuccess() {
        HuanxinManager huanxinManager = HuanxinManager.getInstance();
        huanxinManager.logout(new HuanxinCallbacks.LogoutCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {// 切主线程
                    @Override
                    public void run() {
                        // These steps run only after the chat logout succeeds. close() comes last,
                        // after the stored flag is reset.
                        AgoraManager.getInstance(getApplicationContext()).logout();
                        UserDataCleaner.getInstance().handleExit(SettingActivity.this, 1);
                        SharedPrefsHelper.getInstance(getApplicationContext()).putBoolean("IS_EIXT", false);
                        close();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {// 切主线程
                    @Override
                    public void run() {
                        // On failure nothing is cleaned up and the screen stays open; only a toast
                        // is shown.
                        showError("退出登陆失败，请稍后再试");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Override
    public void startRing() {

    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
    }

    @Override
    public void openWebPage(String commonWebviewUrl, String commonWebviewType) {
        Intent intent = new Intent(this, CommonWebviewActivity.class);
        // The extra keys "common_webview_url" and "COMMON_WEBVIEW_TYPE" are the same names that
        // MassFunctionWebviewActivity reads.
        intent.putExtra("common_webview_url", commonWebviewUrl);
        intent.putExtra("COMMON_WEBVIEW_TYPE", commonWebviewType);
        startActivity(intent);
    }

    @Override
    public void openRoamingLocation() {
        startActivity(new Intent(this, RoamingLocationActivity.class));
    }
}
