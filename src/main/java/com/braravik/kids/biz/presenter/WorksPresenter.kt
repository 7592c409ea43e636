/*
 * Drives the works screen. Each public method asks the WorksPresenterImpl model for an Rx stream
 * and moves the work to IO and back to the main thread. It then unwraps or checks the response
 * envelope, ties the subscription to the presenter's auto-dispose lifecycle and forwards the
 * outcome to the WorksView. Nothing is kept between calls. When the model or the view is null, the
 * request or its result is dropped without notice.
 */
package com.braravik.kids.biz.presenter

import com.braravik.kids.base.BaseResponse
import com.braravik.kids.base.BasePresenterImpl
import com.braravik.kids.bean.ResWorkList
import com.braravik.kids.biz.contract.WorksContract
import com.braravik.kids.biz.impl.WorksPresenterImpl
import com.braravik.kids.common.http.BaseObserver
import com.braravik.kids.common.rx.ResponseTransformers
import com.braravik.kids.common.rx.RxHelper

/**
 * 作品页面表现层
 *
 */
class WorksPresenter : BasePresenterImpl(), WorksContract.Presenter {
    /**
     * Both request methods reach this instance through the model property and cast it back to
     * WorksPresenterImpl.
     */
    override fun createModel(): WorksPresenterImpl {
        return WorksPresenterImpl()
    }

    /**
     * 加载作品列表
     */
    fun loadWorkList(workType: String, page: Int, size: Int) {
        (model as WorksPresenterImpl?)?.apply {
            // unwrapResult turns the response envelope into its WorkData payload, so the observer
            // below receives the payload rather than the wrapper.
            queryWorks(workType, page, size)
                    .compose(RxHelper.ioToMain())
                    .compose(ResponseTransformers.unwrapResult())
                    .`as`(autoDisposeConverter<ResWorkList.WorkData>())
                    .subscribe(object : BaseObserver<ResWorkList.WorkData>() {
                        override fun onFailure(msg: String, errorCode: String) {
                            (this@WorksPresenter.getView() as WorksContract.WorksView?)?.apply {
                                showToast(msg)
                                // A failure still calls showWorkData, so the view hears back
                                // either way; it can tell a failure by the null data and empty
                                // type.
                                showWorkData(null, "")
                            }
                        }

                        override fun onSuccess(data: ResWorkList.WorkData?) {
                            (this@WorksPresenter.getView() as WorksContract.WorksView?)?.apply {
                                // The workType that was requested is passed back with the data.
                                showWorkData(data, workType)
                            }
                        }
                    })
        }
    }

    /**
     * 根据作品id提交请求
     */
    fun loadWorksByIds(position: Int, workIdsStr: String) {
        (model as WorksPresenterImpl?)?.apply {
            // checkSuccess only checks the envelope and leaves it whole, so the observer gets the
            // BaseResponse itself, and its body is never read.
            updateWorkProgress(workIdsStr)
                    .compose(RxHelper.ioToMain())
                    .compose(ResponseTransformers.checkSuccess<Any>())
                    .`as`(autoDisposeConverter<BaseResponse<*>>())
                    .subscribe(object : BaseObserver<BaseResponse<*>>() {
                        override fun onFailure(msg: String, errorCode: String) {
                            (this@WorksPresenter.getView() as WorksContract.WorksView?)?.apply {
                                // The position passed in comes back unchanged with the error
                                // code and message, so the view knows which item the result is
                                // for.
                                showWorks(position, false, errorCode, msg)
                            }
                        }

                        override fun onSuccess(response: BaseResponse<*>?) {
                            (this@WorksPresenter.getView() as WorksContract.WorksView?)?.apply {
                                // Success has no code or message, so empty strings fill those
                                // arguments.
                                showWorks(position, true, "", "")
                            }
                        }
                    })
        }

    }
}
