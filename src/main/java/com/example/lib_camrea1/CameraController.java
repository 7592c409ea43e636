/*
 * Drives one Camera1 device behind a SurfaceView: the surface callbacks open and release the
 * camera, and openCamera sets orientation, the preview callback, the preview size and face
 * detection around starting the preview. displayOrientation, computed once per open, is shared by
 * the preview, the face-box mapping and the video orientation hint. cameraId, faceDetect and
 * matchScreen live in fields and are reapplied on every reopen, so they survive surface recreation
 * and camera switches. Photos are written on a background task and reported back on the UI thread,
 * while video uses a MediaRecorder that borrows the unlocked camera until releaseRecorder locks it
 * again.
 */
package com.example.lib_camrea1;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.lib_camrea1.util.BackgroundExecutor;
import com.example.lib_camrea1.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机控制（Camera1）：预览、拍照、录像、闪光灯、缩放、对焦、人脸框
 */
public class CameraController implements SurfaceHolder.Callback {

    private static final String TAG = "CameraController";

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final boolean hasAudio;
    /**
     * Holds a camera id; setCameraId only takes effect at the next openCamera.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Null whenever no camera is open, including after a failed open; every method that touches
     * the camera checks it first.
     */
    private Camera camera;
    private int displayOrientation;
    private boolean frontFacing;
    private MediaRecorder mediaRecorder;
    private String videoPath;
    private PhotoCallback photoCallback;
    private FaceDeteView faceView;
    /**
     * The requested face-detection state, kept while the camera is closed so openCamera can
     * reapply it.
     */
    private boolean faceDetect;
    private boolean matchScreen;

    public interface PhotoCallback {
        void onPictureTaken(byte[] data, Camera camera);

        void onPhotoSaved(String path);

        void onPreviewFrame(byte[] data, Camera camera);
    }

    public CameraController(Activity activity, SurfaceView surfaceView, boolean hasAudio) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.hasAudio = hasAudio;
        surfaceView.getHolder().addCallback(this);
        // 预览面已建好时（如权限授予后才创建控制器）不会再有 surfaceCreated
        surfaceView.post(() -> {
            // The camera == null test stops this from reopening when surfaceCreated has already
            // opened the camera.
            if (camera == null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                openCamera();
            }
        });
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setPhotoCallback(PhotoCallback photoCallback) {
        this.photoCallback = photoCallback;
    }

    public void setFaceView(FaceDeteView faceView) {
        this.faceView = faceView;
    }

    public void openCamera() {
        // Releasing first lets this be called again, on a switch or a new surface, without holding
        // two cameras.
        release();
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // getRotation returns 0..3, so this yields 0, 90, 180 or 270 degrees.
            int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            // Example: a back sensor at 90 with the display at rotation 0 gives 90, and at
            // ROTATION_90 gives 0; a front sensor at 270 with the display at 0 gives (360 - 270) %
            // 360 = 90, the extra negation offsetting the mirrored front preview.
            displayOrientation = frontFacing ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(surfaceView.getHolder());
            // The listener reads photoCallback on every frame, so a callback set after opening
            // still receives frames.
            camera.setPreviewCallback((data, c) -> {
                if (photoCallback != null) {
                    photoCallback.onPreviewFrame(data, c);
                }
            });
            applyPreviewSize();
            camera.startPreview();
            // Runs after startPreview because face detection needs a running preview; it restores
            // the remembered flag on every reopen.
            setFaceDetect(faceDetect);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openCamera failed", e);
            // Any failure, Camera.open included, leaves camera null.
            release();
        }
    }

    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        // Cycles through the ids: with two cameras, 0 → 1 → 0.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        openCamera();
    }

    public void setFlash(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // Only torch mode is used; on devices without it the call changes nothing.
        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        }
    }

    public void setFaceDetect(boolean on) {
        faceDetect = on;
        if (camera == null) {
            return;
        }
        // Stopping first lets repeated calls work, since startFaceDetection throws if detection is
        // already running.
        camera.stopFaceDetection();
        // A maximum of 0 means the device cannot detect faces; the box view is then cleared as if
        // detection were off.
        if (on && camera.getParameters().getMaxNumDetectedFaces() > 0) {
            camera.setFaceDetectionListener(this::onFaces);
            camera.startFaceDetection();
        } else if (faceView != null) {
            faceView.setFace(null);
        }
    }

    private void onFaces(Camera.Face[] faces, Camera c) {
        if (faceView == null) {
            return;
        }
        // 人脸坐标为 -1000..1000，换算到人脸框视图
        Matrix matrix = new Matrix();
        // The steps map the -1000..1000 space: mirror for the front camera, rotate like the
        // preview, scale 2000 units to the view size, then move the origin to the centre. Example:
        // on a 1000×2000 view the full-range rect (-1000,-1000,1000,1000) becomes (0,0,1000,2000).
        matrix.setScale(frontFacing ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(faceView.getWidth() / 2000f, faceView.getHeight() / 2000f);
        matrix.postTranslate(faceView.getWidth() / 2f, faceView.getHeight() / 2f);
        ArrayList<RectF> rects = new ArrayList<>();
        for (Camera.Face face : faces) {
            RectF rect = new RectF(face.rect);
            // mapRect keeps the bounding box of the rotated rectangle; an empty faces array yields
            // an empty list, not null.
            matrix.mapRect(rect);
            rects.add(rect);
        }
        faceView.setFace(rects);
    }

    /**
     * true：预览比例随全屏，false：4:3
     */
    public void setMatchScreen(boolean matchScreen) {
        this.matchScreen = matchScreen;
        if (camera != null) {
            // The preview size can only change while the preview is stopped, hence stop, apply and
            // restart.
            camera.stopPreview();
            applyPreviewSize();
            camera.startPreview();
        }
    }

    private void applyPreviewSize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // target is the screen's long side over its short side, whatever the current orientation:
        // 1920×1080 gives about 1.78.
        float target = matchScreen ? (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.min(metrics.widthPixels, metrics.heightPixels) : 4f / 3;
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            float diff = Math.abs((float) size.width / size.height - target);
            float bestDiff = best == null ? Float.MAX_VALUE : Math.abs((float) best.width / best.height - target);
            // The closest ratio wins and ties go to the wider size: for a 4:3 target, 1280×960
            // beats 640×480 and both beat 1920×1080. best is never null in the tie test, because
            // the first size always passes diff < Float.MAX_VALUE.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
            camera.setParameters(params);
        }
    }

    /**
     * 拍照：照片按 rotation 旋转，保存后回调 onPhotoSaved
     */
    public void takePicture(int rotation) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // setRotation sets the rotation for the JPEG; Camera1 accepts only 0, 90, 180 or 270.
        params.setRotation(rotation);
        camera.setParameters(params);
        camera.takePicture(null, null, (data, c) -> {
            if (photoCallback != null) {
                photoCallback.onPictureTaken(data, c);
            }
            // Camera1 stops the preview after a capture, so it is restarted here.
            c.startPreview();
            // The same byte array went to onPictureTaken first; the file write runs off the thread
            // that delivered the picture.
            BackgroundExecutor.runTask(() -> savePhoto(data));
        });
    }

    private void savePhoto(byte[] data) {
        File file = new File(mediaDir(), MediaUtils.formatTimestampWithSuffix(System.currentTimeMillis(), ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "savePhoto failed", e);
            // On a write failure, onPhotoSaved is never called and the error is only logged.
            return;
        }
        activity.runOnUiThread(() -> {
            if (photoCallback != null) {
                photoCallback.onPhotoSaved(file.getPath());
            }
        });
    }

    private File mediaDir() {
        return activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }

    /**
     * 录像：文件名为 name 加类型后缀
     */
    public void startRecord(MediaType type, String name) {
        // A second start while recording is ignored.
        if (camera == null || mediaRecorder != null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        videoPath = new File(mediaDir(), name + type.suffix).getPath();
        // unlock hands the camera to MediaRecorder; releaseRecorder calls lock to take it back.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        if (hasAudio) {
            // MediaRecorder needs sources set before setOutputFormat and encoders after it, so
            // this order must hold; the audio source and encoder are both skipped when hasAudio is
            // false.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (hasAudio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        mediaRecorder.setVideoSize(size.width, size.height);
        // 2 * 1024 * 1024 = 2,097,152 bits per second.
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        // Reuses the preview orientation, so players rotate the video the same way as the preview.
        mediaRecorder.setOrientationHint(displayOrientation);
        mediaRecorder.setOutputFile(videoPath);
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord failed", e);
            // Nulls mediaRecorder and relocks the camera, so a later startRecord can try again.
            releaseRecorder();
        }
    }

    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有有效数据
            new File(videoPath).delete();
        }
        // Runs whether or not stop succeeded.
        releaseRecorder();
    }

    private void releaseRecorder() {
        mediaRecorder.release();
        mediaRecorder = null;
        // Requires an open camera; release calls stopRecord before releasing the camera, which
        // keeps this lock valid.
        camera.lock();
    }

    public int getZoom() {
        // Zoom is an index from 0 to getMaxZoom, not a ratio.
        return camera == null ? 0 : camera.getParameters().getZoom();
    }

    public int getMaxZoom() {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return 0;
        }
        return camera.getParameters().getMaxZoom();
    }

    public void setZoom(int zoom) {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setZoom(zoom);
        camera.setParameters(params);
    }

    public void focus() {
        if (camera != null) {
            // Cancelling first restarts focusing from scratch; the null callback means no result
            // is reported.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }
    }

    public void release() {
        if (camera == null) {
            return;
        }
        // Recording must stop before the camera is released, because releaseRecorder relocks it.
        stopRecord();
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    /**
     * The preview size follows the screen metrics, not the surface size, so size changes need no
     * handling here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera whenever the surface goes; surfaceCreated reopens it with the
        // remembered settings.
        release();
    }
}
