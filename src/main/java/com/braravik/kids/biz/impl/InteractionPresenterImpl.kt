/*
 * Implements the interaction listener by passing each call straight to kidsService, inherited from
 * ApiServiceImpl, and returning that Observable unchanged, with no shared state or required call
 * order.
 */
package com.braravik.kids.biz.impl

import io.reactivex.Observable

import com.braravik.kids.bean.SubCourseBean
import com.braravik.kids.bean.web.ResServerTime
import com.braravik.kids.biz.contract.InteractionContract
import com.braravik.kids.mvp.ApiServiceImpl

class InteractionPresenterImpl : ApiServiceImpl(), InteractionContract.InteractionListener {
    override fun getServerTime(): Observable<ResServerTime> {
        // The fixed string "lk" is the only argument, the same value KidsUiPresenterImpl sends.
        return kidsService.getServerTime("lk")
    }

    override fun getSubCourse(teachPlatformId: String, userSubCourseId: String): Observable<SubCourseBean> {
        return kidsService.getSubCourse(teachPlatformId, userSubCourseId)
    }

}
