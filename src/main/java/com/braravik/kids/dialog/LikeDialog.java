/*
 * Plays a prompt sound and shows a popup where the reading parent gives a like or a dislike. Two
 * controls on each side report the same answer: iv_left and fl_like send true, and fl_heart_broken
 * and iv_right send false. Every button stops the prompt sound and then dismisses the popup.
 */
package com.braravik.kids.dialog;

import android.content.Context;

import com.braravik.kids.R;
import com.braravik.kids.common.SoundPoolManager;
import com.kongzue.dialog.v2.CustomDialog;

/**
 * 提示对话框，让陪读家长打个分
 */

public class LikeDialog {

    /**
     * Static, so it holds the id from the latest playback across all popups. It is filled in
     * asynchronously by the playback callback.
     */
    private static int soundId;

    private static void setSoundId(int sid) {
        soundId = sid;
    }

    /**
     * 显示点赞弹窗，左边是点赞
     */
    public static void show(Context context, LikeListener listener) {
        // The sound starts before the popup is built. Its id arrives through the callback so that
        // the buttons can stop it later.
        SoundPoolManager.getInstance().playSoundWithCallback(context, R.raw.mp_like_tips, sid -> {
            // 保存soundId
            setSoundId(sid);
        });
        CustomDialog.show(context, R.layout.dialog_like_layout, (kongzueDialog, v) -> {
            // The listener is notified first, then the sound is stopped, then the popup closes.
            v.findViewById(R.id.iv_left).setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onClick(true);
                }
                SoundPoolManager.getInstance().stopSound(soundId);
                if (kongzueDialog != null) {
                    kongzueDialog.doDismiss();
                }
            });
            v.findViewById(R.id.fl_like).setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onClick(true);
                }
                SoundPoolManager.getInstance().stopSound(soundId);
                if (kongzueDialog != null) {
                    kongzueDialog.doDismiss();
                }
            });
            // The dislike controls follow the same order but report false.
            v.findViewById(R.id.fl_heart_broken).setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onClick(false);
                }
                SoundPoolManager.getInstance().stopSound(soundId);
                if (kongzueDialog != null) {
                    kongzueDialog.doDismiss();
                }
            });
            v.findViewById(R.id.iv_right).setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onClick(false);
                }
                SoundPoolManager.getInstance().stopSound(soundId);
                if (kongzueDialog != null) {
                    kongzueDialog.doDismiss();
                }
            });
        });
    }

    public interface LikeListener {
        /**
         * 是否点赞
         * @param isLike true已点赞
         */
        void onClick(boolean isLike);
    }
}
