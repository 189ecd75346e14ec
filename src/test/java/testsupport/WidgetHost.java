package testsupport;

import android.app.Application;
import android.widget.Toast;

import com.app.advertisement.bean.AdBean;
import com.app.advertisement.manager.AdRepository;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.util.SharedPrefsHelper;
import com.google.gson.Gson;

import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * What the tests of the screens share: the signed-in user's settings, the ads, the last toast.
 */
public final class WidgetHost {

    private WidgetHost() {
    }

    /** Signs uid in as the log-in does (prefs, own profile row: phone and video not verified), in normal mode. */
    public static Application signIn(String uid, String gender, boolean vip) {
        Application app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.putString("personalId", uid);
        prefs.putString("userToken", "token" + uid);
        prefs.putString("personalGender", gender);
        prefs.putString("Personal_VIP", vip ? "1" : "2");
        prefs.putString("sendOrNo", "2");
        SqUserInfo me = new SqUserInfo();
        me.setUid(Integer.parseInt(uid));
        me.setMobilestatus(2);
        me.setVediostatus(2);
        me.save();
        return app;
    }

    /** Gives the ad repository ads as if fetched, picked by a script that takes them all (null: none fetched). */
    public static void setAds(String adList) throws Exception {
        Method set = AdRepository.class.getDeclaredMethod("setAdData", AdBean.DataBean.class);
        set.setAccessible(true);
        set.invoke(AdRepository.getInstance(null), adList == null ? null : new Gson().fromJson(
                "{condition:{}, script:'return (...)', adList:" + adList + "}", AdBean.DataBean.class));
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }
}
