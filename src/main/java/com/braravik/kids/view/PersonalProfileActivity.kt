/*
 * Shows a learner's profile: the level name, two course progress bars with percentages, study
 * counts and a three-column medal grid. initViews binds the views, shows a wait dialog, asks the
 * presenter for the profile and the medals, and builds the medal list. The presenter answers
 * through showProfile, which hides the loading state and fills the texts and bars, and through
 * showMedal, which fills the grid. Counts arrive as strings, so showProfile turns each pair into a
 * finished-to-total ratio rounded to two places before drawing the bar.
 */
package com.braravik.kids.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.e.lib_base.util.MathUtils
import com.braravik.kids.R
import com.braravik.kids.bean.ResMedalInfo
import com.braravik.kids.bean.ResProfile
import com.braravik.kids.biz.adapter.MedalAdapter
import com.braravik.kids.biz.contract.PersonalProfileContract
import com.braravik.kids.biz.presenter.PersonalProfilePresenter
import com.braravik.kids.mvp.MVPActivityImpl
import com.braravik.kids.widget.RoundRectCoverView
import com.braravik.kids.widget.StrokeTextView

class PersonalProfileActivity : MVPActivityImpl<PersonalProfilePresenter>(), View.OnClickListener, PersonalProfileContract.PersonalProfileView {

    companion object{
        /**
         * 展示个人档案
         */
        @JvmStatic
        fun start(context: Context?) {
            // A null context is ignored, so callers holding a nullable context can call this
            // without checking.
            if(context == null) return
            val intent = Intent(context, PersonalProfileActivity::class.java)
            context.startActivity(intent)
        }
    }
    private lateinit var mIvBack: ImageView
    private lateinit var mTvCourseName: StrokeTextView
    private lateinit var titleLayout: LinearLayout
    private lateinit var baseLayout: RelativeLayout
    private lateinit var mRrProgressBar: RoundRectCoverView
    private lateinit var baseCourseText: StrokeTextView
    private lateinit var progressLayout: FrameLayout
    private lateinit var mStBasePercent: StrokeTextView
    private lateinit var mRrProgressBarImprove: RoundRectCoverView
    private lateinit var courseText: StrokeTextView
    private lateinit var improveProgressLayout: FrameLayout
    private lateinit var mStImprovePercent: StrokeTextView
    private lateinit var mStTask: StrokeTextView
    private lateinit var mStStudy: StrokeTextView
    private lateinit var mStWorks: StrokeTextView
    private lateinit var mRvProfileMedal: RecyclerView
    /**
     * Assigned only in setupMedalList; reading it earlier throws, because the field is lateinit.
     */
    private lateinit var medalAdapter: MedalAdapter

    override fun createPresenter(): PersonalProfilePresenter {
        return PersonalProfilePresenter()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs on every focus change, whether focus is gained or lost.
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(true).create()
                .hideBar()
    }

    override fun initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(true).create()
                .hideBar()
        bindViews()
        showWaitDialog()
        // medalAdapter is only created by setupMedalList below, so showMedal must not be invoked
        // synchronously from loadMedal.
        presenter?.loadProfile()
        presenter?.loadMedal()
        setupMedalList()
    }

    private fun bindViews() {
        // Each cast throws if the id is missing from the layout or the view has another type.
        mIvBack = findViewById<View>(R.id.iv_back) as ImageView
        mIvBack.setOnClickListener(this)
        mTvCourseName = findViewById<View>(R.id.tv_course_name) as StrokeTextView
        titleLayout = findViewById<View>(R.id.llTitle) as LinearLayout
        baseCourseText = findViewById<View>(R.id.tvBaseCourse) as StrokeTextView
        mRrProgressBar = findViewById<View>(R.id.rrProgressBar) as RoundRectCoverView
        progressLayout = findViewById<View>(R.id.fl_progress) as FrameLayout
        mStBasePercent = findViewById<View>(R.id.st_base_percent) as StrokeTextView
        baseLayout = findViewById<View>(R.id.rlBase) as RelativeLayout
        courseText = findViewById<View>(R.id.tvCourse) as StrokeTextView
        mRrProgressBarImprove = findViewById<View>(R.id.rrProgressBarImprove) as RoundRectCoverView
        improveProgressLayout = findViewById<View>(R.id.fl_progress_course) as FrameLayout
        mStImprovePercent = findViewById<View>(R.id.st_improve_percent) as StrokeTextView
        mStStudy = findViewById<View>(R.id.st_study) as StrokeTextView
        mStTask = findViewById<View>(R.id.st_task) as StrokeTextView
        mStWorks = findViewById<View>(R.id.st_works) as StrokeTextView
        mRvProfileMedal = findViewById<View>(R.id.rvProfileMedal) as RecyclerView
        mIvBack.setOnClickListener(this)
    }

    private fun setupMedalList() {
        // The grid shows three medals per row.
        mRvProfileMedal.layoutManager = GridLayoutManager(this, 3)
        this.medalAdapter = MedalAdapter()
        mRvProfileMedal.adapter = medalAdapter
    }

    override fun showProfile(profileData: ResProfile.ProfileData) {
        hideLoading()
        mTvCourseName.text = " ${profileData.currLevel} "
        var lessonFinishNums = profileData.sailingLessonFinishNums
        var sailingLessonTotalNums = profileData.sailingLessonTotalNums
        // Null or empty counts are treated as "0", so a missing total yields a bar at 0 instead of
        // failing the digit check.
        if (TextUtils.isEmpty(lessonFinishNums)) {
            lessonFinishNums = "0"
        }
        if (TextUtils.isEmpty(sailingLessonTotalNums)) {
            sailingLessonTotalNums = "0"
        }
        // isDigitsOnly rejects signs and decimal points, so a value such as "-1" or "2.5" skips
        // this bar and its text entirely, leaving whatever the layout already showed.
        if (TextUtils.isDigitsOnly(lessonFinishNums) && TextUtils.isDigitsOnly(sailingLessonTotalNums)) {
            var baseProgress = 0f
            val totalNumFloat = sailingLessonTotalNums.toFloat()
            // A zero total leaves progress at 0 and avoids dividing by zero. Example: 3 finished
            // of 4 gives 0.75, which is drawn as 0.75 and shown as 75%; toInt drops any fraction
            // left after multiplying by 100.
            if (totalNumFloat != 0f) {
                val ratio = 1.0f * lessonFinishNums.toFloat() / totalNumFloat
                baseProgress = MathUtils.roundTo(ratio, 2)
            }
            mRrProgressBar.setProgress(baseProgress)
            mStBasePercent.text = "${(baseProgress * 100).toInt()}%"
        }
        var annualPackageCourseFinishNums = profileData.annualPackageCourseFinishNums
        var annualPackageCourseTotalNums = profileData.annualPackageCourseTotalNums
        if (TextUtils.isEmpty(annualPackageCourseFinishNums)) {
            annualPackageCourseFinishNums = "0"
        }
        if (TextUtils.isEmpty(annualPackageCourseTotalNums)) {
            annualPackageCourseTotalNums = "0"
        }
        // The same steps as for the base bar, applied to the annual package counts and the improve
        // bar.
        if (TextUtils.isDigitsOnly(annualPackageCourseFinishNums) && TextUtils.isDigitsOnly(annualPackageCourseTotalNums)) {
            var improveProgress = 0f
            val improveTotalNumFloat = annualPackageCourseTotalNums.toFloat()
            if (0f != improveTotalNumFloat) {
                val ratio = 1.0f * annualPackageCourseFinishNums.toFloat() / improveTotalNumFloat
                improveProgress = MathUtils.roundTo(ratio, 2)
            }
            mRrProgressBarImprove.setProgress(improveProgress)
            mStImprovePercent.text = "${(improveProgress * 100).toInt()}%"
        }
        // Each value is padded with spaces and given a unit suffix (天 for days, 个 for counted
        // items), like the level name above.
        mStStudy.text = " ${profileData.learningDays}天 "
        mStTask.text = " ${profileData.finishChangeNums}个 "
        mStWorks.text = " ${profileData.finishWorkNums}个 "
    }

    override fun showMedal(medal: ResMedalInfo.Medal) {
        // Replaces the adapter's whole list with the medals from the reply.
        medalAdapter.setNewInstance(medal.mdedalList)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * Tells the base activity to run full screen; the bars are also hidden directly in initViews
     * and on each focus change.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_profile
    }

}
