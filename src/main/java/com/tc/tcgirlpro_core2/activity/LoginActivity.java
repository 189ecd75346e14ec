/*
 * Login screen that, once its widget reports success, signs into the chat service, runs post-login
 * set-up and chooses where to go. Users whose personalGender is "1" first fetch a recommended
 * action; they land on the recommendation screen or the main screen. Other users must grant
 * location permission, after which navigate picks the main or approval screen. navigate starts the
 * chosen screen and finishes this one. onLoginFinished logs out of the chat service first, then
 * reports 1 or 2 back to the widget.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.login.widget.LoginViewCallback;
import com.app.login.widget.LoginWidget;
import com.app.util.LoginInitHelper;
import com.hyphenate.chat.EMClient;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.account.AgoraManager;
import com.tc.tcgirlpro_core2.account.HuanxinCallbacks;
import com.tc.tcgirlpro_core2.account.HuanxinManager;
import com.tc.tcgirlpro_core2.account.UserDataCleaner;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.bean.LoginHuanXinBean;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;
import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;
import com.tc.widget.man_recommended_action_widget.repository.ActionCallback;
import com.tc.widget.man_recommended_action_widget.repository.ActionRepository;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Permission;

import java.lang.ref.WeakReference;

import org.litepal.crud.DataSupport;

public class LoginActivity extends YFBaseActivity implements LoginViewCallback {
    /**
     * Set in onCreateWidget and used again when the logout result is reported.
     */
    private LoginWidget loginWidget = null;
    /**
     * Counts recommendation requests. requestRecommendedAction stops at 2.
     */
    private int loginRetryCount;

    @Override
    //初始化页面的Widget
    protected BaseWidget onCreateWidget() {
        //获取布局中的LoginWidget
        loginWidget = (LoginWidget)findViewById(R.id.login_id);
        //让Widget持有当前的回调接口
        loginWidget.setActivity(new WeakReference(this));
        loginWidget.setCallback(this);
        //给Widget设置View,
        loginWidget.setWidgetView(this);
        return loginWidget;
    }

    //登录成功之后调用这个方法,让Activity跳转
    @Override
    public void onLoginSuccess(String message) {
        MobclickAgent.onEvent(this, "click_login");
        // loginHuanxin is started without waiting for its result, and the navigation below does
        // not depend on it.
        loginHuanxin();
        LoginInitHelper.getInstance(getApplicationContext()).init();
        //判断当前用户的性别,来决定跳转到哪个界面
        if ("1".equals(SharedPrefsHelper.getInstance(getApplicationContext()).
                getString("personalGender")))
            requestRecommendedAction();
        else
            requestLocationPermission();
    }

    /**
     * On denial, a non-cancellable dialog either asks again by calling this method once more, or
     * finishes the login screen. There is no way onward without the permission.
     */
    private void requestLocationPermission() {
        PermissionHelper.getInstance().requestPermissionSecondary(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // "" is neither "1" nor "3", and gender is not "1" on this path, so navigate takes
                // the non-"1" gender branch.
                navigate(1, "");//to MainActivity
            }

            @Override
            public void onDenied() {
                new AlertDialog.Builder(LoginActivity.this).setTitle("权限申请失败")
                        .setCancelable(false)
                        .setMessage("我们需要的(定位权限)可能被您拒绝，请您手动授权，否则功能可能无法正常使用！")
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                requestLocationPermission();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).show();
            }
        }, new String[][]{Permission.LOCATION});
    }

    private void requestRecommendedAction() {
        // The counter starts at 0, so the first call sends 1 and a second call sends 2. Any
        // further call does nothing, which caps the requests at two.
        if (loginRetryCount < 2) {
            loginRetryCount++;
            ActionRepository.getInstance(getApplicationContext())
                    .requestRecommendAction(loginRetryCount, new ActionCallback() {
                        @Override
                        public void onRecommendData(int retryCount, ManRecommendedActionBean.DataBean body) {
                            // body is serialised up front so cases 1 and 3 can pass it on as the
                            // JSON extra read by ManRecommendedActionActivity.
                            String jsonBean = JsonUtil.toJson(body);
                            int recommend = body.getRecommend();
                            // Only recommend 1 and 3 open the recommendation screen. 0, 2, 4 and
                            // any other value go to the main screen with bundle "0".
                            switch (recommend) {
                                case 0:
                                    navigate(1, "0");
                                    return;
                                case 1:
                                    navigate(1, recommend + "", jsonBean);
                                    return;
                                case 2:
                                    navigate(1, "0");
                                    return;
                                case 3:
                                    navigate(1, recommend + "", jsonBean);
                                    return;
                                case 4:
                                    navigate(1, "0");
                                    break;
                                default:
                                    navigate(1, "0");
                                    return;
                            }

                        }

                        @Override
                        public void onDefaultRecommend(int retry, ManRecommendedActionBean.DataBean body) {
                            navigate(1, "0");

                        }

                        @Override
                        public void onRecommendError(int retry, ManRecommendedActionBean.DataBean body) {
                            // Below 2, another request is attempted, subject to the counter check
                            // in requestRecommendedAction. Otherwise pushDefaultRecommend is
                            // called with statusUrl plus "/recommend/default" and the user goes to
                            // the main screen.
                            if (retry < 2) {
                                requestRecommendedAction();
                            } else {
                                ActionRepository.getInstance(getApplicationContext()).
                                        pushDefaultRecommend(BaseUrl.statusUrl + "/recommend/default");
                                navigate(1, "0");
                            }
                        }
                    });
        }

    }

    private void navigate(int navigateTo, String bundle) {
        navigate(navigateTo, bundle, "");
    }

    /**
     * navigateTo 1 picks the post-login screen and 2 opens registration. Any other value leaves i
     * null, so nothing happens. bundle carries the recommend code as text, and value carries the
     * JSON for the recommendation screen.
     */
    private void navigate(int navigateTo, String bundle, String value) {
        Intent i = null;
        switch (navigateTo) {
            case 1:
                String type = SharedPrefsHelper.getInstance(getApplicationContext()).getString("personalGender");
                if ("1".equals(type)) {
                    if ("1".equals(bundle) || "3".equals(bundle)) {
                        i = new Intent(LoginActivity.this, ManRecommendedActionActivity.class);
                        i.putExtra("man_recommended_action_bean_key", value);
                    } else {
                        i = new Intent(LoginActivity.this, MainActivity.class);
                    }
                } else {
                    // With sendOrNo "2", reaching MainActivity requires three things: the first
                    // stored SqUserInfo row belongs to the current personalId, mobilestatus is 1,
                    // and vediostatus is 1. An empty table, another user's row, or either status
                    // other than 1 sends the user to GirlApproveActivity. Example: uid 42 matching
                    // personalId "42" with mobilestatus 1 and vediostatus 0 gives
                    // GirlApproveActivity.
                    if ("2".equals(SharedPrefsHelper.getInstance(LoginActivity.this).getString("sendOrNo"))) {
                        // 查询数据库是否存在 个人信息数据
                        if (DataSupport.count(SqUserInfo.class) != 0) {
                            String getuserid = SharedPrefsHelper.getInstance(LoginActivity.this).getString("personalId");
                            SqUserInfo re = DataSupport.findFirst(SqUserInfo.class);
                            // uid is joined with "" so it is compared as text against the stored
                            // personalId string.
                            if (("" + re.getUid()).equals(getuserid)) {
                                int mobilestatus = re.getMobilestatus();
                                int vediostatus = re.getVediostatus();
                                if (mobilestatus == 1 && vediostatus == 1)
                                    i = new Intent(LoginActivity.this, MainActivity.class);
                                else
                                    i = new Intent(LoginActivity.this, GirlApproveActivity.class);
                            } else {
                                i = new Intent(LoginActivity.this, GirlApproveActivity.class);
                            }
                        } else {
                            i = new Intent(LoginActivity.this, GirlApproveActivity.class);
                        }
                    } else {
                        i = new Intent(LoginActivity.this, MainActivity.class);
                    }
                }
                // showError is reused here only to toast the success message.
                showError("登录成功");
                break;
            case 2:
                //注册
                i = new Intent(LoginActivity.this, ScreenActivity.class);
                break;
            default:
                break;
        }


        // The loading indicator is hidden and this screen is finished only when a destination was
        // chosen.
        if (i != null) {
            hideLoading();
            startActivity(i);
            finish();
        }
    }

    //注册按钮
    @Override
    public void onRegisterClick() {
        navigate(2, "");
    }

    //忘记密码按钮
    @Override
    public void onFindPasswordClick() {
        // Unlike navigate, this keeps the login screen open, so back returns to it.
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }


    /**
     * 显示提示信息
     */
    @Override
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 登录环信
     */
    private void loginHuanxin() {
        // The chat-service login uses the saved personalId and personalPwd as its credentials.
        String personalId = SharedPrefsHelper.getInstance(this).getString("personalId");
        String personalPwd = SharedPrefsHelper.getInstance(this).getString("personalPwd");
        //封装成LoginBean
        LoginHuanXinBean bean = new LoginHuanXinBean(personalId, personalPwd);
        //用LoginHuanXinBean来登录环信,登录环信以后把消息队列中的消息来加载一下
        HuanxinManager.getInstance().login(bean, new HuanxinCallbacks.LoginCallback() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into the client only after a successful
                // login; progress and errors are ignored.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void showLoading() {
        showProgress("  登陆中...");
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }


    //先退出环信登录,再把结果通知给Widget
    @Override
    public void onLoginFinished() {
        // Both outcomes post their work through runOnUiThread, so the widget and toast are handled
        // on the main thread. Success logs out of AgoraManager, runs handleExit with mode 2 and
        // resets "IS_EIXT" to false before calling resolveWidth(1). Failure shows a toast and
        // calls resolveWidth(2).
        HuanxinManager.getInstance().logout(new HuanxinCallbacks.LogoutCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AgoraManager.getInstance(getApplicationContext()).logout();
                        UserDataCleaner.getInstance().handleExit(LoginActivity.this, 2);
                        SharedPrefsHelper.getInstance(getApplicationContext()).putBoolean("IS_EIXT", false);
                        loginWidget.resolveWidth(1);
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
                        Toast.makeText(LoginActivity.this, "登陆失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        loginWidget.resolveWidth(2);
                    }
                });
            }
        });
    }
}
