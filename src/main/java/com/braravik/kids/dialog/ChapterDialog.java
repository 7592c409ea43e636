/*
 * Dialog without a title bar that shows a full-screen test layout.
 */
package com.braravik.kids.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.braravik.kids.R;

public class ChapterDialog extends AppCompatDialog {

    public ChapterDialog(Context context) {
        super(context);
        // Requested in the constructor because window features must be set before setContentView
        // runs in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//no title

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test_fullscreen);
    }
}
