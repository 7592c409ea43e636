package com.braravik.kids.view

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.github.zackratos.ultimatebar.UltimateBar
import com.braravik.framework.mvp.IBasePresenter
import com.braravik.framework.mvp.IBaseView
import com.braravik.kids.R
import com.braravik.kids.biz.presenter.EmptyPresenter
import com.braravik.kids.mvp.MVPActivityImpl
import com.braravik.kids.widget.HmSampleVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.VideoStateChangeListener

/**
 * Discription: 视频引导页-ActivityImpl *
 */
class GuideVideoActivity : MVPActivityImpl<IBasePresenter<IBaseView>>() {


    companion object {

        /**
         * 启动指定页面
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, GuideVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The guide page has no business logic, so an empty presenter only satisfies the MVP base
     * class.
     */
    override fun createPresenter(): IBasePresenter<IBaseView> = EmptyPresenter()

    override fun getLayoutId() = R.layout.activity_guide_video

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // This runs every time the window regains focus, so the same setup as in initViews is
            // applied again when the page returns to the front.
            UltimateBar.Companion.with(this).applyNavigation(true).create().hideBar()
        }
    }

    /**
     * Nullable because it is assigned only in initViews; the lifecycle callbacks use safe calls
     * and do nothing while it is still null.
     */
    private var videoPlayer: HmSampleVideo? = null

    override fun initViews() {
        UltimateBar.Companion.with(this).applyNavigation(true).create().immersionBar()
        videoPlayer = findViewById(R.id.vi_guide_player)
        //关闭引导
        findViewById<ImageView>(R.id.iv_guide_finish)!!.setOnClickListener { finishDelayed() }
        setupVideoPlayer()
    }

    private fun setupVideoPlayer() {
        // Raw play is enabled before setUp because the URL below points at a video bundled as a
        // raw resource, not a file or network stream.
        GSYVideoManager.instance().enableRawPlay(applicationContext)
        // Builds an android.resource URI that addresses the packaged video by its resource id.
        val url = "android.resource://${packageName}/${R.raw.guide_video}"
        videoPlayer?.apply {
            // Hiding every control and turning off touch gestures and fullscreen makes the guide a
            // clip the user cannot operate.
            setShieldAllControlView(true)
            setUp(url, false, "")
            setIsTouchWiget(false)
            setIsTouchWigetFull(false)
            setDisplayTop(false)
            setCustomFullscreen(false)
            setVideoAllCallBack(object : VideoStateChangeListener() {

                override fun onAutoComplete(url: String, vararg objects: Any) {
                    super.onAutoComplete(url, *objects)
                    // Reaching the end of playback closes the page the same way as tapping the
                    // finish button.
                    finishDelayed()
                }

            })
            startPlayLogic()
        }
    }

    override fun onPause() {
        // Playback is paused before the base class handles the pause.
        videoPlayer?.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        videoPlayer?.onVideoResume(false)
        super.onResume()
    }

    override fun onDestroy() {
        // The player is released before the activity itself is torn down.
        videoPlayer?.release()
        super.onDestroy()
    }
}
