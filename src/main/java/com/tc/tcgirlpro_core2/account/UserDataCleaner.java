/*
 * Clears the signed-in user's local state when the user leaves the account. handleExit chooses by
 * status: 2 wipes preferences and LitePal tables, 1 only blanks the token and opens the login
 * screen, and any other value does both the full wipe and the redirect. resetPreferences sets
 * saved flags and counters back to defaults and deletes each listed table. clearRedEnvelopes then
 * removes the per-user red-envelope entries named by the rows in RedEnvelopesId.
 */
package com.tc.tcgirlpro_core2.account;

import android.content.Context;
import android.content.Intent;

import com.tc.tcgirlpro_core2.activity.LoginActivity;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.gardavan.litepal.AddtoRedEnvelopsList;
import com.gardavan.litepal.AnswerQuestionMessageDataBean;
import com.gardavan.litepal.BeckoningFlag;
import com.gardavan.litepal.ContactBean;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.litepal.PhoneContactBean;
import com.gardavan.litepal.QqContactBean;
import com.gardavan.litepal.RedEnvelopesId;
import com.gardavan.litepal.RedEnvelopesMessage;
import com.gardavan.litepal.RedEnvelopesUserBean;
import com.gardavan.litepal.SayHellow;
import com.gardavan.litepal.SearchUsersInfoBean;
import com.gardavan.litepal.SpecialMessageDataBean;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.litepal.VedioRefuseBean;
import com.gardavan.litepal.WxContactBean;
import com.gardavan.util.ActivityStack;
import com.gardavan.util.SharedPrefsHelper;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserDataCleaner {
    private static volatile UserDataCleaner instance = null;

    private UserDataCleaner() {
    }

    public static UserDataCleaner getInstance() {
        if (instance == null) {
            synchronized (UserDataCleaner.class) {
                if (instance == null) {
                    instance = new UserDataCleaner();
                }
            }
        }
        return instance;

    }

    /**
     * With status 2, no activity is started or finished.
     */
    public void handleExit(Context context, int status) {
        SharedPrefsHelper instance = SharedPrefsHelper.getInstance(context);
        switch (status) {
            case 2:
                resetPreferences(instance);
                break;
            case 1:
                // 清掉Token 进登录页
                instance.putString("userToken", "");
                goToLogin(context);
                break;
            default:
                resetPreferences(instance);
                goToLogin(context);
                break;
        }
    }

    /**
     * Most keys are reset to false, empty or 0, but isHasPay and monthlyLetter are set to the
     * string "2".
     */
    private void resetPreferences(SharedPrefsHelper instance) {
        instance.putBoolean("isFirstRegister", false);
        instance.putBoolean("isHasCache", false);
        instance.putString("userToken", "");
        instance.putString("isHasPay", "2");// 是否充值
        instance.putString("monthlyLetter", "2");
        instance.putString("persional_Phone", "");// 个人电话完善
        instance.putString("group_function_switch", "");// 功能开关
        instance.putString("man_recommended_action_bean", "");
        instance.putInt("open_voice_status", 0);// 语音聊天功能开关
        instance.putInt("open_video_status", 0);// 视频聊天功能开关
        instance.putInt("onlineState", 0);
        instance.putInt("unlineState", 0);
        instance.putInt("requestNotificationBarPermission", 0);//获取系统通知栏权限弹窗是否弹窗
        instance.putString("page_statistics", "");//页面统计
        instance.putString("Persional_Diamond", "");
        instance.putInt("Guide_Num", 0);
        instance.putString("firstRegister", "");

        // Resets the counters PageId0 through PageId6; keys numbered 7 or higher keep their
        // values.
        for (int i = 0; i < 7; i++) {
            instance.putInt("PageId" + i, 0);// 页面统计
        }

        // 清空Litepal表
        DataSupport.deleteAll(SqUserInfo.class);
        DataSupport.deleteAll(SearchUsersInfoBean.class);
        DataSupport.deleteAll(ContactBean.class);
        DataSupport.deleteAll(WxContactBean.class);
        DataSupport.deleteAll(QqContactBean.class);
        DataSupport.deleteAll(HellowPerson.class);
        DataSupport.deleteAll(SayHellow.class);
        DataSupport.deleteAll(VedioRefuseBean.class);
        DataSupport.deleteAll(PhoneContactBean.class);
        DataSupport.deleteAll(SpecialMessageDataBean.class);
        DataSupport.deleteAll(AnswerQuestionMessageDataBean.class);
        DataSupport.deleteAll(RedEnvelopesUserBean.class);
        DataSupport.deleteAll(RedEnvelopesMessage.class);
        DataSupport.deleteAll(BeckoningFlag.class);
        DataSupport.deleteAll(AddtoRedEnvelopsList.class);
        // clearRedEnvelopes runs after the tables above are emptied. RedEnvelopesId is not in that
        // list, so its rows are still there to show which per-user keys to blank.
        clearRedEnvelopes();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set on this intent, so the context passed in should be an
     * Activity.
     */
    private void goToLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        ActivityStack.getInstance().finishAll();
    }
    /**
     * 清除发红包的数据
     */
    private void clearRedEnvelopes() {
        List<RedEnvelopesId> all = DataSupport.findAll(RedEnvelopesId.class);
        if (all != null && all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                // For each stored user id, the string under "Red_" plus the id is blanked, the int
                // stored under the bare id is set to 0, and that id's rows are deleted. For
                // example, user id "42" clears "Red_42" and "42".
                SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("Red_" + all.get(i).getUserId(), "");
                SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putInt(all.get(i).getUserId(), 0);
                DataSupport.deleteAll(RedEnvelopesId.class, "userId = ?", all.get(i).getUserId());
            }
        }
    }

}
