/*
 * A full-screen camera activity that binds its layout views, asks at runtime for the storage,
 * camera and audio permissions, and only then builds a CameraController on the preview
 * SurfaceView. Buttons toggle flash, face detection, camera facing and preview aspect ratio; a tap
 * on the round button takes a photo and a long press records video. Touches on the preview
 * pinch-zoom, or request focus when the finger lifts without moving. An OrientationEventListener
 * keeps the rotation passed to takePicture current, and each saved photo path is shown as a
 * circular thumbnail and added to photoPaths.
 */
package com.example.lib_camrea1;

import android.Manifest;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib_camrea1.util.MediaUtils;
import com.example.lib_camrea1.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen camera screen. The controller and photoPaths are only created once every permission
 * is granted; until then the click, touch and button handlers below do nothing.
 */
public class CustomCameraActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, CameraController.PhotoCallback {

    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_ZOOM = 1;

    private CircleButtonView takePhotoButton;
    private SurfaceView previewSurface;
    private ImageView photoView;
    private TextView changeCameraView;
    private TextView flashView;
    private TextView faceDetectView;
    private FaceDeteView faceView;
    private TextView matchOrWrapView;
    private ConstraintLayout parentLayout;
    private ImageView testView;

    private int screenWidth;
    private int screenHeight;

    private CameraController cameraController;

    /**
     * Becomes TOUCH_MODE_ZOOM once a second finger goes down and falls back to TOUCH_MODE_NONE on
     * the next first-finger ACTION_DOWN.
     */
    private int touchMode = TOUCH_MODE_NONE;
    /**
     * Finger distance at the last applied zoom step, so each step is measured from that point and
     * not from the start of the pinch.
     */
    private float lastSpacing;
    /**
     * Set by any ACTION_MOVE; ACTION_UP focuses only while it is still false, so a drag never
     * triggers focus.
     */
    private boolean touchMoved = false;
    /**
     * Holds the value the next flash click sends, not the current flash state; the first click
     * sends true and then flips it to false.
     */
    private boolean flashOn = true;
    private boolean faceDetectOn = true;
    /**
     * Tells which layout the next resize click applies; it is flipped before setMatchScreen, so
     * the controller gets the state just applied.
     */
    private boolean matchWrapFourByThree = false;

    /**
     * Created in startCamera, so it stays null until the permissions are granted.
     */
    private List<String> photoPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customcamera);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        setMaxBrightness();
        bindViews();
        setListeners();
        enableOrientationListener();

        // Called after the views and listeners exist, because startCamera reads previewSurface and
        // faceView.
        requestPermissions();
    }

    private void requestPermissions() {
        // Below API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCamera();
            return;
        }
        // Explain and settings dialogs show the still-denied permissions; the camera starts only
        // when all four are granted, and on any denial it only shows a toast, leaving
        // cameraController null.
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                )
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        scope.showRequestReasonDialog(deniedList, "为了保证程序正常工作，请您同意权限", "我已明白");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })

                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            Toast.makeText(CustomCameraActivity.this, "启摄像头", Toast.LENGTH_SHORT).show();
                            startCamera();

                        } else {
                            Toast.makeText(CustomCameraActivity.this, "您拒绝了权限,无法继续运行", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    private void startCamera() {
        // Passes the SurfaceView and selects camera id 0 with face detection off; the faceDetectOn
        // flag starts true so the first click turns detection on.
        cameraController = new CameraController(this, previewSurface, true);
        cameraController.setCameraId(0);
        cameraController.setPhotoCallback(this);//相机捕捉回调
        cameraController.setFaceView(faceView);
        cameraController.setFaceDetect(false);
        photoPaths = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The thumbnail click is ignored, and so is every button until the controller exists.
        if (id == R.id.iv_photo || cameraController == null) {
            return;
        }
        if (id == R.id.tv_change_camera) {
            cameraController.switchCamera();
        } else if (id == R.id.tv_flash) {
            cameraController.setFlash(flashOn);
            flashView.setBackgroundResource(flashOn ? R.drawable.icon_turnon : R.drawable.icon_turnoff);
            flashOn = !flashOn;
        } else if (id == R.id.tv_facedetect) {
            cameraController.setFaceDetect(faceDetectOn);
            faceDetectView.setBackgroundResource(faceDetectOn ? R.drawable.icon_facedetect_on : R.drawable.icon_facedetect_off);
            faceDetectOn = !faceDetectOn;
        } else if (id == R.id.tv_matchorwrap) {
            // The surface is taken out and put back at child index 0, which is drawn first, so the
            // buttons and face overlay stay above the preview after the resize.
            parentLayout.removeView(previewSurface);
            int[] screenSize = getScreenSize();
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            if (matchWrapFourByThree) {
                //设4：3
                layoutParams.width = screenSize[0];
                // Height is four thirds of the width, e.g. a width of 1080 gives 1080 * 4 / 3 =
                // 1440 pixels.
                layoutParams.height = screenSize[0] * 4 / 3;
            } else {
                //设全屏
                layoutParams.width = screenSize[0];
                layoutParams.height = screenSize[1];
            }
            previewSurface.setLayoutParams(layoutParams);
            matchWrapFourByThree = !matchWrapFourByThree;
            cameraController.setMatchScreen(matchWrapFourByThree);
            parentLayout.addView(previewSurface, 0, layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindViews() {
        takePhotoButton = findViewById(R.id.tv_takephoto);
        previewSurface = findViewById(R.id.sf_camera);
        photoView = findViewById(R.id.iv_photo);
        changeCameraView = findViewById(R.id.tv_change_camera);
        flashView = findViewById(R.id.tv_flash);
        faceDetectView = findViewById(R.id.tv_facedetect);
        faceView = findViewById(R.id.faceView);
        matchOrWrapView = findViewById(R.id.tv_matchorwrap);
        parentLayout = findViewById(R.id.cl_parent);
        testView = findViewById(R.id.iv_test);
    }

    private void setListeners() {
        previewSurface.setOnTouchListener(this);
        photoView.setOnClickListener(this);
        changeCameraView.setOnClickListener(this);
        flashView.setOnClickListener(this);
        takePhotoButton.setOnClickListener(new CircleButtonView.OnTapListener() {
            @Override
            public void onTap() {
                if (cameraController != null) {
                    // Passes the latest rotation from the orientation listener, which is 0 until
                    // the first orientation event arrives.
                    cameraController.takePicture(rotation);
                }
            }
        });
        takePhotoButton.setOnLongClickListener(new CircleButtonView.OnPressListener() {
            @Override
            public void onLongPress() {
                if (cameraController != null) {
                    // The file name is built from the current time in milliseconds and ends in a
                    // dot.
                    cameraController.startRecord(MediaType.VIDEO, "video" + System.currentTimeMillis() + ".");
                }
            }

            @Override
            public void onPressFinish() {
                if (cameraController != null) {
                    cameraController.stopRecord();
                }
            }

            @Override
            public void onPressTooShort(int heldMillis) {
                // The toast shows no matter whether a controller exists; the held time is not
                // used.
                ToastUtils.show(CustomCameraActivity.this, "录制时间太短～");
            }
        });
        faceDetectView.setOnClickListener(this);
        matchOrWrapView.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraController != null) {
            // Releases the camera only if permissions led to its creation, then stops orientation
            // callbacks so the listener no longer fires after the activity is gone.
            cameraController.release();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }


    private float rotationOffset;
    private int rotation;

    private OrientationEventListener orientationListener;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }

    @Override

    public void onPhotoSaved(String path) {
        // Loads the saved file into the thumbnail cropped to a circle at the view's current pixel
        // size, showing the default person icon if loading fails.
        Glide.with(this)
                .load(path)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .override(photoView.getWidth(), photoView.getHeight())
                        .error(R.drawable.default_person_icon))
                .into(photoView);
        photoPaths.add(path);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_MASK drops the pointer index bits so ACTION_POINTER_DOWN matches whichever finger
        // index went down.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://手指按下
                touchMode = TOUCH_MODE_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN://副手指跟随按下
                lastSpacing = MediaUtils.getTouchSpacing(motionEvent);//手指距离
                touchMode = TOUCH_MODE_ZOOM;//多点触摸模式（双指）
                break;
            case MotionEvent.ACTION_MOVE://滑动
                touchMoved = true;
                if (touchMode == TOUCH_MODE_ZOOM && cameraController != null) {
                    // A lone finger left after a pinch is consumed without zooming.
                    if (motionEvent.getPointerCount() < 2) {
                        return true;
                    }
                    float spacing = MediaUtils.getTouchSpacing(motionEvent);
                    // Each 10 pixels of change in finger spacing is one zoom step, truncated
                    // toward zero: spacing moving from 100 to 135 gives 3 steps, and from 100 to
                    // 92 gives 0, so nothing changes and lastSpacing is kept.
                    int zoomSteps = (int) ((spacing - lastSpacing) / 10);
                    if (zoomSteps >= 1 || zoomSteps <= -1) {
                        // The new zoom is clamped to the range 0 to getMaxZoom before it is
                        // applied.
                        int zoom = cameraController.getZoom() + zoomSteps;
                        if (zoom > cameraController.getMaxZoom()) {
                            zoom = cameraController.getMaxZoom();
                        }
                        if (zoom < 0) {
                            zoom = 0;
                        }
                        cameraController.setZoom(zoom);
                        lastSpacing = spacing;
                    }
                }
                break;
            case MotionEvent.ACTION_UP://手指抬起
                if (!touchMoved && cameraController != null) {
                    cameraController.focus();
                }
                touchMoved = false;
                break;
        }
        // Returning true on every event keeps the later MOVE and UP events of the gesture coming
        // to this listener.
        return true;
    }

    private void setMaxBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets window brightness to 200 out of 255, about 0.78 of full.
        lp.screenBrightness = 200 * (1f / 255f);
        getWindow().setAttributes(lp);
    }

    private int[] getScreenSize() {
        int[] size = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        size[0] = displayMetrics.widthPixels;
        size[1] = displayMetrics.heightPixels;
        return size;
    }

    private void enableOrientationListener() {//监听设备方向
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Degrees 45 to 134 map to 180, 135 to 224 to 270, 225 to 314 to 0; anything
                    // else, including 315 to 359, 0 to 44 and the unknown value -1, maps to 90.
                    if (45 <= orientation && orientation < 135) {
                        rotation = 180;
                        rotationOffset = -180;
                    } else if (135 <= orientation && orientation < 225) {
                        rotation = 270;
                        rotationOffset = 90;
                    } else if (225 <= orientation && orientation < 315) {
                        rotation = 0;
                        rotationOffset = 0;
                    } else {
                        rotation = 90;
                        rotationOffset = -90;
                    }
                }
            };
        }
        // Enabled even when the listener already existed, so a repeat call only re-enables it.
        orientationListener.enable();
    }
}
