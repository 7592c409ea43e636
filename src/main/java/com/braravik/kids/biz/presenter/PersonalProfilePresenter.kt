/*
 * Loads the profile and the medal list for a personal profile page as two separate requests. Each
 * request goes through PersonalProfilePresenterImpl, is unwrapped by ResponseTransformers, is
 * bound with autoDisposeConverter and is reported to a PersonalProfileView. The two calls share no
 * state and can run in either order. Each one reports its own success, or shows its own toast on
 * failure.
 */
package com.braravik.kids.biz.presenter

import com.braravik.kids.base.BasePresenterImpl
import com.braravik.kids.bean.ResMedalInfo
import com.braravik.kids.bean.ResProfile
import com.braravik.kids.biz.impl.PersonalProfilePresenterImpl
import com.braravik.kids.biz.contract.PersonalProfileContract
import com.braravik.kids.common.http.BaseObserver
import com.braravik.kids.common.rx.ResponseTransformers
import com.braravik.kids.common.rx.RxHelper

/**
 * 个人资料 Presenter
 */
class PersonalProfilePresenter : BasePresenterImpl(), PersonalProfileContract.Presenter {

    /**
     * 创建 Model 对象
     */
    override fun createModel(): PersonalProfilePresenterImpl {
        return PersonalProfilePresenterImpl()
    }

    /**
     * A null model ends the call with no request and no view callback.
     */
    fun loadProfile() {
        val model = this.model as PersonalProfilePresenterImpl?
        if (model == null) {
            return
        }
        model.getProfile().compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .`as`(autoDisposeConverter())
                .subscribe(object : BaseObserver<ResProfile.ProfileData>() {
                    // A failure becomes one toast in the form msg(errorCode). For example, msg
                    // "Timeout" with code "408" shows "Timeout(408)".
                    override fun onFailure(msg: String, errorCode: String) {
                        (getView() as PersonalProfileContract.PersonalProfileView?)
                                ?.showToast("$msg($errorCode)")
                    }

                    // The unwrapped profile data goes straight to showProfile; if the view is
                    // gone, the call does nothing.
                    override fun onSuccess(profileData: ResProfile.ProfileData) {
                        (getView() as PersonalProfileContract.PersonalProfileView?)
                                ?.showProfile(profileData)
                    }
                })
    }

    /**
     * Works like loadProfile, but passes the whole Medal object to showMedal, and uses the same
     * msg(errorCode) toast on failure.
     */
    fun loadMedal() {
        val model = this.model as PersonalProfilePresenterImpl?
        if (model == null) {
            return
        }
        model.getMedalList().compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .`as`(autoDisposeConverter())
                .subscribe(object : BaseObserver<ResMedalInfo.Medal>() {
                    override fun onFailure(msg: String, errorCode: String) {
                        (getView() as PersonalProfileContract.PersonalProfileView?)
                                ?.showToast("$msg($errorCode)")
                    }

                    override fun onSuccess(medal: ResMedalInfo.Medal) {
                        (getView() as PersonalProfileContract.PersonalProfileView?)
                                ?.showMedal(medal)
                    }
                })
    }
}
