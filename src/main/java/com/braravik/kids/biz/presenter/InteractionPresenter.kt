/*
 * Fetches data for an interaction screen through InteractionPresenterImpl and passes the results
 * to the view, cast as InteractionView. requestServerTime unwraps the response and echoes the
 * caller's request tag. enterCourse loads a course without unwrapping and forwards only its
 * returnObject. Both chains are bound with autoDisposeConverter. The view may be null when a
 * result arrives, so each callback uses a safe call.
 */
package com.braravik.kids.biz.presenter

import com.braravik.kids.base.BasePresenterImpl
import com.braravik.kids.bean.SubCourseBean
import com.braravik.kids.bean.web.ResServerTime
import com.braravik.kids.biz.impl.InteractionPresenterImpl
import com.braravik.kids.biz.contract.InteractionContract
import com.braravik.kids.common.http.BaseObserver
import com.braravik.kids.common.rx.ResponseTransformers
import com.braravik.kids.common.rx.RxHelper

/**
 * 互动 Presenter
 */
class InteractionPresenter : BasePresenterImpl(), InteractionContract.Presenter {

    /**
     * 创建 Model 对象
     */
    override fun createModel(): InteractionPresenterImpl {
        return InteractionPresenterImpl()
    }

    /**
     * 同步服务器时间
     * @param requestCode
     * @param payload
     */
    fun requestServerTime(requestCode: Int, payload: Any) {
        // If there is no model, the call returns quietly and the view gets no callback.
        val model = this.model as InteractionPresenterImpl? ?: return
        model.getServerTime()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .`as`(autoDisposeConverter())
                .subscribe(object : BaseObserver<ResServerTime.ServerTime>() {
                    override fun onFailure(msg: String, errorCode: String) {
                        (view as InteractionContract.InteractionView?)?.showMessage(msg, errorCode)
                    }

                    // requestCode and payload come back unchanged so the caller can match the time to
                    // its request. The time may be null.
                    override fun onSuccess(serverTime: ResServerTime.ServerTime?) {
                        (view as InteractionContract.InteractionView?)
                                ?.onServerTime(serverTime, requestCode, payload)
                    }

                })
    }

    /**
     * 加载课程（章节），再由页面决定能否做作业
     */
    fun enterCourse(teachPlatformId: String, userSubCourseId: String) {
        val model = this.model as InteractionPresenterImpl? ?: return
        // Unlike requestServerTime, this chain has no unwrapResult step, so the raw SubCourseBean
        // arrives and only its returnObject goes on to onCourseLoaded. A failure whose message is
        // null reaches showMessage as empty text, and the error code here is always empty.
        model.getSubCourse(teachPlatformId, userSubCourseId)
                .compose(RxHelper.ioToMain())
                .`as`(autoDisposeConverter())
                .subscribe({ subCourse: SubCourseBean -> (view as InteractionContract.InteractionView?)?.onCourseLoaded(subCourse.returnObject) },
                        { e -> (view as InteractionContract.InteractionView?)?.showMessage(e.message ?: "", "") })
    }
}
