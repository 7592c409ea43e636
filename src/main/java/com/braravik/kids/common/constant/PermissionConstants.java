/*
 * Two permission groups for runtime requests: storage plus audio recording, and for calls audio
 * plus camera; RECORD_AUDIO is in both.
 */
package com.braravik.kids.common.constant;

import android.Manifest;

public class PermissionConstants {

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    public static final String[] CALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};
}
