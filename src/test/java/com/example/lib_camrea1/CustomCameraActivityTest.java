/*
 * Camera tests on a device with two cameras registered in ShadowCamera: id 0 at 90 degrees and id
 * 1 at 270 degrees. Permissions are granted, the activity is set up, and then surfaceCreated is
 * fired by hand so the preview starts. camera() reads the private cameraController.camera field by
 * reflection, so renaming either field breaks these tests. touch sends events to the shutter view
 * at (10, 10) without idling the looper. From the press lengths tested, a tap takes a photo, a 400
 * ms hold takes nothing and a 600 ms hold records, so the recording threshold lies above 400 ms
 * and at or below 600 ms.
 */
package com.example.lib_camrea1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.braravik.kids.Looping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomCameraActivityTest {

    private CustomCameraActivity activity;

    @Before
    public void deviceWithTwoCameras() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Android's CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, so id 0 faces back
            // and id 1 faces front.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        activity = Robolectric.buildActivity(CustomCameraActivity.class).setup().get();
        SurfaceView surface = activity.findViewById(R.id.sf_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    private Camera camera() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraController"), "camera");
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.tv_takephoto).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void previewsTheBackCameraAndTapTakesAPhoto() {
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());

        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        ImageView photo = activity.findViewById(R.id.iv_photo);
        Looping.until(() -> photo.getDrawable() != null);
        // Exactly one .jpg must land in the app's external DCIM directory, and preview must still
        // be running afterwards.
        assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".jpg")).length);
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void longPressRecordsAVideoUntilRelease() {
        touch(MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraController"), "mediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertTrue(shadow.getOutputPath().matches(".*/video\\d+\\.mp4"));
        // MediaRecorder can use the camera only after Camera.unlock, which this line checks.
        assertFalse(shadowOf(camera()).isLocked());

        touch(MotionEvent.ACTION_UP);
        // Releasing the press stops recording and releases the recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    @Test
    public void aPressBetweenTapAndLongPressTakesNothing() {
        touch(MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(MotionEvent.ACTION_UP);
        // A 400 ms press never creates a recorder and only shows the "too short" toast.
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraController"), "mediaRecorder"));
        assertEquals("录制时间太短～", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesToTheFrontCamera() {
        Camera back = camera();
        activity.findViewById(R.id.tv_change_camera).performClick();
        // Switching releases the back camera before opening id 1.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The front camera is registered at 270 but expected at 90, which is 360 minus 270, the
        // value for a mirrored front view.
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());
    }
}
