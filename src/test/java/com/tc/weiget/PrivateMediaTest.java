/*
 * Robolectric tests of the private media screens for several women, run through MineScreens. Media
 * is a ContentProvider registered under the authority "media" that answers queries with one row
 * for the file movie() names, and write puts bytes into that file. onPicked records the path the
 * video picker posts while the test is registered on EventBus. content finds a user's stored entry
 * of a given type on the stub server, label reads a TextView, and call invokes a method of the
 * page's JavaScript bridge by reflection with String arguments.
 */
package com.tc.weiget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.eventbean.PriveteVideoPathEvent;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.LittleHelperActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PhotosViedoActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PrivateAudioActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PrivateVideoActivity;
import com.tc.weiget.litterhelperweiget.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import stubs.server.MineHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

/**
 * The device's videos listed and one picked; a private voice clip recorded, uploaded
 * (/v1/updMassContent), played and deleted; a private video uploaded, played and deleted; the little
 * helper's page, its links and a private photo picked and uploaded through its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMediaTest {
    /**
     * Path from the last PriveteVideoPathEvent received while this test is registered on EventBus.
     */
    private String picked;

    @After
    public void tearDown() {
        MineScreens.close();
    }

    /** The device's media store, holding one MP4 of the Movies folder. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns an empty cursor for any path containing "thumbnails" and one row otherwise. The
         * row's values follow the column order of the caller's projection, so they must match the
         * columns the picker asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().contains("thumbnails")) {
                cursor.addRow(new Object[]{7, movie().getPath(), 3000, 2048, "trip.mp4", 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The same file in the public Movies folder is used by the provider, by write and by the video
     * upload test.
     */
    static File movie() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "trip.mp4");
    }

    /**
     * Creates the parent folders and then writes eight bytes into file, replacing any content.
     */
    static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
    }

    @Subscribe
    public void onPicked(PriveteVideoPathEvent event) {
        picked = event.getPath();
    }

    /**
     * Returns the user's first content whose "type" equals the given number, or null. Since type
     * is boxed to Integer, the stored value must be an Integer to match. The voice test reads type
     * 4, the video test type 3 and the helper test type 2.
     */
    private static Map<String, Object> content(String uid, int type) {
        for (Map<String, Object> c : MineHandlers.profile(uid).contents) {
            if (c.get("type").equals(type)) {
                return c;
            }
        }
        return null;
    }

    private static String label(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoOfTheDeviceIsPicked() throws Exception {
        MineScreens.signIn("20005");
        write(movie());
        // The video picker's media queries reach Media through this authority.
        Robolectric.setupContentProvider(Media.class, "media");
        // Registered before the picker starts so the event posted on the tap is received; the
        // finally block unregisters it even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            PhotosViedoActivity a = MineScreens.start(PhotosViedoActivity.class, null);
            RecyclerView grid = a.findViewById(R.id.rcl_video_show);
            waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
            // Tapping the only video posts its path and closes the picker.
            grid.getChildAt(0).findViewById(R.id.iv_icon).performClick();
            assertEquals(movie().getPath(), picked);
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    @Config(shadows = MineScreens.Recorder.class)
    public void aVoiceClipIsRecordedUploadedPlayedAndDeleted() throws Exception {
        MineScreens.signIn("20002");
        // Every clip the player opens reports a 3000 ms length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Cleared so the wait below sees the value the screen stores when it starts.
        SharedPrefsHelper.getInstance(MineScreens.app).putString("private_Audio", "");
        PrivateAudioActivity a = MineScreens.start(PrivateAudioActivity.class, null);
        View screen = a.getWindow().getDecorView();
        waitFor(() -> !SharedPrefsHelper.getInstance(MineScreens.app).getString("private_Audio").isEmpty());
        View button = a.findViewById(R.id.audio_button);
        long down = SystemClock.uptimeMillis();
        // The up event keeps the same down time, so the two events form one three-second press.
        // The Recorder shadow writes bytes to the output file when recording starts.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A finished recording switches the title button to the "sure" label, and tapping it
        // uploads the clip.
        assertEquals(a.getString(R.string.sure), label(screen, R.id.tv_title_right));

        a.findViewById(R.id.rl_title_right).performClick();
        ListView clips = a.findViewById(R.id.rcl_auio);
        // After the upload the title reads "edit" and the single clip shows the review state.
        waitFor(() -> a.getString(R.string.edit).equals(label(screen, R.id.tv_title_right))
                && clips.getChildCount() == 1 && "审核中".equals(label(clips.getChildAt(0), R.id.tv_state)));
        assertTrue(content("20002", 4).get("content").toString().contains("/files/"));
        View clip = clips.getChildAt(0);
        clip.findViewById(R.id.iea_iv_voiceLine).performClick();
        // Playing the clip starts the AnimationDrawable on its background.
        assertTrue(((AnimationDrawable) clip.findViewById(R.id.iea_ll_singer).getBackground()).isRunning());

        a.findViewById(R.id.rl_title_right).performClick();
        // Edit mode shows the delete button, which empties the clip's content on the server.
        a.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "".equals(content("20002", 4).get("content")));
        waitFor(() -> a.getString(R.string.delete_audio_success).equals(MineScreens.toast()));
    }

    @Test
    public void aPrivateVideoIsUploadedPlayedAndDeleted() throws Exception {
        MineScreens.signIn("20003");
        write(movie());
        PrivateVideoActivity a = MineScreens.start(PrivateVideoActivity.class, null);
        View screen = a.getWindow().getDecorView();
        // The video area is hidden while no video is stored for 20003.
        waitFor(() -> a.findViewById(R.id.rl_video_show).getVisibility() == View.GONE);
        a.findViewById(R.id.tv_upload_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tc.tcgirlpro_core2.R.id.tv_check_photo).performClick();
        assertEquals(PhotosViedoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Posts the event the picker would post on a tap, without going through the picker.
        EventBus.getDefault().post(new PriveteVideoPathEvent(movie().getPath()));
        assertEquals(a.getString(R.string.sure), label(screen, R.id.tv_title_right));
        a.findViewById(R.id.rl_title_right).performClick();
        // Confirming uploads the video; the title turns to "edit" and the server stores the file
        // path.
        waitFor(() -> a.getString(R.string.edit).equals(label(screen, R.id.tv_title_right)) && content("20003", 3).get("content").toString().contains("/files/"));
        RecyclerView list = a.findViewById(R.id.rcl_video_show);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_player).getVisibility());

        a.findViewById(R.id.rl_title_right).performClick();
        // In edit mode the upload button turns into the delete button.
        assertEquals(a.getString(R.string.delete_video), label(screen, R.id.tv_upload_video));
        a.findViewById(R.id.tv_upload_video).performClick();
        // Deleting empties the server entry and blanks the title button.
        waitFor(() -> "".equals(content("20003", 3).get("content")) && "".equals(label(screen, R.id.tv_title_right)));
    }

    /**
     * Finds a public method with args.length String parameters and invokes it. setAccessible lets
     * the call reach a public method of a class that is not public.
     */
    private static Object call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void theLittleHelperPageOpensItsScreensAndUploadsAPhoto() throws Exception {
        MineScreens.signIn("20004");
        String page = "https://h5.third-host.example/litterHelper.html";
        LittleHelperActivity a = MineScreens.start(LittleHelperActivity.class, new Intent().putExtra("litter_helper_url", page));
        WebView web = a.findViewById(R.id.litter_helper_web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The screen registers its bridge under the name "android".
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        assertEquals("{\"uid\":\"20004\"}", call(bridge, "getUserInfo"));
        call(bridge, "jsStartPrivateVideoActivity");
        assertEquals(PrivateVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        call(bridge, "jsStartPrivateAudioActivity");
        assertEquals(PrivateAudioActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        call(bridge, "startPrivatePhotos");
        MineScreens.pick(a, "helper.jpg");
        // After the pick, the screen loads a javascript: url passing the picture to the page as a
        // base64 JPEG data URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getPhotosPath('data:image/jpg;base64,"));

        call(bridge, "uploadPhotos", "");
        // The upload reports success to the page with '1'.
        waitFor(() -> "javascript:addPhotosToNetResult('1')".equals(shadowOf(web).getLastLoadedUrl()));
        Map<String, Object> stored = content("20004", 2);
        assertTrue(stored.get("content").toString().contains("/files/"));
        // Deletes the stored photo by its server id.
        call(bridge, "deletePhotosToNetResult", stored.get("id").toString());
        waitFor(() -> "javascript:deletePhotosToNetResult('1')".equals(shadowOf(web).getLastLoadedUrl()));
        // stored is the map the server holds, so the delete shows up in it directly.
        assertEquals("", stored.get("content"));
    }
}
