/*
 * Implements the KidsUi listener as a thin layer over the services inherited from ApiServiceImpl:
 * every method forwards its arguments to one call on kidsService or ossService and returns that
 * Observable untouched. No state is kept between calls, so they can run in any order, and results,
 * errors and threading are left to whoever subscribes.
 */
package com.braravik.kids.biz.impl

import io.reactivex.Observable

import com.braravik.kids.bean.EmptyResponse
import com.braravik.kids.bean.EventStatDuration
import com.braravik.kids.bean.HotfixVersion
import com.braravik.kids.bean.ReqUserBaseInfo
import com.braravik.kids.bean.ResEmuConfig
import com.braravik.kids.bean.ResHomeUnit
import com.braravik.kids.bean.ResProfile
import com.braravik.kids.bean.ResUpdateBase
import com.braravik.kids.bean.UpdateUserAccountPwd
import com.braravik.kids.bean.web.ResServerTime
import com.braravik.kids.biz.contract.KidsUiContract
import com.braravik.kids.mvp.ApiServiceImpl

class KidsUiPresenterImpl : ApiServiceImpl(), KidsUiContract.KidsUiListener {
    override fun queryHomeUnits(operType: String, unitNum: String): Observable<ResHomeUnit> {
        // Only unitNum is passed on; operType does not reach the service.
        return kidsService.queryLkCourseListV2(unitNum)
    }

    override fun queryProfile(): Observable<ResProfile> {
        return kidsService.queryPersonalProfile()
    }

    override fun getServerTime(): Observable<ResServerTime> {
        return kidsService.getServerTime("lk")
    }

    override fun logout(): Observable<EmptyResponse> {
        return kidsService.userLogout()
    }

    override fun updateAccountPwd(accountPwd: UpdateUserAccountPwd): Observable<EmptyResponse> {
        return kidsService.updateUserAccountPwd(accountPwd)
    }

    override fun updateUserBaseInfo(userBaseInfo: ReqUserBaseInfo): Observable<ResUpdateBase> {
        return kidsService.updateUserBaseInfo(userBaseInfo)
    }

    override fun checkEmuConfig(): Observable<ResEmuConfig> {
        // The fixed string "ideaWorkLK" is the sole argument.
        return kidsService.checkEmuConfig("ideaWorkLK")
    }

    override fun statVideoDuration(duration: EventStatDuration): Observable<EmptyResponse> {
        return kidsService.statVideoDuration(duration)
    }

    /**
     * 获取web资源更新的版本
     */
    override fun getWebHotfixVersion(): Observable<HotfixVersion> {
        // The argument is the current time in milliseconds as a decimal string, so calls made in
        // different milliseconds send different values.
        return ossService.getWebHotfixVersion(System.currentTimeMillis().toString())
    }
}
