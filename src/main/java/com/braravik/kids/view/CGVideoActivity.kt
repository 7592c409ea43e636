/*
 * Full-screen activity that plays one video and closes itself when playback finishes or the finish
 * icon is tapped. start passes a relative path in the "video_url" extra. initViews hides the bars,
 * selects the proxy cache manager, and prefixes the path with the fixed host, or falls back to
 * defaultVideoUrl when the extra is absent or empty. loadVideo configures the player and starts
 * playback, and the pause, resume and destroy callbacks forward the lifecycle to that same player.
 */
package com.braravik.kids.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.braravik.framework.mvp.IBasePresenter
import com.braravik.framework.mvp.IBaseView
import com.braravik.kids.R
import com.braravik.kids.biz.presenter.EmptyPresenter
import com.braravik.kids.common.VideoPlayerSetup
import com.braravik.kids.mvp.MVPActivityImpl
import com.braravik.kids.widget.HmSampleVideo
import com.shuyu.gsyvideoplayer.video.base.VideoStateChangeListener
import logger.Logger

class CGVideoActivity : MVPActivityImpl<IBasePresenter<IBaseView>>() {
    /**
     * A full URL, used only when the intent carries no path.
     */
    private var defaultVideoUrl = "https://oss.learnplay.example/subProg/upload/teachPlatform/resources/video/class_test_202008112033.mp4"
    private lateinit var videoPlayer: HmSampleVideo

    companion object {
        /**
         * 启动本页面
         */
        @JvmStatic
        fun start(context: Context, videoUrl: String?) {
            val intent = Intent(context, CGVideoActivity::class.java)
            intent.putExtra("video_url", videoUrl)
            context.startActivity(intent)
        }
    }

    /**
     * The bars are hidden again on each focus gain, not just once in initViews.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(true).create()
                    .hideBar()
        }
    }

    override fun initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this)
                .applyNavigation(true)
                .create()
                .immersionBar()
        // This is set before loadVideo calls setUp, so the URL is played through the proxy cache
        // manager.
        com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(com.shuyu.gsyvideoplayer.cache.ProxyCacheManager::class.java)
        findViewById<ImageView>(R.id.iv_guide_finish)!!.setOnClickListener {
            finishDelayed()
        }
        videoPlayer = findViewById<HmSampleVideo>(R.id.vi_guide_player)!!
        val url = intent.getStringExtra("video_url")
        // 传入的是相对路径,未传入时播放默认视频
        if (!TextUtils.isEmpty(url)) {
            // The path is appended with no separator, so it must begin with a slash; for example,
            // "/a.mp4" yields the host followed by /a.mp4.
            loadVideo("https://oss.learnplay.example" + url)
        } else {
            loadVideo(defaultVideoUrl)
        }
    }

    private fun loadVideo(url: String) {
        Logger.debug("cgurl $url")
        VideoPlayerSetup.setup()
        videoPlayer.run {
            fullscreenButton.visibility = View.GONE
            fullscreenButton.visibility = View.GONE
            setShieldAllControlView(false)
            setUp(url, true, "")
            setIsTouchWiget(true)
            setIsTouchWigetFull(false)
            setDisplayTop(false)
            setNeedLockFull(false)
            setLockCurScreen(false)
            setCustomFullscreen(false)
            concise = true
            // On natural completion the activity finishes, the same way as tapping the finish
            // icon.
            setVideoAllCallBack(object : VideoStateChangeListener() {
                override fun onAutoComplete(url: String, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    finishDelayed()
                }
            })
            startPlayLogic()
        }
    }

    override fun onPause() {
        videoPlayer.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        videoPlayer.onVideoResume(false)
        super.onResume()
    }

    override fun onDestroy() {
        // Releases the player before the activity is torn down; videoPlayer must not be used after
        // this.
        videoPlayer.release()
        super.onDestroy()
    }

    override fun createPresenter(): IBasePresenter<IBaseView> {
        return EmptyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_video
    }
}
