package com.tc.weiget;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.advertisement.manager.AdRepository;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import stubs.server.State;
import testsupport.WidgetHost;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * What the tests of the mine area share: a signed-in user, screens started and closed again, the main
 * screen's "mine" tab, pictures on the device picked, the last toast.
 */
public final class MineScreens {
    static State state;
    static Application app;
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private MineScreens() {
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

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The user comes back to a screen the test started: it pauses and resumes. */
    static void comeBack(Activity screen) {
        for (ActivityController<?> c : OPEN) {
            if (c.get() == screen) {
                c.pause().resume();
            }
        }
    }

    /** The main screen, started as after a new log-in, with the ads it loads for the user; its "mine" tab tapped. */
    static View mineTab() throws Exception {
        WidgetHost.setAds(null);
        SharedPrefsHelper.getInstance(app).putString("firstRegister", "");
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> AdRepository.getInstance(app).getFilteredAds(app, 0) != null);
        main.findViewById(com.tc.tcgirlpro_core2.R.id.rdoBtn_wode_main).performClick();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("tag5").getView();
    }

    /** The user ticks the named pictures (taken earlier) in the picker that host started and confirms; the picker's intent. */
    static Intent pick(Activity host, String... names) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        PhotoPickerActivity picker = start(PhotoPickerActivity.class, asked.intent);
        ListView photos = picker.findViewById(android.R.id.list);
        for (int i = 0; i < photos.getCount(); i++) {
            if (Arrays.asList(names).contains(photos.getItemAtPosition(i))) {
                photos.performItemClick(null, i, i);
            }
        }
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return asked.intent;
    }

    /** The class name of the screen host started last. */
    static String started(Activity host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    /** Destroys the screens the test started (their widgets leave EventBus). */
    static void close() {
        for (ActivityController<?> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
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
