/*
 * Wraps one kidsService call behind the user info listener; the forwarding matches
 * KidsUiPresenterImpl.updateUserBaseInfo, so both presenters send the same request.
 */
package com.braravik.kids.biz.impl

import io.reactivex.Observable

import com.braravik.kids.bean.ReqUserBaseInfo
import com.braravik.kids.bean.ResUpdateBase
import com.braravik.kids.biz.contract.UserInfoContract
import com.braravik.kids.mvp.ApiServiceImpl

/**
 * des:修改用户信息接口实现
 */
class UserInfoPresenterImpl : ApiServiceImpl(), UserInfoContract.UserInfoListener {
    override fun updateUserBaseInfo(userBaseInfo: ReqUserBaseInfo): Observable<ResUpdateBase> {
        return kidsService.updateUserBaseInfo(userBaseInfo)
    }
}
