/*
 * Exercises the verification centres and the video-authentication screen, with the camera,
 * camcorder profile, recorder and media player all replaced by Robolectric shadows. approve
 * resolves ApproveActivity through the intent action held in manifest meta-data, so each use
 * checks that mapping as well as the screen. cameraScreen registers a front camera and a
 * high-quality profile for it before starting the video screen, and fires the preview surface
 * callback by hand; holdRecordButton then presses and releases the record button while real time
 * passes. @Config picks the recorder shadow per test: MineScreens.Recorder for a recording that
 * completes, RecorderThatFailsToStart for one whose start throws. tearDown closes whatever
 * MineScreens opened.
 */
package com.tc.weiget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.gardavan.litepal.SqUserInfo;
import com.gardavan.util.ManifestReader;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.ApproveActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.BindingPhoneActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.VideoAuthenticationActivity;
import com.tc.weiget.videoauthenticationweiget.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.MineHandlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

/**
 * The verification centres (GirlApproveActivity, and ApproveActivity by its action) show
 * the phone and video states and open their screens; a video is recorded, played back and sent
 * (/v1/user/updVideo), and its state becomes "in review".
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * Runs after every test so no screen opened through MineScreens carries into the next test.
     */
    @After
    public void tearDown() {
        MineScreens.close();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ApproveActivity approve() {
        // The action string is read from the COM_TC_APPROVE_ID meta-data entry.
        String action = ManifestReader.getInstance().getMetaData(MineScreens.app, "COM_TC_APPROVE_ID");
        // The package manager must resolve an intent with that action to ApproveActivity; only
        // then is the screen started directly with the same intent.
        assertEquals(ApproveActivity.class.getName(), MineScreens.app.getPackageManager().resolveActivity(new Intent(action), 0).activityInfo.name);
        return MineScreens.start(ApproveActivity.class, new Intent(action));
    }

    @Test
    public void theCentresShowTheStatesAndOpenTheirScreens() throws Exception {
        // User 10002 has neither phone nor video verified, so both labels show the same call to
        // verify.
        MineScreens.signIn("10002");
        GirlApproveActivity centre = MineScreens.start(GirlApproveActivity.class, null);
        // The video label is filled in only after the state loads, so it is polled; the phone
        // label is read once that has happened.
        waitFor(() -> "立即认证".equals(text(centre, R.id.tv_video_authentication)));
        assertEquals("立即认证", text(centre, R.id.tv_phone_authentication));
        centre.findViewById(R.id.tv_video_authentication).performClick();
        // MineScreens.started reports the class of the activity the centre launched on the tap.
        assertEquals(VideoAuthenticationActivity.class.getName(), MineScreens.started(centre));
        centre.findViewById(R.id.tv_phone_authentication).performClick();
        assertEquals(BindingPhoneActivity.class.getName(), MineScreens.started(centre));

        ApproveActivity approve = approve();
        assertEquals("立即认证", text(approve, R.id.tv_phone_authentication));
        approve.findViewById(R.id.tv_phone_authentication).performClick();
        assertEquals(BindingPhoneActivity.class.getName(), MineScreens.started(approve));
        approve.findViewById(R.id.tv_video_authentication).performClick();
        assertEquals(VideoAuthenticationActivity.class.getName(), MineScreens.started(approve));
    }

    /** The video screen of a phone with a front camera, its preview shown. */
    private static VideoAuthenticationActivity cameraScreen() {
        // A front-camera feature is declared so the screen finds one on this device.
        FeatureInfo frontCamera = new FeatureInfo();
        frontCamera.name = PackageManager.FEATURE_CAMERA_FRONT;
        shadowOf(MineScreens.app.getPackageManager()).addSystemAvailableFeature(frontCamera);
        // Both cameras are registered under ids equal to their facing constants, 0 for back and 1
        // for front.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        // The front camera's QUALITY_HIGH profile: MPEG-4 with H.264 at 1,000,000 bps, 30 fps, 640
        // by 480, and AAC audio at 64,000 bps, 44,100 Hz, one channel.
        ShadowCamcorderProfile.addProfile(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4,
                        MediaRecorder.VideoEncoder.H264, 1000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1));
        VideoAuthenticationActivity a = MineScreens.start(VideoAuthenticationActivity.class, null);
        TextureView preview = a.findViewById(R.id.mTextureView);
        // A TextureView gets no real surface under Robolectric, so its listener is called directly
        // with a new texture sized 480 by 640.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        // The screen opened the front camera rather than the back one.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        return a;
    }

    /**
     * Holds the record button for ticks steps of about 100 ms each, so 30 ticks is roughly 3
     * seconds and 15 roughly 1.5.
     */
    private static void holdRecordButton(VideoAuthenticationActivity a, int ticks) throws InterruptedException {
        View button = a.findViewById(R.id.mProgressbar);
        long down = SystemClock.uptimeMillis();
        // The press starts at (10, 10) and the same down time is reused for the release.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < ticks; i++) { // the recording's ticks keep wall-clock time
            // The paused main looper is advanced by the same 100 ms that the thread then sleeps.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The release carries the current uptime, so the gesture lasts as long as the loop took.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        TextureView preview = a.findViewById(R.id.mTextureView);
        // The preview surface is reported available again after the release; the recording test
        // checks the played-back file right after this returns.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
    }

    @Test
    @Config(shadows = MineScreens.Recorder.class)
    public void aRecordedVideoIsPlayedBackAndSentForReview() throws Exception {
        // A local LitePal row for uid 20002 with video status 2 is saved, so the later check can
        // see it change to 0.
        MineScreens.signIn("20002");
        SqUserInfo stored = new SqUserInfo();
        stored.setUid(20002);
        stored.setVediostatus(2);
        stored.save();
        // Every source handed to a MediaPlayer is collected and reported as 2000 ms long with no
        // preparation delay.
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        VideoAuthenticationActivity a = cameraScreen();
        holdRecordButton(a, 30);
        // The newest source played is the file the Recorder shadow wrote, so the recording is
        // played back.
        assertEquals(DataSource.toDataSource(MineScreens.Recorder.recorded), played.get(played.size() - 1));
        // Once a recording has played, the send choice is offered.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_choice).getVisibility());

        // Sending finishes the screen once the server has taken the video.
        a.findViewById(R.id.iv_choice).performClick();
        waitFor(a::isFinishing);
        assertEquals("视频已提交，请等待审核", MineScreens.toast());
        // The new state 0 is stored both on the server and in the local row, and a freshly opened
        // ApproveActivity shows the in-review label.
        assertEquals(0, MineHandlers.profile("20002").videoStatus);
        assertEquals(0, DataSupport.findFirst(SqUserInfo.class).getVediostatus());
        assertEquals("认证中", text(approve(), R.id.tv_video_authentication));
    }

    @Test
    @Config(shadows = VerificationTest.RecorderThatFailsToStart.class)
    public void aRecordingThatFailsToStartIsNotOfferedAndAsksForAnotherTry() throws Exception {
        MineScreens.signIn("20002");
        VideoAuthenticationActivity a = cameraScreen();
        // Here the recorder shadow throws on start, so the 15-tick hold produces no recording.
        holdRecordButton(a, 15);
        // Nothing is offered for sending, a toast asks for another try, and the record button is
        // visible again.
        assertEquals(View.GONE, a.findViewById(R.id.iv_choice).getVisibility());
        assertEquals("录制有误，请重新录制", MineScreens.toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mProgressbar).getVisibility());
    }

    /** A recorder that the device refuses to start, as with a video size it does not take. */
    @Implements(MediaRecorder.class)
    public static class RecorderThatFailsToStart extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // IllegalStateException is the exception MediaRecorder.start declares when it cannot
            // start.
            throw new IllegalStateException("start failed");
        }
    }
}
