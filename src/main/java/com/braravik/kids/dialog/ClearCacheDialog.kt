package com.braravik.kids.dialog

import android.content.Context
import android.widget.TextView
import com.braravik.kids.R
import com.kongzue.dialog.O00000Oo.O000000o_2 as CustomDialog

class ClearCacheDialog {

    companion object {

        /**
         * textView may be null; the binder then clears the cache without refreshing any label.
         */
        fun show(context: Context, textView: TextView?): CustomDialog {
            return CustomDialog.O000000o(context, R.layout.dialog_clear_cache, ClearCacheBinder(textView, context))
        }
    }
}
