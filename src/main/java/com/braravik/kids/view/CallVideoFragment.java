/*
 * Plays a call video with every player control hidden and, once playback reaches the call's
 * recordStart, records the microphone into an MP3 file in the cache directory. Each progress
 * callback from the player is checked against recordStart; startRecording then opens the output
 * stream, starts AudioCapture and starts a countdown, and each captured PCM frame is encoded with
 * LameEncode and appended to the stream. The countdown finishing, the video completing or the call
 * button all lead to stopRecording, which stops capture, flushes the encoder and starts
 * UploadAudioService with an AudioInfo describing the file. The recording and stopped flags are
 * shared by these paths, and because stopped is never cleared, each fragment instance records at
 * most once. Recording also needs audioCapture, which exists only after RECORD_AUDIO has been
 * granted.
 */
package com.braravik.kids.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.e.lib_base.util.DebounceGuard;
import com.example.lib_camrea1.CameraController;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.R;
import com.braravik.kids.bean.AudioInfo;
import com.braravik.kids.bean.CallUpHxm;
import com.braravik.kids.common.SoundPoolManager;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.rx.CountdownTimer;
import com.braravik.kids.service.UploadAudioService;
import com.braravik.kids.widget.HmSampleVideo;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.dorrefen.audio.AudioCapture;
import com.dorrefen.audio.LameEncode;
import com.dorrefen.audio.storage.CacheUtil;
import com.dorrefen.audio.storage.EffectSettings;
import com.permissionx.guolindev.PermissionX;
import com.shuyu.gsyvideoplayer.video.base.VideoStateChangeListener;
import com.xuexiang.xupdate.utils.Md5Utils;
import logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays the call video and starts MP3 recording of the microphone once playback reaches the call's
 * recordStart. Recording ends on hang-up, after the timed duration or when the video ends, and the
 * file is then handed to UploadAudioService.
 */
public class CallVideoFragment extends Fragment implements View.OnClickListener, CameraController.PhotoCallback, AudioCapture.CaptureListener {
    private static final String ARG_CALL_INFO = "arg_call_info";
    private static final String TAG = "CallVideoFragment";
    private AppCompatActivity activity;
    private HmSampleVideo videoPlayer;
    private TextView callButton;
    private SurfaceView cameraView;
    /**
     * True from startRecording until stopRecording runs; it keeps repeated progress ticks from
     * starting capture again.
     */
    private boolean recording = false;
    /**
     * Set by the first stopRecording that runs while attached and never reset, so later progress
     * ticks cannot start a second recording.
     */
    private boolean stopped = false;
    private FileOutputStream mp3Stream;
    private AudioCapture audioCapture;
    private long recordDuration = 0;
    private Handler handler = new Handler();
    private EffectSettings audioType;
    private CallUpHxm callInfo;
    private String userSubCourseId;
    private View cameraCover;
    private Handler delayHandler = new Handler();
    /**
     * Creation time in milliseconds, passed to reportVirtualCallEnd on both the hang-up path and
     * the video-end path.
     */
    private long startTime;
    private String courseId, subCourseId;

    /**
     * Requested again after the user returns from the system settings page.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};


    private CountdownTimer recordTimer;

    /**
     * The bundle keys written here are the ones onCreate reads back, so both places must change
     * together.
     */
    public static CallVideoFragment newInstance(String courseId, String subCourseId, String userSubCourseId, CallUpHxm callInfo) {
        CallVideoFragment fragment = new CallVideoFragment();
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        args.putString("sub_course_id", subCourseId);
        args.putString("userSubCourseId", userSubCourseId);
        args.putParcelable(ARG_CALL_INFO, callInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException; the
        // reference is later used to build the camera controller and to finish the page.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userSubCourseId = getArguments().getString("userSubCourseId");
            callInfo = getArguments().getParcelable(ARG_CALL_INFO);
            courseId = getArguments().getString("course_id");
            subCourseId = getArguments().getString("sub_course_id");
        }

        this.startTime = System.currentTimeMillis();
    }

    /**
     * Assigned by initAudioCapture and again by every startRecording; stopRecording reads it for
     * the upload.
     */
    private String filePath;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callButton = view.findViewById(R.id.tv_btn_call);
        callButton.setOnClickListener(this);
        videoPlayer = view.findViewById(R.id.sampleVideo);
        cameraView = view.findViewById(R.id.sf_camera);
        cameraCover = view.findViewById(R.id.iv_camera_cover);
        // The cover stays clickable so the user can ask for permissions again while it is shown.
        cameraCover.setOnClickListener(this);
        // 设置视频源
        setupVideoPlayer();

        // 检查摄像头和麦克风权限
        checkPermissions();
    }

    /**
     * Audio capture is set up whenever the microphone is granted, even without the camera, so
     * recording can still happen; the cover is hidden only when both permissions are granted. A
     * camera controller is created in both branches, and it gets hasAudio true only when both
     * permissions are granted.
     */
    private void checkPermissions() {
        if (getContext() == null) {
            return;
        }
        // 麦克风权限已开
        if (PermissionX.isGranted(getContext(), Manifest.permission.RECORD_AUDIO)) {
            // Without this, audioCapture stays null and startRecording only logs a warning and
            // returns.
            initAudioCapture();
        }
        boolean audio = PermissionX.isGranted(getContext(), Manifest.permission.RECORD_AUDIO);
        boolean camera = PermissionX.isGranted(getContext(), Manifest.permission.CAMERA);

        Logger.warn("audio=" + audio);
        Logger.warn("camera=" + camera);
        // 麦克风和相机权限全部已开
        if (audio && camera) {
            cameraCover.setVisibility(View.GONE);
            setupCamera(true, true);
        } else {
            cameraCover.setVisibility(View.VISIBLE);
            setupCamera(false, true);
        }
    }

    private void setupVideoPlayer() {
        // If callInfo is null the path part is empty, so only the prefix is used as the URL.
        String videoUrl = "https://oss.example" + (callInfo != null ? callInfo.getVideoUrl() : "");

        Logger.warn("video url: " + videoUrl);
        videoPlayer.setShieldAllControlView(true); // 屏蔽所有控制按钮
        videoPlayer.setUp(videoUrl, false, "");

        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setIsTouchWigetFull(false);

        videoPlayer.setDisplayTop(false);  //全屏页隐藏标题栏
        videoPlayer.setCustomFullscreen(false);  //全屏页隐藏自定义全屏按钮
        videoPlayer.setDisplayBottomPanel(false); //全屏等模式下底部时间和声音大小栏隐藏
        // This callback is the only trigger for starting a recording.
        videoPlayer.setIVideoProgressChanged((seekBar, progress, fromUser, total) -> {
            CallVideoFragment.this.onVideoProgress(seekBar, progress, fromUser, total);
        });
        videoPlayer.setVideoAllCallBack(new VideoStateChangeListener() {
            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                Logger.debug("播放失败");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                Logger.debug("onAutoComplete");
                // stopRecording(false) uploads without showing the wait dialog or finishing, so
                // this path reports end code "0" and finishes the activity itself.
                if (activity != null) {
                    stopRecording(false);
                    EventReporter.reportVirtualCallEnd(courseId, subCourseId, "0", startTime);

                    activity.finish();
                }
            }
        });
        videoPlayer.startPlayLogic();
    }

    /**
     * Progress is compared in milliseconds. For example, with recordStart 12 the threshold is
     * 12000, and the first tick whose progress is at least 12000 calls startRecording. The debug
     * logs print only while still waiting.
     */
    private void onVideoProgress(SeekBar seekBar, int progress, boolean fromUser, int total) {
        if (!recording && !stopped) {
            Logger.debug("progress=" + progress);
            Logger.debug("total=" + total);
        }

        if (callInfo != null) {
            int recordStart = callInfo.getRecordStart() * 1000; // 转换为毫秒

            if (!recording && !stopped) {
                Logger.debug("recordStart=" + recordStart);
            }

            // Both flags are checked so that capture starts only once and never restarts after
            // stopRecording.
            if (progress >= recordStart && !recording && !stopped) {
                Logger.debug("recordStart ==>");
                startRecording();
            }
        }
    }

    /**
     * The countdown runs one unit longer than the call's record duration; for example,
     * recordDuraTime 30 gives start(31). When it finishes it calls stopRecording(false), which
     * uploads but leaves the page open. callInfo is non-null here because only onVideoProgress
     * reaches this, after its null check.
     */
    private void startRecordTimer() {
        recordTimer = new CountdownTimer();
        recordTimer.start(callInfo.getRecordDuraTime() + 1, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                Log.i(TAG, "stopRecord ==>");
                stopRecording(false);
            }

            @Override
            public void onTick(Long time) {
                Log.i(TAG, "record onNext: " + time);
            }
        });
    }

    // UI 状态切换（录音开始后可变化 UI）
    private void onRecordingIdle() {
    }

    // 挂断：停止录音并关闭页面
    public void onRecordingFinished() {
        // Passing true shows the wait dialog and finishes the activity once the upload has been
        // handed off.
        stopRecording(true);
    }

    private CameraController cameraHelper;

    /**
     * Creates the controller at most once. It uses the front-facing camera and sends camera
     * callbacks to this fragment.
     */
    private void setupCamera(boolean hasAudio, boolean hasCamera) {
        if (cameraHelper == null && hasCamera) {
            cameraHelper = new CameraController(activity, cameraView, hasAudio);
            cameraHelper.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
            cameraHelper.setPhotoCallback(this);
        }
    }

    /**
     * The stream is opened before recording is set and capture starts, so that the first captured
     * frames have somewhere to go. If opening fails, mp3Stream stays null and encodeAndWrite drops
     * every frame.
     */
    private void startRecording() {
        if (recording) {
            return;
        }
        if (audioCapture == null) {
            Logger.warn("audioCapture == null");
            return;
        }
        filePath = buildFilePath();
        openMp3File(filePath);
        recording = true;
        audioCapture.start();
        onRecordingIdle();
        startRecordTimer();
    }

    /**
     * Returns without setting stopped if the fragment is detached. Otherwise stopped is set even
     * when no recording is running, so a call made before recordStart still blocks any later
     * start. Capture is stopped before the flush so that no frame is encoded after the encoder's
     * final output.
     */
    public void stopRecording(boolean resetView) {
        if (getContext() == null) {
            return;
        }
        if (resetView) {
            com.kongzue.dialog.v2.WaitDialog.show(getContext(), "请稍后");
        }
        stopped = true;
        if (recording && audioCapture != null) {
            recording = false;
            audioCapture.stop();
            flushEncoder();

            try {
                Logger.info(">>>: path " + filePath);
                // Checked again because the flush above may have taken time while the fragment
                // detached.
                if (getContext() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), UploadAudioService.class);
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setFile(filePath);
                // The upload name is the MD5 of the file contents plus ".mp3". Any exception in
                // this block is only printed, and the page still finishes below.
                audioInfo.setFileName(Md5Utils.getFileMD5(new File(filePath)) + ".mp3");
                audioInfo.setToken(SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_token"));
                audioInfo.setUserId(SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_user"));
                audioInfo.setBusinessTypeId(userSubCourseId);
                intent.putExtra("audio_ext_info", audioInfo);
                getContext().startService(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Dismisses the wait dialog, which was shown only when resetView is true.
        if (activity != null && resetView) {
            com.kongzue.dialog.v2.WaitDialog.dismiss();
            activity.finish();
        }
    }


    /**
     * 初始化录音回调
     */
    private void initAudioCapture() {
        // Called only while audioCapture is null, so the encoder is set up with the capture once
        // per fragment.
        audioType = new EffectSettings(EffectSettings.EffectMode.Original);
        filePath = buildFilePath();
        // The double result is truncated by the cast. For example, a BUFFER_SIZE of 4096 gives
        // 4096*2*1.25*2 = 20480, plus 7200 = 27680 bytes.
        int mp3BufferSize = (int) (7200 + (AudioCapture.BUFFER_SIZE * 2 * 1.25) * 2);
        mp3Buffer = new byte[mp3BufferSize];

        LameEncode.init(44100, 2, 16, 5);

        audioCapture = new AudioCapture();
        audioCapture.setCaptureListener(this);
    }

    /**
     * On failure mp3Stream is left null, which makes encodeAndWrite skip writing instead of
     * throwing.
     */
    private void openMp3File(String path) {
        try {
            mp3Stream = new FileOutputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mp3Stream = null;
        }
    }

    private byte[] mp3Buffer;

    /**
     * The timestamp has minute resolution, so two recordings started in the same minute get the
     * same path and the later one overwrites the earlier.
     */
    private String buildFilePath() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.CHINA);
        String filename = "/manna_" + timeStampFormat.format(new Date()) + ".mp3";
        return CacheUtil.getCachePath(KidsApplication.getAppContext()) + filename;
    }

    /**
     * releaseResources has already run from onDestroyView; running it again is harmless because
     * mp3Stream was set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.error("onDestroy");
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        releaseResources();
    }

    /**
     * Stops capture, closes the stream without flushing the encoder and cancels the timer. Nothing
     * is uploaded on this path.
     */
    private void releaseResources() {
        if (audioCapture != null) {
            audioCapture.stop();
        }
        if (mp3Stream != null) {
            try {
                mp3Stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp3Stream = null;
        }

        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }


    /**
     * This runs before onDestroy, so both the player and the resources are released here first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放资源（例如音频采集）
        releaseResources();
        Logger.error("onDestroyView");
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    private void onAudioSamples(short[] audioData) {

    }

    private void onAudioFrame(short[] audioData, int readState) {

    }

    /**
     * Called by AudioCapture for each frame. Encoding happens first; the two hooks after it have
     * empty bodies.
     */
    @Override
    public void onCapture(short[] audioData, int readSize) {
        encodeAndWrite(audioData, readSize);
        onAudioSamples(audioData);
        onAudioFrame(audioData, readSize);
    }

    /**
     * readSize is passed to the encoder as the number of samples to encode. Frames are dropped
     * when the activity is gone, when readSize is not positive, when the stream or buffer is
     * missing, or when the encoder returns zero or less.
     */
    private void encodeAndWrite(short[] audioData, int readSize) {
        // 判断 Fragment 是否还在运行
        if (getActivity() == null || getActivity().isDestroyed()) {
            return; // Fragment 已经结束，不再进行编码操作
        }

        // 判断 readSize 是否正常，防止采样值负值导致代码崩溃
        if (readSize <= 0) {
            return;
        }

        try {
            // 如果 mp3Stream 或 mp3Buffer 为空，直接返回
            if (mp3Stream == null || mp3Buffer == null) {
                return;
            }

            // 执行编码操作
            int encodedSize = LameEncode.encoder(audioData, mp3Buffer, readSize);

            // 判断编码是否成功，小于等于 0 则表示编码失败
            if (encodedSize <= 0) {
                Log.d(TAG, "onCaptureListener: MP3编码失败 :" + encodedSize);
                return;
            }

            Log.d(TAG, "onCaptureListener: 编码长度" + encodedSize);

            // 检查 mp3Stream 是否为空
            if (mp3Stream != null && mp3Buffer != null) {
                mp3Stream.write(mp3Buffer, 0, encodedSize);
            }
        } catch (IOException e) {
            Log.d(TAG, "onCaptureListener: MP3文件写入失败");
            e.printStackTrace();
        }
    }


    /**
     * Writes the encoder's remaining bytes and closes the stream, but only when the flush returns
     * a positive count; otherwise the stream is left open.
     */
    private void flushEncoder() {
        int flushResult = LameEncode.flush(mp3Buffer);
        if (flushResult > 0) {
            try {
                mp3Stream.write(mp3Buffer, 0, flushResult);
                mp3Stream.close();
                mp3Stream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Camera callbacks
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }

    @Override
    public void onPhotoSaved(String path) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    /**
     * Only the video pauses here; audio capture and the countdown keep running.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.warn("call up onPause");
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the debounce window are ignored.
        if (DebounceGuard.isRepeatClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_btn_call:
                if (getContext() == null) {
                    return;
                }
                // The ending sound starts before stopping, and end code "1" marks a hang-up, as
                // opposed to "0" when the video ends.
                SoundPoolManager.getInstance().playLooped(getContext(),
                        R.raw.hema_ending,
                        0);
                onRecordingFinished();
                EventReporter.reportVirtualCallEnd(courseId, subCourseId, "1", startTime);
                break;
            // Tapping the cover asks for both permissions at runtime.
            case R.id.iv_camera_cover:
                // 点击摄像头遮罩，检查权限
                PermissionX.init(this)
                        .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        .request((allGranted, grantedList, deniedList) -> {
                            // The camera controller was already created in checkPermissions, so it
                            // only needs opening here. If playback is already past recordStart,
                            // the next progress tick starts recording because the check runs on
                            // every tick.
                            if (allGranted) {
                                if (audioCapture == null) {
                                    initAudioCapture();
                                }
                                if (cameraHelper != null) {
                                    cameraHelper.openCamera();
                                }
                                cameraCover.setVisibility(View.GONE);
                            } else {
                                // 麦克风和相机权限弹窗
                                showPermissionDialog();
                            }
                        });
                break;
        }

    }

    /**
     * Cancel only closes the dialog. Settings closes it and opens this app's details page with
     * request code 2.
     */
    private void showPermissionDialog() {
        if (getContext() == null) {
            return;
        }
        com.kongzue.dialog.v2.CustomDialog.show(getContext(), R.layout.dialog_permission,
                new com.kongzue.dialog.v2.CustomDialog.BindView() {
            @Override
            public void onBind(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
                // 点击取消
                v.findViewById(R.id.tv_clear_cancel).setOnClickListener(view -> onCancelClick(dialog, view));
                // 点击设置
                v.findViewById(R.id.tv_clear_cache).setOnClickListener(view -> onSettingsClick(dialog, view));
            }

            private void onCancelClick(com.kongzue.dialog.v2.CustomDialog dialog, View view) {
                if (dialog != null) {
                    dialog.doDismiss();
                }
            }

            private void onSettingsClick(com.kongzue.dialog.v2.CustomDialog dialog, View view) {
                // Close dialog first
                if (dialog != null) {
                    dialog.doDismiss();
                }
                if (getContext() == null) {
                    return;
                }
                // Launch system settings for the app
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                // Request code 2 is what onActivityResult matches to check permissions again.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // Returned from settings, re-check permissions
            requestPermissionsAgain();
        }
    }

    /**
     * Before Android M there are no runtime permission requests, so only the granted state is
     * checked. Otherwise this follows the same grant flow as tapping the cover, plus a toast.
     */
    private void requestPermissionsAgain() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            checkPermissions();
        } else {

            PermissionX.init(this)
                    .permissions(permissions)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            if (audioCapture == null) {
                                initAudioCapture();
                            }
                            Toast.makeText(getActivity(), "All permissions are granted", Toast.LENGTH_SHORT).show();

                            if (cameraHelper != null) {
                                cameraHelper.openCamera();
                            }
                            cameraCover.setVisibility(View.GONE);
                        } else {
                            showPermissionDialog();
                        }
                    });
        }
    }

    /**
     * Resumes the video that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.warn("call up onResume");
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        Logger.warn("call up onStop");
    }
}
