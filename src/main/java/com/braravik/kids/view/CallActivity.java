/*
 * Shows a simulated incoming-call screen for a course subsection that plays a ring and counts
 * down, then swaps the ringing view for a video call fragment when the user taps the button or the
 * countdown reaches zero. start packs the course ids and parcelable beans into the Intent, and
 * handleIntent reads them back under the same keys and records the start time. The click handler,
 * the timer callback and teardown share callStarted, countdownTimer and audioPlayer. When the
 * activity is destroyed it posts the elapsed time as a duration event on EventBus, followed by a
 * Placeholder event.
 */
package com.braravik.kids.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.e.lib_base.util.DebounceGuard;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.kids.R;
import com.braravik.kids.bean.CallUpHxm;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.common.RingPlayer;
import com.braravik.kids.common.constant.PermissionConstants;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.rx.CountdownTimer;
import com.braravik.kids.model.Placeholder;
import com.braravik.kids.mvp.MVPActivityImpl;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CallActivity extends MVPActivityImpl {

    private String courseId;
    private String subCourseId;

    /**
     * False means the button answers the call; once either the button or the countdown has
     * answered, the same button finishes the activity.
     */
    private boolean callStarted = false;
    private TextView callButton;
    private CallVideoFragment callFragment;
    private FrameLayout callContainer;
    private View rootView;
    private SubCourseBean subCourse;
    private CallUpHxm callUpInfo;
    private CountdownTimer countdownTimer;
    private RingPlayer audioPlayer;
    /**
     * Set in handleIntent; onDestroy subtracts it from the current time, so the reported duration
     * covers ringing as well as the call itself.
     */
    private long startTime = 0;
    private SubCourseBean.ReturnObjectBean.SubsectionListBean subsection;

    /**
     * A null context makes this a silent no-op. The extra keys used here must match the ones read
     * in handleIntent, or the fields arrive null.
     */
    public static void start(Context context, String courseId, String subCourseId, CallUpHxm callUpInfo,
                             SubCourseBean subCourse,SubCourseBean.ReturnObjectBean.SubsectionListBean subsection) {
        if (context == null)
            return;
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("extra_data", callUpInfo);
        intent.putExtra("extra_sub", subCourse);
        intent.putExtra("sub", subsection);
        intent.putExtra("course_id", courseId);
        intent.putExtra("sub_course_id", subCourseId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the navigation bar hiding every time window focus changes, so the bar hidden
        // in initViews is hidden again when focus comes back.
        UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // This screen has no presenter and returns null.
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        courseId = intent.getStringExtra("course_id");
        subCourseId = intent.getStringExtra("sub_course_id");
        callUpInfo = intent.getParcelableExtra("extra_data");
        if (callUpInfo != null) {
            Logger.debug("config " + callUpInfo.toString());
        }
        subCourse = intent.getParcelableExtra("extra_sub");
        subsection = intent.getParcelableExtra("sub");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        UltimateBar.Companion.with(this).applyNavigation(false).create().hideBar();
        callButton = findViewById(R.id.tv_btn_call);
        callContainer = findViewById(R.id.callContainer);
        rootView = findViewById(R.id.callRootView);
        callButton.setOnClickListener(this::onCallButtonClick);
        // Ringing does not start here; it starts only after the permission request resolves, or
        // directly on older platforms.
        checkPermissionsAndStart();
    }


    private void onCallButtonClick(View v) {
        // Drops taps that come too quickly after the previous one, so a double tap cannot answer
        // the call and then immediately finish it.
        if (DebounceGuard.isRepeatClick())
            return;
        if (!callStarted) {
            EventReporter.reportVirtualCallClick(courseId, subCourseId);
            callStarted = true;
            // The ring and timer are stopped before the fragment is shown, so the ringtone does
            // not keep playing under the video call.
            stopCallTimers();
            showCallFragment();
        } else {
            finish();
        }
    }

    private void startCountdownAndPlayRing() {
        audioPlayer = new RingPlayer();
        audioPlayer.play(this, R.raw.calling);
        countdownTimer = new CountdownTimer();
        // Each tick maps next to remaining = 3 - next. Ticks with next 0, 1 and 2 give 3, 2 and 1
        // and are only logged. A tick with next 3 gives 0 and answers the call automatically.
        countdownTimer.start(4, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick(Long next) {
                int remaining = (int) (3 - next);
                Logger.debug("next: " + remaining);
                // This auto-answer follows the same steps as the button's answer path: report the
                // click, set the flag, stop the ring, then show the fragment.
                if (remaining == 0) {
                    EventReporter.reportVirtualCallClick(courseId, subCourseId);
                    callStarted = true;
                    stopCallTimers();
                    showCallFragment();
                }
            }

            @Override
            public void onFinish() {
                // Releases the timer and the player when the countdown completes.
                stopCallTimers();
            }
        });
    }

    private void checkPermissionsAndStart() {
        // Before Android 6.0, permissions are granted at install time, so the ring starts without
        // a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCountdownAndPlayRing();
            return;
        }
        PermissionX.init(this)
                .permissions(PermissionConstants.CALL_PERMISSIONS)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            startCountdownAndPlayRing();
                        } else {
                            // If any call permission is denied, a dialog is shown instead of the
                            // ring, and the ring is started only from that dialog or after
                            // returning from settings.
                            showPermissionDialog();
                        }
                    }
                });
    }

    private void showPermissionDialog() {
        com.kongzue.dialog.v2.CustomDialog.show(activity, R.layout.dialog_permission,
                new com.kongzue.dialog.v2.CustomDialog.BindView() {
            @Override
            public void onBind(com.kongzue.dialog.v2.CustomDialog dialog, View v) {
                v.findViewById(R.id.tv_clear_cancel).setOnClickListener(view -> onCancelClick(dialog, view));
                v.findViewById(R.id.tv_clear_cache).setOnClickListener(view -> onSettingsClick(dialog, view));
            }

            private void onCancelClick(com.kongzue.dialog.v2.CustomDialog dialog, View view) {
                if (dialog != null) dialog.doDismiss();
                // Cancelling still starts the ring, even though the permissions remain denied.
                startCountdownAndPlayRing();
            }

            private void onSettingsClick(com.kongzue.dialog.v2.CustomDialog dialog, View view) {
                if (dialog != null) dialog.doDismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", CallActivity.this.getPackageName(), null);
                intent.setData(uri);
                // Request code 2 is the value onActivityResult checks to restart the ring after
                // the user leaves the settings screen.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ring restarts whenever the settings screen returns, whatever the result code and
        // whether or not permissions were granted there.
        if (requestCode == 2) {
            startCountdownAndPlayRing();
        }
    }

    // Fragment替换逻辑
    private void showCallFragment() {
        if (callButton != null)
            callButton.setBackgroundResource(R.drawable.selector_call_end);
        rootView.setVisibility(View.GONE);
        callContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Stays an empty string when subCourse or its return object is null; otherwise the numeric
        // id is turned into a string by concatenation.
        String userSubCourseId = "";
        if (subCourse != null && subCourse.getReturnObject()!=null){
            userSubCourseId = subCourse.getReturnObject().getUserSubCourseId()+"";
        }
        callFragment = CallVideoFragment.newInstance(courseId,subCourseId, userSubCourseId, callUpInfo);
        ft.replace(R.id.callContainer, callFragment);
        // Allowing state loss lets the commit go ahead even if it fires from the timer callback
        // after the activity state has been saved, instead of throwing.
        ft.commitAllowingStateLoss();

        if (subCourse != null) {
            subCourse.getReturnObject();
        }
    }

    /**
     * Both objects are created only once ringing starts, so the null checks keep this safe to call
     * from onDestroy before a permission result has arrived.
     */
    private void stopCallTimers() {
        if (countdownTimer != null) countdownTimer.cancel();
        if (audioPlayer != null) audioPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Measured from handleIntent to destruction.
        long duration = System.currentTimeMillis() - startTime;
        Logger.debug("call dx " + duration);

        if (subCourse != null && subCourse.getReturnObject() !=null) {
            EventStatDuration eventStatDuration = new EventStatDuration();
            eventStatDuration.setTime(duration);
            eventStatDuration.setTimeType("hmpt");
            eventStatDuration.setUserSubCourseId(subCourse.getReturnObject().getUserSubCourseId() + "");
            EventBus.getDefault().post(eventStatDuration);
        }

        // Stops the ring if the activity is destroyed while it is still counting down.
        stopCallTimers();
        EventBus.getDefault().post(new Placeholder());
    }

    @Override
    public void onBackPressed() {
        if (callFragment != null) {
            // Lets the fragment finish its recording before the default back handling closes the
            // activity.
            callFragment.onRecordingFinished();
        }
        super.onBackPressed();
    }
}
