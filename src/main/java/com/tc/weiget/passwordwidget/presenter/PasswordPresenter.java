/*
 * Checks the three password inputs and, if they pass, asks the view to confirm. The request itself
 * is sent only by submitChange, which reads uid and token from preferences, so onCreate must have
 * set the context first. On success the saved login password is cleared and an ExitEvent is
 * posted.
 */
package com.tc.weiget.passwordwidget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.eventbean.ExitEvent;
import com.tc.weiget.passwordwidget.api.PasswordApi;
import com.tc.weiget.passwordwidget.mode.ChangePasswordBean;
import com.tc.weiget.passwordwidget.weiget.ChangePasswordView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class PasswordPresenter extends BasePresenter {

    private Context context;
    private ChangePasswordView view;
    private final PasswordApi api;

    public PasswordPresenter(ChangePasswordView view) {
        this.view = view;
        this.api = new PasswordApi(this);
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

    //密码修改的判断
    public void changePassword(String oriPwd, String newPwd, String confirmPwd) {
        // A character class of ASCII and full-width punctuation; find() is true if newPwd contains
        // any one of these characters anywhere, while letters and digits pass.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern compile = Pattern.compile(regEx);
        Matcher matcher = compile.matcher(newPwd);
        //原密码为空
        if (TextUtils.isEmpty(oriPwd)) {
            view.showToast7("原始密码不能为空");
        }
        //更改密码为空
        else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            view.showToast7("更改密码不能为空");
        }
        //密码长度至少６位
        else if (confirmPwd.length() < 6) {
            view.showToast7("密码长度至少6位");
        }
        //密码存在特殊字符
        else if (matcher.find()) {
            view.showToast7("不允许输入特殊符号！");
        }
        //两次输入密码不一致
        else if (!newPwd.equals(confirmPwd)) {
            view.showToast7("更改密码输入不一致");
        }
        //修改密码与老密码一致
        else if (oriPwd.equals(confirmPwd)) {
            view.showToast7("原始密码不能与修改密码一致");
        }
        //确认修改
        else {
            // Only a prompt; nothing is sent until submitChange is called.
            view.showConfirm("是否确定修改？");
        }
    }

    /**
     * Code 1 means success, 888 is shown as a network error, and any other code shows the server
     * message. A null response, such as from a body that could not be parsed, also gets the
     * network message.
     */
    public void onChangePasswordResult(ChangePasswordBean response) {
        if (response != null) {
            if (response.getCode() == 1) {
                view.showToast7("修改成功");
                SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
                // The stored login password is blanked so the old value is not kept after the
                // change.
                sharedPrefsHelper.putString("personalPwd", "");//删除保存用来登陆的密码
                //发送广播，退出登陆
                EventBus.getDefault().post(new ExitEvent(true));
            } else if (response.getCode() == 888) {
                //网络异常
                view.showToast7("网络异常，稍后再试");
            } else {
                view.showToast7(response.getMessage());
            }
        } else {
            view.showToast7("网络异常，稍后再试");
        }
    }

    /**
     * Does no validation of its own and sends newPwd as given.
     */
    public void submitChange(String oriPwd, String newPwd) {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
        String myId = sharedPrefsHelper.getString("personalId");
        String token = sharedPrefsHelper.getString("userToken");
        api.changePassword(oriPwd, newPwd, myId, token);
    }

    /**
     * Used for transport failures; the view is closed right after the message.
     */
    public void showError(String msg) {
        view.showToast7(msg);
        view.close();
    }
}
