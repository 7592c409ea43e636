/*
 * Sends the user's edited base info through UserInfoPresenterImpl and unwraps the response. On
 * success, it gives the view the request it sent, together with the age the server returned.
 */
package com.braravik.kids.biz.presenter

import com.braravik.kids.base.BasePresenterImpl
import com.braravik.kids.bean.ReqUserBaseInfo
import com.braravik.kids.bean.ResUpdateBase
import com.braravik.kids.biz.impl.UserInfoPresenterImpl
import com.braravik.kids.biz.contract.UserInfoContract
import com.braravik.kids.common.http.BaseObserver
import com.braravik.kids.common.rx.ResponseTransformers
import com.braravik.kids.common.rx.RxHelper

/**
 * 用户信息 Presenter
 */
class UserInfoPresenter : BasePresenterImpl(), UserInfoContract.Presenter {

    /**
     * 创建 Model 对象
     */
    override fun createModel(): UserInfoPresenterImpl {
        return UserInfoPresenterImpl()
    }

    fun updateUserInfo(userBaseInfo: ReqUserBaseInfo) {
        val model = this.model as UserInfoPresenterImpl?
        if (model == null) {
            return
        }
        model.updateUserBaseInfo(userBaseInfo)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .`as`(autoDisposeConverter())
                .subscribe(object : BaseObserver<ResUpdateBase.Data>() {
                    // A failure passes the message and error code to the view unchanged.
                    override fun onFailure(msg: String, errorCode: String) {
                        (getView() as UserInfoContract.UserInfoView?)?.showMessage(msg, errorCode)
                    }

                    override fun onSuccess(data: ResUpdateBase.Data?) {
                        // A success that carries no data shows nothing, so the view gets no
                        // callback in that case. Otherwise the age comes from the response, and
                        // every other field comes from the caller's own ReqUserBaseInfo.
                        if (data != null) {
                            val age = data.age
                            (getView() as UserInfoContract.UserInfoView?)
                                    ?.showUserBaseInfo(userBaseInfo, age)
                        }
                    }
                })
    }
}
