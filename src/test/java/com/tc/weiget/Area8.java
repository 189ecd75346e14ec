package com.tc.weiget;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.server.State;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;

/**
 * What the tests of the mine area share: a signed-in user, screens started and closed again, a host for a
 * widget whose own screen is not in the build yet, a picture on the device, the last toast.
 */
public final class Area8 {
    static State state;
    static Application app;
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Area8() {
    }

    static State signIn(String uid) throws Exception {
        state = server().state();
        app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.putString("personalId", uid);
        prefs.putString("userToken", state.user(uid).token);
        prefs.putString("personalGender", state.user(uid).gender);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return state;
    }

    static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The widget in a screen of its own, hosted by host, resumed. */
    static <W extends BaseWidget> W show(W widget, NetCallback host) {
        widget.setWidgetView(host);
        widget.initWidget();
        ((Activity) widget.getContext()).setContentView(widget);
        widget.onResume();
        return widget;
    }

    static FragmentActivity screen() {
        return start(FragmentActivity.class, null);
    }

    /** A host of type that records each call as "name arg,arg"; it answers its screen where asked for one. */
    @SuppressWarnings("unchecked")
    static <T> T host(Class<T> type, final FragmentActivity screen, final List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            StringBuilder call = new StringBuilder(m.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                call.append(i == 0 ? " " : ",").append(args[i]);
            }
            calls.add(call.toString());
            Class<?> r = m.getReturnType();
            return r == android.support.v4.app.FragmentManager.class ? screen.getSupportFragmentManager()
                    : r == android.view.LayoutInflater.class ? screen.getLayoutInflater()
                    : Activity.class.isAssignableFrom(r) ? screen : r == Application.class ? app
                    : r == boolean.class ? false : r == int.class ? 0 : null;
        });
    }

    /** Destroys the screens the test started (their widgets leave EventBus). */
    static void close() {
        for (ActivityController<?> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** A picture taken earlier, in the device's Pictures folder. */
    static String picture(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The device's recorder (camera or microphone): it records a few bytes into the file it is given. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        static String recorded;

        @Implementation
        @Override
        protected void start() {
            super.start();
            recorded = getOutputPath();
            try (FileOutputStream out = new FileOutputStream(recorded)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        TextView text = v == null ? null : (TextView) v.findViewById(com.tc.tcgirlpro_core2.R.id.txt_toast_message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
