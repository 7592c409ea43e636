/*
 * Loads a sub-course and groups its flat lists of parent and child subsections into CourseBeans
 * for the view. It also saves progress and status, and fetches unread medals. Only loadSubCourse
 * keeps its subscription in disposable; the other requests are bound with autoDisposeConverter.
 * All results go to the view, cast as SubCourseView, through safe calls.
 */
package com.braravik.kids.biz.presenter

import androidx.lifecycle.LifecycleOwner
import com.braravik.kids.R
import com.braravik.kids.base.BasePresenterImpl
import com.braravik.kids.base.BaseResponse
import com.braravik.kids.bean.CourseBean
import com.braravik.kids.bean.ReqSubCourseStatus
import com.braravik.kids.bean.ReqUpdate
import com.braravik.kids.bean.ResUnReadMedal
import com.braravik.kids.bean.SubCourseBean
import com.braravik.kids.biz.impl.SubCoursePresenterImpl
import com.braravik.kids.biz.contract.SubCourseContract
import com.braravik.kids.common.http.BaseObserver
import com.braravik.kids.common.rx.ResponseTransformers
import com.braravik.kids.common.rx.RxHelper
import io.reactivex.disposables.Disposable
import logger.Logger

/**
 * 子课程 Presenter
 */
class SubCoursePresenter : BasePresenterImpl(), SubCourseContract.Presenter {
    /**
     * Holds the current loadSubCourse subscription, which is disposed before a newer load starts,
     * so a stale response never reaches the view.
     */
    private var disposable: Disposable? = null

    /**
     * 创建 Model 对象
     */
    override fun createModel(): SubCoursePresenterImpl {
        return SubCoursePresenterImpl()
    }

    /**
     * super.onDestroy runs first. The manual subscription is then disposed, because it is not
     * bound with autoDisposeConverter.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    /**
     * raw picks the view callback: true sends the whole bean to showSubCourse, and false sends the
     * grouped list together with the bean to showCourseList.
     */
    fun loadSubCourse(teachPlatformId: String, userSubCourseId: String, raw: Boolean) {
        val model = this.model as SubCoursePresenterImpl?
        if (model == null) {
            disposable = null
            return
        }
        disposable?.dispose()
        disposable = model.getSubCourse(teachPlatformId, userSubCourseId)
                .compose(RxHelper.ioToMain())
                .subscribe(
                        { subCourseBean -> handleSubCourse(subCourseBean, raw) },
                        { throwable -> handleError(throwable) })
    }

    /**
     * 按父小节分组子小节，跳过 expandVideo 类型
     */
    private fun handleSubCourse(subCourseBean: SubCourseBean, raw: Boolean) {
        // A missing returnObject ends loading and shows the sub_course_empty message instead of a
        // list.
        if (subCourseBean.returnObject == null) {
            (view as SubCourseContract.SubCourseView?)?.onLoadComplete()
            (view as SubCourseContract.SubCourseView?)?.showToast(R.string.sub_course_empty)
            return
        }
        val subsectionParentLists = subCourseBean.returnObject.subsectionParentList
        val subsectionLists = subCourseBean.returnObject.subsectionList
        val list = ArrayList<CourseBean>()
        val size = subsectionParentLists.size
        // Grouping example: parents with stepSequences 1, 2 (expandVideo) and 3, and children
        // whose parentStepSequences are 1, 1 and 3. This gives two CourseBeans: parent 1 with two
        // children and parent 3 with one; parent 2 is dropped. Parents keep the server's order,
        // and so do the children within each group.
        for (i in 0 until size) {
            val subsectionParentListBean = subsectionParentLists[i]
            val stepSequence = subsectionParentListBean.stepSequences
            // A null classType does not equal "expandVideo", so such a parent is kept.
            if ("expandVideo" != subsectionParentListBean.classType) {
                val courseBean = CourseBean()
                courseBean.parentBean = subsectionParentListBean
                val subsectionListBeans = ArrayList<SubCourseBean.ReturnObjectBean.SubsectionListBean>()
                val lsize = subsectionLists.size
                // Each parent scans the whole child list, so the cost grows with parents times
                // children. An expandVideo child is skipped even when its parent step matches.
                for (ii in 0 until lsize) {
                    val subsectionListBean = subsectionLists[ii]
                    if ("expandVideo" == subsectionListBean.classType) {
                    } else if (stepSequence == subsectionListBean.parentStepSequences) {
                        subsectionListBeans.add(subsectionListBean)
                    }
                }
                courseBean.childBeanList = subsectionListBeans
                list.add(courseBean)
            }
        }
        if (raw) {
            (view as SubCourseContract.SubCourseView?)?.showSubCourse(subCourseBean)
        } else {
            (view as SubCourseContract.SubCourseView?)?.showCourseList(list, subCourseBean)
        }
    }

    /**
     * A null throwable is ignored. Otherwise the message is logged, loading is ended, and the same
     * message, which may be null, is shown as a toast.
     */
    private fun handleError(throwable: Throwable?) {
        if (throwable != null) {
            Logger.error(throwable.message)

            (view as SubCourseContract.SubCourseView?)?.onLoadComplete()
            (view as SubCourseContract.SubCourseView?)?.showToast(throwable.message)
        }
    }

    /**
     * After a successful check, the view gets back the same ReqUpdate it sent, so it knows which
     * progress was saved. Failures produce no callback.
     */
    fun updateCourse(update: ReqUpdate) {
        val model = this.model as SubCoursePresenterImpl?
        if (model == null) {
            return
        }
        model.updateCourseProgress(update)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess<Any>())
                .`as`(autoDisposeConverter())
                .subscribe(object : BaseObserver<BaseResponse<*>>() {
                    override fun onSuccess(ticket: BaseResponse<*>) {
                        (view as SubCourseContract.SubCourseView?)?.showUpdate(update)
                    }

                    override fun onFailure(msg: String, errorCode: String) {}
                })
    }

    fun updateCourseStatus(courseStatus: ReqSubCourseStatus) {
        val model = this.model as SubCoursePresenterImpl?
        if (model == null) {
            return
        }
        model.saveSubCourseStatus(courseStatus)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess<Any>())
                .`as`(autoDisposeConverter())
                .subscribe(CourseStatusObserver())
    }

    /**
     * This is a nested class without inner, so it holds no reference to the presenter. Both
     * outcomes are only logged, at error level.
     */
    class CourseStatusObserver : BaseObserver<BaseResponse<*>>() {
        override fun onSuccess(response: BaseResponse<*>) {
            Logger.error("courseStatus onSucceed")
        }

        override fun onFailure(msg: String, errorCode: String) {
            Logger.error("courseStatus $msg")
        }
    }

    /**
     * A failure still calls showUnreadMedal with null, so the view gets exactly one callback
     * whether or not the request succeeds.
     */
    fun loadUnreadMedal() {
        val model = this.model as SubCoursePresenterImpl?
        if (model == null) {
            return
        }
        model.getUnreadMedals()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .`as`(autoDisposeConverter())
                .subscribe(object : BaseObserver<ResUnReadMedal.MedalInfo>() {
                    override fun onFailure(msg: String, errorCode: String) {
                        (view as SubCourseContract.SubCourseView?)?.showUnreadMedal(null)
                    }

                    override fun onSuccess(info: ResUnReadMedal.MedalInfo) {
                        (view as SubCourseContract.SubCourseView?)?.showUnreadMedal(info)
                    }

                })
    }
}
