/*
 * Shows a full-screen splash with a logo image and a loading sound, then after a fixed delay opens
 * the login screen and closes itself. If the activity is destroyed before the delay ends, the
 * pending jump is cancelled.
 */
package com.braravik.kids.view

import android.view.View
import android.widget.ImageView
import com.github.zackratos.ultimatebar.UltimateBar
import com.braravik.framework.mvp.IBasePresenter
import com.braravik.kids.R
import com.braravik.kids.biz.presenter.EmptyPresenter
import com.braravik.kids.common.ImageLoader
import com.braravik.kids.common.SoundPoolManager
import com.braravik.kids.mvp.MVPActivityImpl

class SplashActivity : MVPActivityImpl<IBasePresenter<*>>() {
    // 声明加载动画的控件
    private lateinit var mIvGifLoading: ImageView
    /**
     * Delay in milliseconds before the login screen opens; 3500 means 3.5 seconds.
     */
    private var splashDelay = 3500L
    override fun createPresenter(): IBasePresenter<*> {
        return EmptyPresenter()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 设置状态栏样式
        UltimateBar.Companion.with(this).applyNavigation(true).create().hideBar()
    }

    override fun initViews() {
        mIvGifLoading = findViewById<View>(R.id.iv_gif_loading) as ImageView
        // A splash that is not the root of its task closes at once without scheduling anything.
        // The image view is looked up first so that onDestroy can still call removeCallbacks on
        // it.
        if (!isTaskRoot) {
            finish()
            return
        }
        // 设置状态栏样式
        UltimateBar.Companion.with(this).applyNavigation(true).create().hideBar()

        ImageLoader.loadResource(this,R.mipmap.ic_splash_logo,mIvGifLoading)

        SoundPoolManager.getInstance().playSound(this,R.raw.res_loading)
        // 延时跳转登录页
        mIvGifLoading.postDelayed(openLogin, splashDelay)
    }

    /**
     * Kept in a field so that onDestroy can remove this exact Runnable instance from the view's
     * queue.
     */
    private val openLogin = Runnable {
        LoginActivity.start(mActivity)
        finishDelayed()
    }

    override fun onDestroy() {
        // Drops the delayed jump so login does not open after the splash is gone.
        mIvGifLoading.removeCallbacks(openLogin)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isCutoutEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

}
