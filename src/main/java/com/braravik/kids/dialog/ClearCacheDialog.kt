package com.braravik.kids.dialog

import android.content.Context
import android.widget.TextView
import com.braravik.kids.R
import com.kongzue.dialog.v2.CustomDialog

class ClearCacheDialog {

    companion object {

        /**
         * textView may be null; the binder then clears the cache without refreshing any label.
         */
        fun show(context: Context, textView: TextView?): CustomDialog {
            return CustomDialog.show(context, R.layout.dialog_clear_cache, ClearCacheBinder(textView, context))
        }
    }
}
