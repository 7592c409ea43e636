/*
 * Shows a timed multiple-choice question in a bottom dialog. onAttach reads the interaction and
 * course ids from the arguments. onViewCreated fills a horizontal option list and starts a
 * countdown, and each tick shrinks a progress bar. Whichever comes first, a tap or the timer
 * finishing, sets isSelectedOption and reveals the right option. It then reports through
 * EventReporter, posts an InteractionState on EventBus and schedules a dismissal 1100 ms later.
 * Teardown cancels the timer and removes that pending dismissal, and onDismiss forwards to the
 * listener given to setDismissListener.
 */
package com.braravik.kids.view.mini;

import logger.Logger;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.e.lib_base.util.DebounceGuard;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.model.InteractionState;
import com.braravik.kids.R;
import com.braravik.kids.bean.MiniInteraction;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.rx.CountdownTimer;
import com.braravik.kids.common.RecyclerViewUtils;
import com.braravik.kids.widget.RadiusImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MiniInteractionFragment extends DialogFragment implements OnItemClickListener {
    private RecyclerView rv;
    private CountdownTimer timer;
    /**
     * Holds the latest tick value from the timer. It is reported as the answer time and stored as
     * the state's progress.
     */
    private int elapsedSeconds = 0;
    private TextView tvMiniTitle;
    /**
     * Read from the "extra_data" argument. onViewCreated and both answer paths dereference it, so
     * the fragment needs that argument.
     */
    private MiniInteraction targetInteraction;

    //标记用户是否已经选择
    private boolean isSelectedOption = false;

    private MiniAdapter mAdapter;
    private ImageView ivBg;
    private RadiusImageView ivInner;
    /**
     * Full width of the inner bar, taken on the first progress update before any shrinking. Every
     * later width is scaled from this value.
     */
    private int imageWidth = 0;
    private String courseId;
    private String subCourseId;
    private DialogInterface.OnDismissListener listener;
    /**
     * Kept as a field so onDestroy can remove this same Runnable from the main handler while it is
     * still pending.
     */
    private Runnable dismissDialog = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug("vdo onAttach");
        Bundle bundle = getArguments();
        // With no arguments, targetInteraction and both ids stay null.
        if (bundle == null) return;

        targetInteraction = bundle.getParcelable("extra_data");
        courseId = bundle.getString("course_id");
        subCourseId = bundle.getString("sub_course_id");
        if (targetInteraction != null) {
            Logger.debug("vdo getValue 交互内容：" + targetInteraction.toString());
            Logger.debug("vdo targetInteraction " + targetInteraction);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("vdo onCreateView");

        // The window is set up before inflating: full width, wrapped height, pinned to the bottom
        // with the slide animation. An empty ColorDrawable replaces the default dialog background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
        // Back press and outside touches do not close the dialog, so it normally closes through
        // the delayed dismissal after an answer.
        this.setCancelable(false);

        View view = inflater.inflate(R.layout.fragment_mini_interaction, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("vdo onResume");

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("vdo onStart");

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug("vdo onViewCreated");

        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rvMiniList);
        tvMiniTitle = view.findViewById(R.id.tv_mini_title);
        ivBg = view.findViewById(R.id.ivBg);
        ivInner = view.findViewById(R.id.ivInner);

        tvMiniTitle.setText(targetInteraction.getTitle());


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        mAdapter = new MiniAdapter();
        //去除 rv闪烁
        RecyclerViewUtils.disableItemAnimations(rv);
        rv.setAdapter(mAdapter);


        // mAdapter.getData() is later indexed by the interaction's right index, so that index must
        // follow this option order.
        if (targetInteraction != null) {
            List<MiniInteraction.OptionsBean> options = targetInteraction.getOptions();
            Logger.debug("vdo 适配器数据:" + options.toString());
            for (MiniInteraction.OptionsBean option : options) {
                Logger.debug("vdo 适配器数据:" + option.toString());
            }
            mAdapter.setNewInstance(options);


        }
        mAdapter.setOnItemClickListener(this);


        timer = new CountdownTimer();
        // The timer gets one more than the timeout. For a timeout of 10, the timer is started with
        // 11.
        timer.start(targetInteraction.getTimeout() + 1, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick(Long tick) {
                Logger.debug("vdo " + tick);
                elapsedSeconds = tick.intValue();
                animateProgress(tick);
            }

            @Override
            public void onFinish() {
                Logger.debug("vdo onComplete 用户没用选择，自动显示答案");
                // If a tap has already set the flag, finishing does nothing, so the question is
                // answered only once.
                if (isSelectedOption) {
                    return;
                }
                isSelectedOption = true;


                List<Integer> rightIndex = targetInteraction.getRightIndex();
                // If there is no right index, nothing is revealed, reported, posted or dismissed
                // on timeout.
                if (!rightIndex.isEmpty()) {
                    Logger.warn("vdo onComplete 正确：" + rightIndex.get(0));
                    Integer rightPosition = rightIndex.get(0);
                    // Only the first right index is revealed, and it gets the right-answer icon.
                    mAdapter.getData().get(rightPosition).setShowAnswer(true);
                    mAdapter.getData().get(rightPosition).setAnswer(true);
                    mAdapter.notifyDataSetChanged();
                    //延迟关闭dialog
                    KidsApplication.getMainHandler().postDelayed(dismissDialog, 1100);
                    // On timeout, "1" goes in the slot where onItemClick reports its wrong flag.
                    EventReporter.reportVideoLoopInteract(courseId, subCourseId, targetInteraction.getIndex() + "",
                            targetInteraction.getTitle(), elapsedSeconds + "", "1", elapsedSeconds + "",
                            "");
                    Logger.info("选择完成，发送答案");
                    InteractionState state = new InteractionState();
                    state.setEnabled(true);
                    state.setCompleted(false);//用户没有选择
                    state.setProgress(elapsedSeconds);
                    state.setInteraction(targetInteraction);
                    //通过事件总线发送答题记录
                    EventBus.getDefault().post(state);
                    // The countdown has already reached its end, and cancelling here matches the
                    // tap path.
                    cancelTimer();
                }
            }
        });
    }

    private void animateProgress(Long tick) {
        // Both views come from onViewCreated, so ticks that arrive without them are ignored.
        if (ivBg == null) return;
        if (ivInner == null) return;

        // Posting to the view defers the work until after layout, so getWidth returns the laid-out
        // width instead of 0 on the first tick.
        ivInner.post(new Runnable() {
            @Override
            public void run() {
                if (imageWidth == 0) {
                    imageWidth = ivInner.getWidth();
                }

                ViewGroup.LayoutParams params = ivInner.getLayoutParams();
                // The bar shrinks by one timeout-th per tick. For example, a width of 300 at tick 3
                // of a 10 s timeout gives 7 tenths, so 210.
                int restTime = (int) (targetInteraction.getTimeout() - tick);
                // The float divisor keeps the fraction. Integer division would give 0 for every
                // tick before the end.
                params.width = (int) (imageWidth * restTime / (float) targetInteraction.getTimeout());
                ivInner.setLayoutParams(params);
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        //用户点击过快处理
        if (DebounceGuard.isRepeatClick()) {
            return;
        }

        if (isSelectedOption) {
            return;
        }
        // Setting the flag first blocks further taps and makes onFinish return early.
        isSelectedOption = true;

        List<Integer> rightIndex = targetInteraction.getRightIndex();
        if (!rightIndex.isEmpty()) {
            Logger.warn("vdo 正确：" + rightIndex.get(0));
            Integer rightPosition = rightIndex.get(0);
            // The right option is always revealed. The tapped option only gets showAnswer, so the
            // adapter picks its icon from the isAnswer value it already has. For example, with
            // right index 2 and a tap on 0, option 2 shows the right icon, option 0 shows a badge,
            // and wrong is 1.
            mAdapter.getData().get(rightPosition).setShowAnswer(true);
            mAdapter.getData().get(rightPosition).setAnswer(true);

            // rightPosition is unboxed, so this compares values. A tap on position 2 with right
            // index 2 is correct.
            boolean isAnswerCorrect = position == rightPosition;
            //用户选择错误
            int wrong = 0;
            if (isAnswerCorrect) {

                Logger.warn("vdo 正确时间：" + elapsedSeconds);
            } else {
                wrong = 1;
                Logger.warn("vdo 选择错误时间：" + elapsedSeconds);
            }

            mAdapter.getData().get(position).setShowAnswer(true);
            mAdapter.notifyDataSetChanged();
            // The countdown is stopped so onFinish cannot fire after a tap.
            cancelTimer();
            //延迟关闭dialog
            KidsApplication.getMainHandler().postDelayed(dismissDialog, 1100);
            EventReporter.reportVideoLoopInteract(courseId, subCourseId, targetInteraction.getIndex() + "",
                    targetInteraction.getTitle(), elapsedSeconds + "", wrong + "", elapsedSeconds + "",
                    "");
            Logger.info("选择完成，发送答案");
            InteractionState state = new InteractionState();
            // completed is true only for a correct tap. enabled is not set on this path.
            state.setCompleted(isAnswerCorrect);//用户选择了答案
            state.setProgress(elapsedSeconds);
            state.setInteraction(targetInteraction);
            //通过事件总线发送答题记录
            EventBus.getDefault().post(state);
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("vdo onDestroyView");
        // The timer is cancelled here as well as in onDestroy. cancelTimer checks for null, which
        // covers a view torn down before the timer was created.
        cancelTimer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("vdo onDestroy");
        cancelTimer();
        // A dismissal still pending must not run on a fragment that is gone.
        KidsApplication.getMainHandler().removeCallbacks(dismissDialog);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The listener is called from onDismiss, so it has to be set before the dialog closes to be
     * notified.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss(dialog);
        }
    }
}
