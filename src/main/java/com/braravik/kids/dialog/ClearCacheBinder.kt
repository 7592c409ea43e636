/*
 * Binds the buttons of the clear-cache dialog layout. Cancel only dismisses the dialog. Confirm
 * deletes the cache directory and every course row, refreshes the optional size label, dismisses,
 * shows a toast, reports an event and clears the video player's default cache. The context passed
 * in is used only for that last video cache step.
 */
package com.braravik.kids.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.e.lib_base.util.FileUtils
import com.braravik.kids.R
import com.braravik.kids.common.CachePaths
import com.braravik.kids.common.ToastUtils
import com.braravik.kids.common.db.DatabaseProvider
import com.braravik.kids.common.event.EventReporter
import com.braravik.kids.common.upload.UnitDownloader
import com.kongzue.dialog.v2.CustomDialog
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.io.File

class ClearCacheBinder constructor(private val textView: TextView?, private val context: Context) : CustomDialog.BindView {

    override fun onBind(dialog: CustomDialog?, v: View) {
        // Both lookups use !!, so the inflated layout must contain tv_clear_cancel and
        // tv_clear_cache, or binding throws.
        v.findViewById<View>(R.id.tv_clear_cancel)!!.setOnClickListener {
            // 关闭弹窗
            dialog?.doDismiss()
        }
        // Files and database rows are cleared before computeCacheSize runs, so the label shows
        // the emptied state. If textView is null, only the label update is skipped.
        v.findViewById<View>(R.id.tv_clear_cache)!!.setOnClickListener {
            FileUtils.deleteAndLog(File(CachePaths.cacheDir))
            DatabaseProvider.getDatabase().courseDao().deleteAll()
            textView?.setText(UnitDownloader.computeCacheSize())
            dialog?.doDismiss()
            ToastUtils.showToastRes(R.string.settings_clear_cache_succeed)
            //上报清除缓存事件
            EventReporter.reportEvent10221()
            GSYVideoManager.instance().clearAllDefaultCache(context)
        }
    }
}
