/*
 * Drives CallActivity through a whole video call with Robolectric fakes: the ringtone, answering,
 * the call video, the front camera, a short audio recording, its upload through
 * UploadAudioService, and the events sent on close. Two clocks move separately: tick advances the
 * RxJava computation timers that govern ringing and recording length, while play idles the main
 * looper, which moves media playback forward. Every media source reports 10 000 ms, the fake
 * microphone feeds a sine wave, and camera 1 faces the front. ring builds the call with
 * recordStart 2 and recordDuraTime 1, and the tests trace those values against both clocks.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.AudioInfo;
import com.braravik.kids.bean.CallUpHxm;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.model.Placeholder;
import com.braravik.kids.service.UploadAudioService;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import kidsbackend.KidsBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    /**
     * Relative video path; the played list shows the activity loading it from the storage host.
     */
    private static final String VIDEO = "/subProg/call/hxm_call.mp4";
    /**
     * Installed as the computation scheduler in setUp, so timer-driven steps happen only when tick
     * advances it.
     */
    private final TestScheduler timers = new TestScheduler();
    /**
     * Every data source a player prepares, in order; tests search it to prove which sound or video
     * was loaded.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Application app;
    private ActivityController<CallActivity> controller;

    @Before
    public void setUp() {
        KidsBackend.start();
        KidsBackend.reset();
        app = RuntimeEnvironment.getApplication();
        // Stores a token the backend issued for user 1001; the upload is later expected to carry
        // userId 1001.
        SharedPreferencesUtils.getInstance(app).put("app_token", KidsBackend.issueToken(1001)).put("app_user", "1001");
        // Must be set before ring so the activity's timers land on this scheduler; tearDown undoes
        // it so other test classes get the normal schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            // Every source lasts 10 000 ms, so the call video ends once play totals pass that:
            // 2100 + 8000 = 10 100 ms in the tests that wait for the close.
            return new ShadowMediaPlayer.MediaInfo(10_000, 0);
        });
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps size * 1000 / 2 / 44100 ms per read, so 4410 shorts take 50 ms; the
                    // capture thread is paced instead of spinning, and a real sleep in the test
                    // yields samples.
                    Thread.sleep(size * 1000L / 2 / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // A sine of amplitude 8000 that advances 0.06 radians per sample, so the encoded
                // recording is not silence and the upload passes the length check.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (8000 * Math.sin(i * 0.06));
                return size;
            }
        });
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 1 is the front camera, which surfaceCreated is expected to open.
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Starts the call screen with the intent CallActivity.start builds. */
    private CallActivity ring(boolean granted) {
        // Without granted, the activity must request permissions itself, and the denial tests
        // answer that request by hand.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CallUpHxm call = new CallUpHxm();
        call.setVideoUrl(VIDEO);
        // Recording begins 2 s into the video and, according to the timing tests, lasts
        // recordDuraTime + 1 = 2 timer seconds.
        call.setRecordStart(2);
        call.setRecordDuraTime(1);
        SubCourseBean.ReturnObjectBean course = new SubCourseBean.ReturnObjectBean();
        // This id comes back as the upload's businessTypeId and as the duration event's
        // userSubCourseId.
        course.setUserSubCourseId(1001102);
        SubCourseBean subCourse = new SubCourseBean();
        subCourse.setReturnObject(course);
        Activity lesson = Robolectric.buildActivity(Activity.class).setup().get();
        CallActivity.start(lesson, "1", "102", call, subCourse, null);
        // start only queues the intent on the lesson screen; the call screen is built from it so
        // its extras match what real callers send.
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        return controller.get();
    }

    private MediaPlayer ringPlayer(CallActivity activity) {
        // audioPlayer and its mediaPlayer are private, so they are read by reflection; tests
        // expect the inner player to be null once ringing stops.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "audioPlayer"), "mediaPlayer");
    }

    private void tick(int seconds) {
        timers.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Work that the timers post back to the main thread runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(int millis) {
        // Idling for a duration moves the main looper clock, which the shadow media players use
        // for playback position and completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean hasEvent(String id, String cus1) {
        return KidsBackend.events().stream().map(e -> e.getAsJsonObject("body"))
                .anyMatch(b -> id.equals(b.get("eventId").getAsString()) && (cus1 == null || cus1.equals(b.get("cus1").getAsString())));
    }

    private File[] recordings() {
        // Recordings are files in the cache dir named manna_*.mp3; counting them shows whether
        // recording has started.
        return app.getCacheDir().listFiles((d, name) -> name.startsWith("manna_") && name.endsWith(".mp3"));
    }

    /**
     * Collects the duration and placeholder events in posting order; it is registered only around
     * destroy, so it sees just what closing posts.
     */
    public static class Posted {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(EventStatDuration e) {
            events.add(e);
        }

        @Subscribe
        public void on(Placeholder p) {
            events.add(p);
        }
    }

    @Test
    public void callRingsAnswersPlaysRecordsUploadsAndCloses() throws Exception {
        CallActivity activity = ring(true);
        // Before answering, the ringtone raw resource is what plays, and it loops.
        assertTrue(played.contains(DataSource.toDataSource(app, android.net.Uri.parse("android.resource://com.braravik.kids/" + R.raw.calling))));
        assertTrue(ringPlayer(activity).isPlaying() && ringPlayer(activity).isLooping());

        // Three timer seconds leave it ringing; the fourth answers, swapping the ringtone for the
        // call video from the host.
        tick(3);
        assertNotNull(ringPlayer(activity));
        tick(1);
        assertNull(ringPlayer(activity));
        assertTrue(played.contains(DataSource.toDataSource("https://oss.example" + VIDEO)));
        SurfaceView camera = activity.findViewById(R.id.sf_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(camera)).getFakeSurfaceHolder();
        // The fake holder never fires its callbacks by itself, so surfaceCreated is called by hand
        // to make the screen open the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // 2100 ms of playback passes recordStart, the real 500 ms sleep lets the capture thread
        // write samples, and two timer seconds end the 2 s recording and start the upload service.
        play(2100);
        Thread.sleep(500);
        tick(2);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadAudioService.class.getName(), upload.getComponent().getClassName());
        AudioInfo info = upload.getParcelableExtra("audio_ext_info");
        assertEquals("1001102", info.getBusinessTypeId());
        // The intent service's handler runs synchronously here; the test then waits until the
        // backend holds the file and the local copy is deleted.
        Robolectric.buildIntentService(UploadAudioService.class, upload).create().handleIntent();
        Looping.until(() -> !KidsBackend.uploads().isEmpty() && !new File(info.getFile()).exists());
        String path = KidsBackend.uploads().keySet().iterator().next();
        assertEquals("1001", KidsBackend.uploads().get(path).get("userId"));
        byte[] mp3;
        // Reads the stored file back from the backend, dropping the path's leading slash to join
        // it to the base URL.
        try (InputStream in = new URL(KidsBackend.baseUrl() + path.substring(1)).openStream()) {
            mp3 = in.readAllBytes();
        }
        // Needs more than 4000 bytes and an MPEG frame sync at the start: all 8 bits of the first
        // byte and the top 3 of the second set.
        assertTrue(mp3.length > 4000 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);

        // Total playback is now 10 100 ms, past the 10 000 ms video, so the screen finishes.
        play(8000);
        assertTrue(activity.isFinishing());
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        // Closing posts the duration first and the placeholder second, during the lifecycle calls
        // run here.
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(posted);
        JsonObject duration = new Gson().toJsonTree(posted.events.get(0)).getAsJsonObject();
        assertEquals("hmpt", duration.get("timeType").getAsString());
        assertEquals("1001102", duration.get("userSubCourseId").getAsString());
        assertTrue(posted.events.get(1) instanceof Placeholder);
        // Sent asynchronously; cus1 is "0" for a call that ran to the end, against "1" in the
        // hang-up test.
        Looping.until(() -> hasEvent("10400", null) && hasEvent("10401", "0"));
    }

    @Test
    public void recordsFromRecordStartForRecordDuraTimePlusOneSecond() {
        ring(true);
        tick(4);
        // Trace against recordStart 2 s: at 1800 ms no file exists, at 2100 ms one does; the first
        // timer second after that is too early for the upload, and the second starts it.
        play(1800);
        assertEquals(0, recordings().length);
        play(300);
        assertEquals(1, recordings().length);
        tick(1);
        assertNull(shadowOf(app).getNextStartedService());
        tick(1);
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void callButtonAnswersAndHangingUpBeforeRecordStartClosesWithoutUpload() {
        CallActivity activity = ring(true);
        // Tapping the call button answers at once, without waiting the 4 timer seconds, and stops
        // the ringtone.
        Looping.tap(activity.findViewById(R.id.tv_btn_call));
        assertNull(ringPlayer(activity));
        assertFalse(activity.isFinishing());
        play(1000);
        // The button inside the call container hangs up; at 1000 ms of video this is before
        // recordStart, so 2000 more ms of playback create no file and no upload.
        Looping.tap(activity.findViewById(R.id.callContainer).findViewById(R.id.tv_btn_call));
        assertTrue(activity.isFinishing());
        play(2000);
        assertEquals(0, recordings().length);
        assertNull(shadowOf(app).getNextStartedService());
        Looping.until(() -> hasEvent("10401", "1"));
    }

    @Test
    public void videoEndingWhileRecordingStopsAndUploadsTheRecording() {
        CallActivity activity = ring(true);
        tick(4);
        // No timer is advanced after recording starts, so the 2 s limit never fires; the video
        // ending at 10 100 ms is what stops and uploads the recording.
        play(2100);
        assertEquals(1, recordings().length);
        play(8000);
        assertTrue(activity.isFinishing());
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull(upload);
        assertEquals("1001102", ((AudioInfo) upload.getParcelableExtra("audio_ext_info")).getBusinessTypeId());
    }

    private static Set<Thread> captures() {
        // Capture threads are found by the name AudioCapture; comparing the set before and after
        // shows that no capture thread is left running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "AudioCapture".equals(t.getName())).collect(Collectors.toSet());
    }

    @Test
    public void grantingTheCameraWhileRecordingKeepsOneCaptureThatHangingUpStops() {
        Set<Thread> before = captures();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Only audio is granted up front, so the screen requests the camera and can still record.
        CallActivity activity = ring(false);
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED for every requested permission; cancelling the
        // resulting dialog carries on with the call.
        Arrays.fill(denied, -1);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_cancel).performClick();
        tick(4);
        play(2100);
        assertEquals(1, recordings().length);

        View cover = activity.findViewById(R.id.iv_camera_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The cover shows while the camera is denied; tapping it asks again, and the zero-filled
        // results below are PERMISSION_GRANTED.
        Looping.tap(cover);
        request = shadowOf((Activity) activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cover.getVisibility());

        // Hanging up after the camera started mid-recording must still start the upload and leave
        // no extra capture thread.
        Looping.tap(activity.findViewById(R.id.callContainer).findViewById(R.id.tv_btn_call));
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals(before, captures());
    }

    @Test
    public void deniedPermissionsShowTheDialogAndCancelStillRings() {
        CallActivity activity = ring(false);
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) activity).getLastRequestedPermission();
        // Two denied results, one for each of the two permissions requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, no ringtone player exists yet; cancelling creates one that is
        // playing.
        assertNull(ReflectionHelpers.getField(activity, "audioPlayer"));

        dialog.findViewById(R.id.tv_clear_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ringPlayer(activity).isPlaying());
    }
}
