/*
 * Shows the user's works in two three-column grids, the idea works with a leading "create" tile
 * and the job works, and switches between them with two tab images. handleIntent reads the preload
 * flag and asks the presenter for both lists. Results come back through showWorkData tagged with
 * the same key and go to the matching adapter. In edit mode a long press copies the item's bitmap
 * into an overlay that follows the finger, and dropping it on the trash can opens a delete dialog
 * whose result arrives in showWorks. A tap builds a remote or local page URL and starts
 * InteractionActivity.
 */
package com.braravik.kids.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.e.lib_base.util.DebounceGuard
import com.e.lib_base.util.StatusBarUtil
import com.braravik.kids.R
import com.braravik.kids.bean.ResWorkList.WorkData
import com.braravik.kids.bean.ResWorkList.WorkData.ListBean
import com.braravik.kids.biz.adapter.HomeWorkAdapter
import com.braravik.kids.biz.adapter.WorksListAdapter
import com.braravik.kids.biz.contract.WorksContract
import com.braravik.kids.biz.presenter.WorksPresenter
import com.braravik.kids.common.AnimationFactory
import com.braravik.kids.common.CommonLibLoader
import com.braravik.kids.common.MmkvStore
import com.braravik.kids.common.RecyclerViewUtils
import com.braravik.kids.common.SessionManager
import com.braravik.kids.common.SoundPoolManager
import com.braravik.kids.common.event.EventReporter
import com.braravik.kids.model.EmulatorPageEvent
import com.braravik.kids.mvp.MVPActivityImpl
import logger.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorksActivity : MVPActivityImpl<WorksPresenter>(), View.OnClickListener, WorksContract.WorksView {

    companion object Launcher {

        /**
         * The flag is stored under the same "enablePreloadFlag" key that handleIntent reads; with
         * a null context the intent is built but no activity is started.
         */
        @JvmStatic
        fun start(context: Context?, enablePreloadFlag: Boolean) {
            val intent = Intent(context, WorksActivity::class.java)
            intent.putExtra("enablePreloadFlag", enablePreloadFlag)
            context?.startActivity(intent)
        }
    }

    override fun createPresenter(): WorksPresenter? {
        return createWorksPresenter()
    }

    /**
     * Hook used by createPresenter, so a subclass can supply a different presenter; here it simply
     * creates a new WorksPresenter.
     */
    protected fun createWorksPresenter(): WorksPresenter? {
        return WorksPresenter()
    }

    private lateinit var ivIdea: ImageView
    private lateinit var ivManager: ImageView
    private lateinit var ivJob: ImageView
    private lateinit var ivTrashCan: ImageView

    private lateinit var ivBack: ImageView
    private lateinit var rvWorksList: RecyclerView
    private lateinit var rvJobList: RecyclerView

    private lateinit var worksListAdapter: WorksListAdapter
    private lateinit var homeWorkAdapter: HomeWorkAdapter

    /**
     * Type strings passed to openWork and buildWorkUrl; they decide which adapter an item is read
     * from and which URL form is built.
     */
    private val ideaType = "idea"
    private val workType = "work"

    /**
     * Read from the launch intent; when true, URLs point at the locally loaded page instead of the
     * remote one, and the flag is passed on to InteractionActivity.
     */
    private var enablePreloadFlag = false

    override fun getLayoutId(): Int {
        return R.layout.activity_works_full
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Repeats the bar hiding done in initViews each time the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this)
                .applyNavigation(true)
                .create()
                .hideBar()
        }
    }

    /**
     * Without the extra the flag stays false. Both list requests are sent even when the intent is
     * null; each answer comes back through showWorkData carrying its key.
     */
    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            enablePreloadFlag = intent.getBooleanExtra("enablePreloadFlag", false)
            Logger.debug("enablePreloadFlag = $enablePreloadFlag")
        }

        requestIdeaList()
        presenter?.loadWorkList("lkJobWork", 1, 200)
    }

    /**
     * True shows the idea grid, false the job grid; read by updateListVisibility and changed only
     * by the two tab buttons.
     */
    private var showIdeaTab = true
    override fun initViews() {
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this)
            .applyNavigation(true)
            .create()
            .hideBar()
        ivBack = findViewById(R.id.iv_back)!!
        ivJob = findViewById(R.id.tv_job)!!
        ivIdea = findViewById(R.id.tv_idea)!!
        ivManager = findViewById(R.id.iv_manager)!!
        ivBack.setOnClickListener(this)
        ivJob.setOnClickListener(this)
        ivIdea.setOnClickListener(this)
        ivManager.setOnClickListener(this)


        rvWorksList = findViewById(R.id.rvWorksList)!!
        rvJobList = findViewById(R.id.rvJobList)!!
        ivTrashCan = findViewById(R.id.iv_trash_can)!!

        flMoveContent = findViewById(R.id.flMoveContent)!!

        showWaitDialog()
        // Starts on the idea tab because showIdeaTab is initially true.
        updateListVisibility()

        setupWorksList()
        setupJobList()

        // Remember the trash can's screen bounds once it has been laid out
        ivTrashCan.post {
            ivTrashCan.getLocationOnScreen(trashLocation)
            // Right and bottom edges in screen coordinates, for example a can at (900, 40) sized
            // 120 by 100 gives right 1020 and bottom 140. They are compared with the raw touch
            // coordinates on drop.
            trashRight = (trashLocation[0] + ivTrashCan.width).toFloat()
            trashBottom = (trashLocation[1] + ivTrashCan.height).toFloat()
        }
    }

    /**
     * Raw screen position of the previous touch event; each MOVE shifts the drag copy by the
     * difference from it.
     */
    private var lastRawX: Float = 0f
    private var lastRawY: Float = 0f


    // Floating copy of the long-pressed item that follows the finger
    private var dragImageView: ImageView? = null

    /**
     * Toggled by the manager button and forced off when switching to the job tab; long press
     * starts a drag only while it is true.
     */
    private var editMode = false

    // Works list: tap opens a work, long press in edit mode starts dragging it towards the trash can
    private fun setupWorksList() {
        RecyclerViewUtils.disableItemAnimations(rvWorksList)
        worksListAdapter = WorksListAdapter()
        val onItemTouchListener: RecyclerView.OnItemTouchListener =
            object : RecyclerView.OnItemTouchListener {

                // DOWN records the start point. UP clears the overlay and restores interceptTouch,
                // which ends any drag.
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastRawX = e.rawX
                            lastRawY = e.rawY
                        }
                        MotionEvent.ACTION_MOVE -> {
                        }
                        MotionEvent.ACTION_UP -> {
                            interceptTouch = true
                            flMoveContent.removeAllViews()
                            flMoveContent.visibility = View.GONE
                        }
                        else -> Logger.info("ac: " + e.action)
                    }

                    // The listener claims the gesture only while interceptTouch is false, that is
                    // after a long press started a drag. The remaining events then reach
                    // onTouchEvent instead of the items or the grid scrolling.
                    return !interceptTouch
                }

                // Only called for gestures claimed above, so it handles moving and dropping the
                // drag copy.
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    val x = e.rawX
                    val y = e.rawY
                    when (e.action) {
                        MotionEvent.ACTION_MOVE -> {
                            // Delta since the last event, for example last (100, 200) and now
                            // (130, 190) adds 30 to translationX and subtracts 10 from
                            // translationY.
                            val moveX = x - lastRawX
                            val moveY = y - lastRawY
                            val view = dragImageView
                            if (view != null) {
                                val newX = view.translationX + moveX
                                val newY = view.translationY + moveY
                                view.translationX = newX
                                view.translationY = newY
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            Logger.info("onTouchEvent up up")
                            // Inclusive hit test of the drop point against the trash can rectangle
                            // measured in initViews; both use screen coordinates.
                            if (e.rawX >= trashLocation[0] && e.rawX <= trashRight && e.rawY >= trashLocation[1] && e.rawY <= trashBottom) {
                                interceptTouch = true
                                flMoveContent.removeAllViews()
                                flMoveContent.visibility = View.GONE
                                // The dialog acts on selectedPosition, which the long press
                                // stored.
                                showDeleteDialog()

                            } else {
                                // Dropped outside the trash can: animate back to the pressed position
                                val currentPosition = IntArray(2)
                                val view = dragImageView
                                if (view != null) {
                                    // The measured position includes the drag translation. The
                                    // animation offsets move the copy back to where it was
                                    // pressed, for example pressed at (300, 500) and dropped at
                                    // (600, 700) gives (-300, -200).
                                    view.getLocationOnScreen(currentPosition)
                                    Logger.info("currentLocalPosition x " + currentPosition[0])
                                    Logger.info("currentLocalPosition y " + currentPosition[1])
                                    val animation = AnimationFactory.createTranslateAnimation(
                                        pressLocation[0] - currentPosition[0],
                                        pressLocation[1] - currentPosition[1],
                                        1000,
                                        0,
                                        false
                                    )
                                    runMoveAnimation(view, animation)
                                }
                            }
                        }
                        else -> Logger.info("onTouchEvent ac: " + e.action)
                    }
                    // Updated after every event so the next MOVE delta is relative to this one.
                    lastRawX = x
                    lastRawY = y
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }
        rvWorksList.addOnItemTouchListener(onItemTouchListener)

        rvWorksList.layoutManager = GridLayoutManager(rvWorksList.context, 3)
        rvWorksList.adapter = worksListAdapter
        // selectedPosition is stored before the check. Position 0 is the create tile, so it cannot
        // be dragged and the long press is not consumed.
        worksListAdapter.setOnItemLongClickListener(OnItemLongClickListener { _, view, position ->
            if (editMode) {
                selectedPosition = position
                if (position == 0) return@OnItemLongClickListener false

                startDrag(view)
                // From here the item touch listener intercepts the rest of the gesture and drives
                // the drag copy.
                interceptTouch = false
                return@OnItemLongClickListener true
            }
            false
        })

        // Position 0 reports an extra event and then goes through openWork as the create case.
        worksListAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                EventReporter.reportEvent10330()
            }
            openWork(position, ideaType)

        }


    }

    /**
     * Repeated clicks are dropped by DebounceGuard. The idea tile at 0 opens with no item. Every
     * other position is read from the adapter of the given type and its click is reported.
     */
    private fun openWork(position: Int, type: String) {
        if (DebounceGuard.isRepeatClick()) return
        var item: ListBean
        if (position == 0 && ideaType == type) {
            playClickSound()
            Logger.debug("create job")
            val workUrl = buildWorkUrl(type, null)
            InteractionActivity.start(mActivity, workUrl, null, enablePreloadFlag)
            return
        }
        if (ideaType == type) {
            item = worksListAdapter.data[position]
        } else {
            item = homeWorkAdapter.data[position]
        }
        val workUrl = buildWorkUrl(type, item)
        Logger.debug("open job")
        InteractionActivity.start(mActivity, workUrl, item, enablePreloadFlag)
        EventReporter.reportWorkClick(item)
    }


    /**
     * All URLs end with the cached version values from MmkvStore plus the design size params.
     * Work-type items get their module, workId and userSubCourseId in a remote URL, or
     * buildLocalUrl when preloading. Every other type, including idea items and the create tile,
     * uses the simTest module and passes the item to InteractionActivity separately.
     */
    private fun buildWorkUrl(type: String, item: ListBean?): String {
        val hotfix_ver = MmkvStore.get("key_hotfix_ver")
        val hotfix_ver_cv = MmkvStore.get("key_hotfix_ver_cv")
        var url = ""
        val behindUrl =
            "&c_v=" + hotfix_ver_cv + "&g_v=" + hotfix_ver + CommonLibLoader.getDesignSizeParams()
        if (workType == type) {

            if (!enablePreloadFlag) {
                url =
                    ("https://www.coding-platform.example/s/platform/interactive/common/interactiveTemplate/mainScratch2/main.html"
                            + "?mdHost=oss&platform=infant"
                            + "&module=" + item?.moduleName
                            + "&workId=" + item?.workId
                            + "&userSubCourseId=" + item?.userSubCourseId
                            + "&mdVer=" + SessionManager.getMpaVersion()
                            + ""
                            + behindUrl)
            } else {
                url = buildLocalUrl(item)
            }
        } else {

            if (!enablePreloadFlag) {
                url =
                    ("https://www.coding-platform.example/s/platform/interactive/common/interactiveTemplate/mainScratch2/main.html"
                            + "?module=simTest&mdHost=oss&platform=infant" + "&mdVer="
                            + SessionManager.getMpaVersion() + behindUrl)
            } else {
                // Local variant of the simTest URL, built directly after getLocalMainHtmlUrl()
                // with no separator added here.
                url = (CommonLibLoader.getLocalMainHtmlUrl() + "module=simTest&mdHost=oss" + "&c_v=" + hotfix_ver_cv + "&mdVer=" + SessionManager.getMpaVersion() + CommonLibLoader.getDesignSizeParams())
            }
        }
        return url
    }

    /**
     * Returns an empty string for a null item. Otherwise the item fields and version values are
     * appended directly to getLocalMainHtmlUrl().
     */
    private fun buildLocalUrl(item: ListBean?): String {
        var url = ""
        val hotfix_ver_cv = MmkvStore.get("key_hotfix_ver_cv")
        if (item != null) {
            url = (CommonLibLoader.getLocalMainHtmlUrl() + "module=" + item.getModuleName()
                    + "&workId=" + item.getWorkId()
                    + "&userSubCourseId=" + item.getUserSubCourseId()
                    + "&mdHost=oss" + "&c_v=" + hotfix_ver_cv + "&mdVer=" + SessionManager.getMpaVersion() + CommonLibLoader.getDesignSizeParams())
        }
        Logger.debug("localhost url: " + url)
        return url
    }


    // While false, the works list hands touch events to the drag handling
    private var interceptTouch: Boolean = true


    /**
     * Filled in once by the post in initViews and stay 0 until then.
     */
    private var trashRight: Float = 0f
    private var trashBottom: Float = 0f
    private val trashLocation: IntArray = IntArray(2)

    /**
     * A running or unfinished animation on the view is cancelled first so the new one starts from
     * a clean state. When it ends the overlay is emptied and hidden and interceptTouch is
     * restored, which removes the drag copy.
     */
    private fun runMoveAnimation(ivMove: View?, animation: Animation) {
        if (ivMove == null) return
        ivMove.visibility = View.VISIBLE
        val currentAnimation = ivMove.getAnimation()
        if (currentAnimation != null && (currentAnimation.hasStarted() || !currentAnimation.hasEnded())) {
            currentAnimation.cancel()
            ivMove.clearAnimation()
        }
        ivMove.startAnimation(animation)
        animation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                interceptTouch = true
                flMoveContent.removeAllViews()
                flMoveContent.visibility = View.GONE
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

        })
    }

    /**
     * Assigned on each showDeleteDialog; showWorks dismisses it after a successful delete.
     */
    private lateinit var deleteJobDialog: com.kongzue.dialog.v2.CustomDialog
    /**
     * -1 until a long press in edit mode stores a position; the delete button ignores any value
     * outside the current idea list.
     */
    private var selectedPosition: Int = -1

    /**
     * The close button only dismisses. The delete button sends the position and the item's workId
     * to the presenter and leaves the dialog open; showWorks dismisses it on success.
     */
    fun showDeleteDialog() {

        deleteJobDialog = com.kongzue.dialog.v2.CustomDialog.show(
            mActivity,
            R.layout.dialog_works_delete, object : com.kongzue.dialog.v2.CustomDialog.BindView {
                override fun onBind(dialog: com.kongzue.dialog.v2.CustomDialog?, v: View) {
                    val ivClose = v.findViewById<ImageView>(R.id.iv_dialog_close)!!
                    ivClose.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            dialog?.doDismiss()
                        }

                    })
                    val btnDeleteItem = v.findViewById<TextView>(R.id.btn_delete_item)!!
                    btnDeleteItem.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View) {
                            val presenter = this@WorksActivity.presenter
                            if (presenter != null && selectedPosition >= 0 && selectedPosition < worksListAdapter.data.size) {
                                val item = worksListAdapter.data[selectedPosition]
                                presenter.loadWorksByIds(selectedPosition, item.workId.toString())
                            }
                        }
                    })
                }

            })
        deleteJobDialog.setCanCancel(true)

    }


    /**
     * Overlay that holds the drag copy; it is visible only during a drag and is emptied and hidden
     * again when the drag ends.
     */
    private lateinit var flMoveContent: FrameLayout

    /**
     * Screen position of the long-pressed item; it places the drag copy and is the target of the
     * return animation.
     */
    private val pressLocation = IntArray(2)
    /**
     * Snapshots the pressed item, copies the bitmap and adds it to the overlay at the item's
     * position, so the copy starts exactly over the original.
     */
    private fun startDrag(view: View) {
        view.getLocationOnScreen(pressLocation)
        Logger.debug("长按 x1 " + pressLocation[0])
        Logger.debug("长按 y1 " + pressLocation[1])

        val viewBitmap = getViewBitmap(view)
        dragImageView = ImageView(this)
        val dragBitmap = copyBitmap(viewBitmap)
        val layoutParams = FrameLayout.LayoutParams(dragBitmap.width, dragBitmap.height)
        // The copy is laid out at the pressed item's screen position. Only the top margin is
        // reduced by the status bar height, and only when the status bar is visible.
        layoutParams.leftMargin = pressLocation[0]
        // For example an item at screen y 400 with a visible 60 px status bar gets a top margin of
        // 340.
        layoutParams.topMargin = pressLocation[1] - getStatusBarHeight()
        dragImageView?.layoutParams = layoutParams
        dragImageView?.setImageBitmap(dragBitmap)
        flMoveContent.visibility = View.VISIBLE
        flMoveContent.addView(dragImageView)

    }

    /**
     * Returns 0 while the status bar is hidden, so the drag copy is then placed at the raw screen
     * y.
     */
    private fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        if (StatusBarUtil.isStatusBarVisible(this)) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        }
        Logger.debug("statusBarHeight $statusBarHeight")
        return statusBarHeight
    }

    /**
     * Returns the view's drawing cache as a bitmap.
     *
     * @param view
     * @return Bitmap
     */
    private fun getViewBitmap(view: View?): Bitmap {
        // A null view throws IllegalArgumentException instead of returning a bitmap.
        if (view == null) {
            throw IllegalArgumentException("parameter can't be null.")
        }
        view.setDrawingCacheEnabled(true)
        view.buildDrawingCache()
        return view.drawingCache
    }

    // Copies the bitmap so it stays valid independently of the drawing cache
    private fun copyBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Same size and config as the source. A null config makes the !! throw.
        val bmp = Bitmap.createBitmap(width, height, bitmap.config!!)
        val canvas = Canvas(bmp)
        val mPaint = Paint()
        canvas.drawBitmap(bitmap, 0f, 0f, mPaint)
        return bmp
    }


    /**
     * Exactly one grid is visible; the hidden one is GONE, so it takes no space.
     */
    private fun updateListVisibility() {
        if (showIdeaTab) {
            rvWorksList.visibility = View.VISIBLE
            rvJobList.visibility = View.GONE
        } else {
            rvJobList.visibility = View.VISIBLE
            rvWorksList.visibility = View.GONE
        }
    }

    /**
     * Same request as the job list except for the key, which showWorkData uses to route the
     * result.
     */
    private fun requestIdeaList() {
        presenter?.loadWorkList("lkIdeaWork", 1, 200)
    }

    /**
     * Unlike the idea grid it has no create tile and no drag, so every position is a real item
     * opened as workType.
     */
    private fun setupJobList() {
        RecyclerViewUtils.disableItemAnimations(rvJobList)
        rvJobList.layoutManager = GridLayoutManager(rvJobList.context, 3)
        homeWorkAdapter = HomeWorkAdapter()
        rvJobList.adapter = homeWorkAdapter
        homeWorkAdapter.setOnItemClickListener { _, _, position ->
            openWork(position, workType)
        }

    }


    /**
     * The idea tab shows the manager button and keeps the trash can only while editing. The job
     * tab hides both and leaves edit mode, since the job grid has no deletion.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.iv_back -> {

                    playClickSound()
                    finish()
                }
                R.id.iv_manager -> {

                    playClickSound()
                    toggleEditMode()


                }
                R.id.tv_idea -> {
                    playClickSound()

                    val ideaTab = findViewById<ImageView>(R.id.tv_idea)!!
                    ideaTab.setImageResource(R.mipmap.ic_works_originality_def)
                    val jobTab = findViewById<ImageView>(R.id.tv_job)!!
                    jobTab.setImageResource(R.mipmap.ic_works_home)
                    showIdeaTab = true
                    updateListVisibility()
                    findViewById<ImageView>(R.id.iv_manager)!!.visibility = View.VISIBLE
                    if (!editMode) ivTrashCan.visibility = View.GONE
                }

                R.id.tv_job -> {
                    playClickSound()

                    var iv: ImageView = findViewById(R.id.tv_idea)!!
                    iv.setImageResource(R.mipmap.ic_works_originality)
                    iv = findViewById(R.id.tv_job)!!
                    iv.setImageResource(R.mipmap.ic_works_home_def)
                    showIdeaTab = false
                    updateListVisibility()
                    findViewById<ImageView>(R.id.iv_manager)!!.visibility = View.INVISIBLE
                    ivTrashCan.visibility = View.INVISIBLE
                    // The trash can was already hidden above, so only the flag and the manager
                    // icon need resetting.
                    if (editMode) {
                        editMode = false
                        findViewById<ImageView>(R.id.iv_manager)!!.setImageResource(R.mipmap.ic_works_manager)
                    }
                }
            }
        }
    }


    /**
     * Switches the flag together with the trash can visibility and the manager icon, so the three
     * stay consistent.
     */
    private fun toggleEditMode() {
        if (editMode) {
            editMode = false
            ivTrashCan.visibility = View.GONE
            val iv = findViewById<ImageView>(R.id.iv_manager)!!
            iv.setImageResource(R.mipmap.ic_works_manager)
        } else {

            ivTrashCan.visibility = View.VISIBLE
            editMode = true

            val iv = findViewById<ImageView>(R.id.iv_manager)!!
            iv.setImageResource(R.mipmap.ic_works_manager_complete)
        }
        Logger.info("edit " + editMode)
    }

    /**
     * position is the one passed to loadWorksByIds. On success that row is removed and the dialog
     * closed; on failure a toast shows the code and message and the dialog stays open.
     */
    override fun showWorks(position :Int, isSuccess: Boolean, code: String?, message: String?) {
        if (isSuccess) {
            showToast("删除成功")
            worksListAdapter.removeAt(position)
            deleteJobDialog.doDismiss()
        } else {
            showToast("删除失败" + code + " - " + message)
        }
    }

    /**
     * message carries the key used in loadWorkList. Null data or an unknown key only hides the
     * loading indicator.
     */
    override fun showWorkData(data: WorkData?, message: String?) {
        hideLoading()
        if (data != null) {
            if ("lkIdeaWork" == message) {
                setIdeaWorks(data)
            } else if ("lkJobWork" == message) {
                setJobWorks(data)
            }
        }

    }

    // The first entry of the works list is an empty item used as the "create work" tile
    private fun setIdeaWorks(data: WorkData) {
        val bean = ListBean()
        // The blank bean is inserted into the received list itself, or a one-item list replaces a
        // null or empty one, so the tile is always at 0; for example 5 works become 6 rows with
        // work i at position i+1.
        if (data.list!=null&&data.list.isNotEmpty()) {
            data.list.add(0, bean)
        } else {
            val list = ArrayList<ListBean>()
            list.add(bean)
            data.list = list
        }
        worksListAdapter.setNewInstance(data.list)
    }

    /**
     * The job list is handed to the adapter unchanged, with no create tile.
     */
    private fun setJobWorks(data: WorkData) {
        homeWorkAdapter.setNewInstance(data.list)
    }

    /**
     * Delivered on the main thread; returning from the emulator page reloads both lists so changes
     * made there show up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventEmulatorPage(e: EmulatorPageEvent) {
        presenter?.loadWorkList("lkJobWork", 1, 200)
        requestIdeaList()
        EventReporter.reportBackToWorkList()
    }

    private fun playClickSound() {
        SoundPoolManager.getInstance().playClick(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reports leaving the work list after the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventReporter.reportWorkListToHome()
    }


}
