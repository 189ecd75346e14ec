/*
 * Handles the phone-number login/registration widget: the widget reports back through
 * PhoneLoginCallback, and this activity turns each report into chat-account work, permission
 * prompts and the next screen. After a successful registration it resets a few stored preference
 * values and starts a chat login without waiting for the result. It then runs a chain: phone-state
 * permission, a pay-link fetch, and then either a recommended-action lookup (personalGender "1")
 * or a location permission request. Most branches end in navigateTo, which picks the target screen
 * from stored preferences, hides the wait dialog, starts that screen and finishes this one. The
 * count field is the only state shared along the chain, and it caps recommendation requests.
 */
package com.tc.tcgirlpro_core2.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.util.H5LinkManager;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.account.AgoraManager;
import com.tc.tcgirlpro_core2.account.DeviceIdUpdater;
import com.tc.tcgirlpro_core2.account.HuanxinCallbacks;
import com.tc.tcgirlpro_core2.account.HuanxinManager;
import com.tc.tcgirlpro_core2.account.UserDataCleaner;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.bean.LoginHuanXinBean;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;
import com.tc.widget.man_recommended_action_widget.repository.ActionCallback;
import com.tc.widget.man_recommended_action_widget.repository.ActionRepository;
import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.DeviceInfo;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.register.phone_login_or_regist.widget.PhoneLoginCallback;
import com.syvevia.register.phone_login_or_regist.widget.PhoneLoginOrRegistWidget;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class PhoneLoginOrRegistActivity extends YFBaseActivity implements PhoneLoginCallback {

    /**
     * Set once in onCreateWidget; the logout callbacks report their outcome back through it.
     */
    private PhoneLoginOrRegistWidget phoneWidget;
    /**
     * Number of recommended-action requests sent so far by this activity instance;
     * requestRecommendedAction stops at 2.
     */
    private int count = 0;

    @Override
    protected BaseWidget onCreateWidget() {
        // The widget gets a weak reference to the activity, so it does not keep the activity
        // reachable after it is destroyed. It also gets this activity as both its callback and its
        // view.
        phoneWidget = (PhoneLoginOrRegistWidget) findViewById(R.id.phone_rl_widget);
        phoneWidget.setActivity(new WeakReference<>(this));
        phoneWidget.setCallback(this);
        phoneWidget.setWidgetView(this);
        return super.onCreateWidget();
    }



    @Override
    public void showToast3(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goBack() {
        // Op 2 opens RegisterActivity and finishes this screen; the recommendStatus argument is
        // ignored for this op.
        navigateTo(2,"");
    }

    @Override
    public void logOutPreviousAccount() {
        // Signs the previous chat account out before a new login. On success the voice/video
        // session is ended and stored user data is cleared; on failure only the widget is told.
        HuanxinManager.getInstance().logout(new HuanxinCallbacks.LogoutCallback() {
            @Override
            public void onSuccess() {
                // Posted with runOnUiThread so the widget and the stored flags are touched on the
                // main thread, whatever thread the logout callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AgoraManager.getInstance(getApplicationContext()).logout();
                        UserDataCleaner.getInstance().handleExit(PhoneLoginOrRegistActivity.this, 2);
                        // Stores IS_EIXT as false once the old account's data has been cleared.
                        SharedPrefsHelper.getInstance(getApplicationContext()).putBoolean("IS_EIXT",false);
                        // Code 1 tells the widget that the previous account was logged out; code 2
                        // below reports a failed logout.
                        phoneWidget.resolveWidth(1);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        phoneWidget.resolveWidth(2);
                    }
                });
            }
        });
    }

    @Override
    public void showWait() {
        // Shows the registration progress dialog. navigateTo hides it again through hideWait
        // before leaving.
        showProgress("注册中...");
    }

    @Override
    public void hideWait() {
        hideProgress();
    }
    @Override
    public void onRegisterSuccess(String info) {
        //注册----------
        MobclickAgent.onEvent(this, "click_reg");
        // Zeroes the first-say-hi and first-launch stamps and stores Personal_VIP as "2", so the
        // new account starts without the earlier user's markers.
        SharedPrefsHelper.getInstance(this).putLong("PERSONAL_FIRST_SAYHI",0);
        SharedPrefsHelper.getInstance(this).putLong("ACTIVITY_APP_FIRST",0);
        SharedPrefsHelper.getInstance(this).putString("Personal_VIP","2");
        SharedPrefsHelper.getInstance(this).putLong("PERSONAL_FIRST_SAYHI",0);
        // The chat login is only started here; requestPhonePermission goes on at once and does not
        // depend on its result.
        loginHuanxin();
        requestPhonePermission();
    }

    /**
     * If READ_PHONE_STATE is already granted, the device id is uploaded and routing continues
     * straight away. Otherwise the system dialog opens, and routing resumes in
     * onRequestPermissionsResult under request code 1.
     */
    private void requestPhonePermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.d("权限请求--"+ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE));
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
        }else {
            DeviceIdUpdater.getInstance(getApplicationContext()).updateDeviceId(DeviceInfo.getUniqueId(getApplicationContext()));
            routeAfterPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only one permission is requested under code 1, so routing runs once. A grant or
                // a denial both continue routing; only a grant uploads the device id. If the
                // request is interrupted, the arrays come back empty and routing goes on as well.
                if (grantResults.length == 0) {
                    routeAfterPermission();
                }
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {// 权限被授予
                        DeviceIdUpdater.getInstance(getApplicationContext()).updateDeviceId(DeviceInfo.getUniqueId(getApplicationContext()));
                        routeAfterPermission();
                    } else {// 权限被拒绝
                        Logger.d("没有权限获取PHONE权限==fail");
                        routeAfterPermission();
                    }
                }
            }
        }
    }

    /**
     * Fetches the pay links first, then branches on the stored gender. "1" goes to the
     * recommended-action lookup; any other value, including a missing one, goes to the location
     * permission request.
     */
    private void routeAfterPermission(){
        H5LinkManager.getInstance(getApplicationContext()).fetchPayLinks();
        if("1".equals(SharedPrefsHelper.getInstance(getApplicationContext()).getString("personalGender"))){
            requestRecommendedAction();
        }else {
            requestLocationPermission();

        }
    }

    /**
     * On a grant it goes to the post-registration screen with an empty status, which never matches
     * "1" or "3", so it lands on the non-recommendation target.
     */
    private void requestLocationPermission() {
        //请求权限
        PermissionHelper.getInstance().requestPermissionSecondary(this,
                new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        //权限被授予
                        navigateTo(1, "");
                    }

                    // The dialog cannot be dismissed by tapping outside it, so the user must
                    // either retry or leave.
                    @Override
                    public void onDenied() {
                        //权限被拒绝
                        new AlertDialog.Builder(PhoneLoginOrRegistActivity.this)
                                .setTitle("权限申请失败").setCancelable(false)
                                .setMessage("我们需要的(定位权限)可能被您拒绝，请您手动授权，否则功能可能无法正常使用！")
                                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Retrying calls this method again, so a user who keeps
                                        // denying keeps getting the prompt and this dialog.
                                        requestLocationPermission();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cancelling finishes the activity without navigating
                                        // anywhere.
                                        finish();
                                    }
                                }).show();
                    }
                }, new String[][]{com.yanzhenjie.permission.Permission.LOCATION});
    }

    private void requestRecommendedAction() {
        // Example: the first call raises count from 0 to 1 and sends request 1, and a retry raises
        // it to 2 and sends request 2. Any later call sends nothing, because 2 < 2 is false.
        if (count < 2) {
            count++;
            ActionRepository.getInstance(getApplicationContext()).requestRecommendAction(count, new ActionCallback() {
                @Override
                public void onRecommendData(int count, ManRecommendedActionBean.DataBean dataBean) {
                    // The bean is serialized only so it can travel as an Intent extra; only
                    // statuses 1 and 3 pass it on.
                    String manRecommendAction = JsonUtil.toJson(dataBean);
                    int recommendStatus = dataBean.getRecommend();

                    // Only statuses 1 and 3 open the recommended-action screen. Statuses 0, 2, 4
                    // and any other value pass "0", which navigateTo turns into MainActivity for
                    // this gender.
                    switch (recommendStatus) {
                        case 0:
                            navigateTo(1, "0");
                            break;
                        case 1:
                            navigateTo(1, "" + recommendStatus, manRecommendAction);
                            break;
                        case 2:
                            navigateTo(1, "0");
                            break;
                        case 3:
                            navigateTo(1, "" + recommendStatus, manRecommendAction);
                            break;
                        case 4:
                            navigateTo(1, "0");
                            break;
                        default:
                            navigateTo(1, "0");
                            break;
                    }
                }

                @Override
                public void onDefaultRecommend(int count, ManRecommendedActionBean.DataBean dataBean) {
                    navigateTo(1, "0");
                }

                @Override
                public void onRecommendError(int count, ManRecommendedActionBean.DataBean dataBean) {
                    // This count is the callback's own parameter, not the field. When it is below
                    // 2 the request is retried; otherwise the default-recommendation endpoint is
                    // notified and the user goes on to the main screen.
                    if (count < 2) {
                        requestRecommendedAction();
                    } else {
                        ActionRepository.getInstance(getApplicationContext()).pushDefaultRecommend(BaseUrl.statusUrl + "/recommend/default");
                        navigateTo(1, "0");
                    }
                }
            });
        }
    }

    /**
     * Shortcut for targets that carry no recommendation payload.
     */
    private void navigateTo(int op, String recommendStatus) {
        navigateTo(op, recommendStatus, "");
    }


    private void navigateTo(int op, String recommendStatus, String manRecommendAction) {
        Intent intent = null;

        // Op 1 is the post-registration route and op 2 goes back to RegisterActivity. Any other op
        // leaves intent null, so nothing happens and the wait dialog stays up.
        switch (op){
            case 1:
                //注册成功跳转
                if("1".equals(SharedPrefsHelper.getInstance(getApplicationContext()).getString("personalGender"))){
                    // Example: status "3" with personalGender "1" opens
                    // ManRecommendedActionActivity with the JSON under
                    // man_recommended_action_bean_key, while "0" opens MainActivity.
                    if("1".equals(recommendStatus)||"3".equals(recommendStatus)){
                        intent = new Intent(PhoneLoginOrRegistActivity.this,ManRecommendedActionActivity.class);
                        intent.putExtra("man_recommended_action_bean_key",manRecommendAction);
                    }else {
                        intent = new Intent(PhoneLoginOrRegistActivity.this, MainActivity.class);
                    }
                }else{
                    // For other genders, a stored sendOrNo of "2" sends the user to
                    // GirlApproveActivity instead of the main screen.
                    if("2".equals(SharedPrefsHelper.getInstance(PhoneLoginOrRegistActivity.this).getString("sendOrNo"))){

                        intent = new Intent(this,GirlApproveActivity.class);

                    }else{
                        intent = new Intent(this,MainActivity.class);
                    }

                }

                // The success toast is shown for every op 1 target.
                showToast3("注册成功");
                break;
            case 2:
                intent = new Intent(this,RegisterActivity.class);
                break;
            default:
                break;
        }
        // Hides the dialog opened by showWait before leaving; finish keeps this screen off the
        // back stack.
        if(null != intent){
            hideWait();
            startActivity(intent);
            finish();
        }
    }


    //环信登录
    private void loginHuanxin(){
        // Uses the id and password stored under personalId and personalPwd as the chat
        // credentials.
        String username = SharedPrefsHelper.getInstance(this).getString("personalId");
        String password = SharedPrefsHelper.getInstance(this).getString("personalPwd");
        LoginHuanXinBean newLoginHuanXinBean = new LoginHuanXinBean(username, password);
        HuanxinManager.getInstance().login(newLoginHuanXinBean, new HuanxinCallbacks.LoginCallback() {
            @Override
            public void onSuccess() {
                // After a successful chat login, loads groups and stored conversations into the
                // chat client; progress and errors are not acted on.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }
            @Override
            public void onProgress(int progress, String status) {
            }
            @Override
            public void onError(int code, final String message) {
            }
        });
    }
}
