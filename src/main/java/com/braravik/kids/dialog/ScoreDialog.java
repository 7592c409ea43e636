/*
 * Shows a short score popup in two forms: one graded from whether an answer was right and how many
 * seconds it took, and one from a given score type. Both show methods open the same layout through
 * CustomDialog. The binder picks an image, a sound and a diamond count, and writes the result into
 * the shared score field. A countdown started with 3 then dismisses whatever dialog the dialog
 * field holds. Dismissal calls the listener, which reads score, so it reports the value written by
 * the binder, or the preset 1 if the binder never wrote one.
 */
package com.braravik.kids.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.braravik.kids.R;
import com.braravik.kids.common.SoundPoolManager;
import com.braravik.kids.common.animation.FrameAnimator;
import com.braravik.kids.common.animation.ViewAnimations;
import com.braravik.kids.common.rx.CountdownTimer;
import com.braravik.kids.widget.StrokeTextView;
import com.kongzue.dialog.v2.CustomDialog;
import logger.Logger;

/**
 * Short result popup. When the countdown finishes it calls doDismiss on the dialog. The onDismiss
 * hook reports the score to the listener.
 */
public class ScoreDialog {
    /**
     * The award reported by onScoreAwarded; it is reset to 1 at the start of each show call and
     * then overwritten by the binder.
     */
    private int score;
    /**
     * Frames cycled on the popup background by FrameAnimator, which is given 50 as its frame
     * interval.
     */
    private int[] interactionIcons = {
            R.mipmap.ic_small_interaction_g1,
            R.mipmap.ic_small_interaction_g2,
            R.mipmap.ic_small_interaction_g3,
            R.mipmap.ic_small_interaction_g4
    };
    /**
     * Holds the most recently shown dialog; the countdown's onFinish dismisses whatever this field
     * refers to when it fires.
     */
    private CustomDialog dialog;
    private Context context;

    /**
     * Both callbacks run from the dismiss listener, always onFinished first and then
     * onScoreAwarded.
     */
    public interface ScoreDialogListener {
        void onScoreAwarded(int score);

        void onFinished();
    }


    /**
     * second is the answer time used for grading; isDiom only decides whether the "+n" diamond
     * text is visible.
     */
    public void showAnswerResult(Context context, boolean isRight, int second, boolean isDiom, final ScoreDialogListener listener) {
        Logger.error("second=> " + second);
        Logger.error("isRight=> " + isRight);
        Logger.error("displayDiamond=> " + isDiom);
        this.context = context;
        CountdownTimer countdownTimer = new CountdownTimer();
        this.score = 1;
        dialog = CustomDialog.show(context, R.layout.dialog_temp_layout,
                (kongzueDialog, view) ->
                        bindAnswerView(isRight, second, context, isDiom, kongzueDialog, view));
        // With a null listener, dismissal still happens but nothing is reported.
        dialog.setOnDismissListener(new com.kongzue.dialog.listener.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onFinished();
                            listener.onScoreAwarded(score);
                        }
                    }
                });
        // onTick does nothing; only onFinish acts.
        countdownTimer.start(3, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick(Long tick) {

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.doDismiss();
                }
            }
        });


    }

    /**
     * Grades a right answer by its time: second 4 or less gives 3 diamonds, 5 to 9 gives 2, and 10
     * or more gives 1. A wrong answer always gives 1. For example, right with second = 7 gives 2
     * diamonds, the bucuoo image, the nice sound and the text " +2 ".
     */
    private void bindAnswerView(boolean isRight, int second, Context context, boolean isDiom, CustomDialog kongzueDialog, View view) {
        ImageView smallDialogBg = view.findViewById(R.id.iv_small_dialog_bg);
        ImageView succeedType = view.findViewById(R.id.iv_succeed_type);
        ImageView mIvCenterDia = view.findViewById(R.id.iv_center_dia);
        StrokeTextView strokeTextView = view.findViewById(R.id.st_diamond);
        ViewAnimations.pulseViewScaled(mIvCenterDia, 1.4f, 1.4f);
        new FrameAnimator(smallDialogBg, interactionIcons, 50, true);

        int diamondCount;
        int type;
        if (isRight) {
            // Any value up to 4, including zero or negative, counts as the fastest grade.
            if (second <= 4) {
                type = R.mipmap.ic_small_interaction_nizhenbang;
                diamondCount = 3;
                SoundPoolManager.getInstance().playLooped(context, R.raw.scores_challenge_success_amazing, 0);
            } else if (second > 4 && second < 10) {
                diamondCount = 2;
                type = R.mipmap.ic_small_interaction_bucuoo;
                SoundPoolManager.getInstance().playLooped(context, R.raw.scores_challenge_success_nice, 0);
            } else {
                diamondCount = 1;
                type = R.mipmap.ic_small_interaction_keep_going;
                SoundPoolManager.getInstance().playLooped(context, R.raw.scores_challenge_success_come_on, 0);

            }
        } else {
            diamondCount = 1;
            type = R.mipmap.ic_small_interaction_keep_going;
            SoundPoolManager.getInstance().playLooped(context, R.raw.scores_challenge_success_come_on, 0);
        }
        // Written here so the dismiss listener reports the same count shown in the text.
        this.score = diamondCount;
        strokeTextView.setText(" +" + diamondCount + " ");
        succeedType.setImageResource(type);

        Logger.error("displayDiamond:" + isDiom);
        strokeTextView.setVisibility(isDiom ? View.VISIBLE : View.GONE);
    }

    /**
     * Same flow as showAnswerResult, but the score comes straight from scoreType instead of being
     * graded from time.
     */
    public void showScoreResult(Context context, int scoreType, boolean isDiom, final ScoreDialogListener listener) {
        this.context = context;
        CountdownTimer countdownTimer = new CountdownTimer();
        this.score = 1;
        dialog = CustomDialog.show(context, R.layout.dialog_temp_layout,
                (kongzueDialog, view) ->
                        bindScoreView(scoreType, context, isDiom, kongzueDialog, view));
        dialog.setOnDismissListener(new com.kongzue.dialog.listener.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onFinished();
                            listener.onScoreAwarded(score);
                        }
                    }
                });
        countdownTimer.start(3, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick(Long tick) {

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.doDismiss();
                }
            }
        });


    }

    private void bindScoreView(int scoreType, Context context, boolean isDiom, CustomDialog kongzueDialog, View view) {
        ImageView smallDialogBg = view.findViewById(R.id.iv_small_dialog_bg);
        ImageView succeedType = view.findViewById(R.id.iv_succeed_type);
        ImageView mIvCenterDia = view.findViewById(R.id.iv_center_dia);
        StrokeTextView strokeTextView = view.findViewById(R.id.st_diamond);
        ViewAnimations.pulseViewScaled(mIvCenterDia, 1.4f, 1.4f);
        // The background frames and the diamond pulse run exactly as in the answer popup.
        new FrameAnimator(smallDialogBg, interactionIcons, 50, true);

        int scoreIntro;
        int scoreImg;
        // Preset to the come-on sound so the default branch only needs to choose an image.
        int scoreSound = R.raw.scores_challenge_success_come_on;
        // Types 2 to 5 each get their own image and sound; any other value, such as 0, 1 or 6,
        // falls back to keep-going with the come-on sound.
        switch (scoreType) {
            case 2:
                scoreIntro = R.mipmap.ic_small_interaction_bucuoo;
                scoreSound = R.raw.scores_challenge_success_nice;
                break;
            case 3:
                scoreIntro = R.mipmap.ic_small_interaction_nizhenbang;
                scoreSound = R.raw.scores_challenge_success_amazing;
                break;
            case 4:
                scoreIntro = R.mipmap.ic_small_interaction_liaobuqi;
                scoreSound = R.raw.scores_challenge_success_great;
                break;
            case 5:
                scoreIntro = R.mipmap.ic_small_interaction_perfect;
                scoreSound = R.raw.scores_challenge_success_perfect;
                break;
            default:
                scoreIntro = R.mipmap.ic_small_interaction_keep_going;
                break;
        }


        // The raw scoreType is reported even outside 2 to 5, so scoreType 0 reports 0 and shows "
        // +0 ".
        this.score = scoreType;

        SoundPoolManager.getInstance().playLooped(context, scoreSound, 0);


        succeedType.setImageResource(scoreIntro);
        strokeTextView.setVisibility(isDiom ? View.VISIBLE : View.GONE);
        strokeTextView.setText(" +" + scoreType + " ");
    }


}
