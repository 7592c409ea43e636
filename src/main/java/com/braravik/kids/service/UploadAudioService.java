/*
 * Runs on IntentService's worker thread, one intent at a time, and passes the AudioInfo extra to a
 * new AudioUploader.
 */
package com.braravik.kids.service;

import android.app.IntentService;
import android.content.Intent;

import com.braravik.kids.bean.AudioInfo;
import com.braravik.kids.common.upload.AudioUploader;

/**
 * 上传通话录音：取出 AudioInfo 交给 AudioUploader
 */
public class UploadAudioService extends IntentService {

    public UploadAudioService() {
        super("UploadAudioService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing AudioInfo extra ends the call without an upload.
        AudioInfo info = intent == null ? null : intent.getParcelableExtra(AudioInfo.EXT_INFO);
        if (info != null) {
            new AudioUploader().upload(info, null);
        }
    }
}
