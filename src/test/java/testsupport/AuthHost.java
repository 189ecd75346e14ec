package testsupport;

import com.app.activity.YFBaseActivity;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.account.AgoraManager;
import com.tc.tcgirlpro_core2.account.HuanxinCallbacks;
import com.tc.tcgirlpro_core2.account.HuanxinManager;
import com.tc.tcgirlpro_core2.bean.LoginHuanXinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the sign-up and log-in screens while their real hosts (which open MainActivity) are
 * out of the build: a screen in a test starts its widget as its host does, records what the widget
 * tells it, and does the host's chat log-out and log-in as the host does.
 */
public abstract class AuthHost extends YFBaseActivity {
    public final List<String> calls = new ArrayList<>();

    protected void record(String call) {
        calls.add(call);
    }

    /** The host's step before the widget stores a new account: chat and signalling log out. */
    protected void logoutThen(final Runnable next) {
        HuanxinManager.getInstance().logout2(new HuanxinCallbacks.LogoutCallback() {
            public void onSuccess() {
                AgoraManager.getInstance(getApplicationContext()).logout();
                next.run();
            }

            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String message) {
                record("logout failed");
            }
        });
    }

    /** The host's step once the account is stored: chat log-in with it. */
    protected void chatLogin() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(this);
        HuanxinManager.getInstance().login2(new LoginHuanXinBean(prefs.getString("personalId"), prefs.getString("personalPwd")),
                new HuanxinCallbacks.LoginCallback() {
                    public void onSuccess() {
                        record("chat login");
                    }

                    public void onProgress(int progress, String status) {
                    }

                    public void onError(int code, String message) {
                    }
                });
    }

    public void showError(String msg) {
        record("error " + msg);
    }

    @Override
    public void showToast(String msg) {
        record("toast " + msg);
    }

    public void goBack() {
        record("back");
    }
}
