/*
 * Implements the sub-course listener by forwarding each of its four calls to kidsService from
 * ApiServiceImpl and returning that Observable unchanged; nothing is held between calls.
 */
package com.braravik.kids.biz.impl

import io.reactivex.Observable

import com.braravik.kids.bean.EmptyResponse
import com.braravik.kids.bean.ReqSubCourseStatus
import com.braravik.kids.bean.ReqUpdate
import com.braravik.kids.bean.ResUnReadMedal
import com.braravik.kids.bean.SubCourseBean
import com.braravik.kids.biz.contract.SubCourseContract
import com.braravik.kids.mvp.ApiServiceImpl

class SubCoursePresenterImpl : ApiServiceImpl(), SubCourseContract.SubCourseListener {
    override fun getSubCourse(teachPlatformId: String, userSubCourseId: String): Observable<SubCourseBean> {
        // Sends the same request as InteractionPresenterImpl.getSubCourse, with the two ids in the
        // same order.
        return kidsService.getSubCourse(teachPlatformId, userSubCourseId)
    }

    override fun updateCourseProgress(update: ReqUpdate): Observable<EmptyResponse> {
        return kidsService.updateCourseProgress(update)
    }

    override fun saveSubCourseStatus(courseStatus: ReqSubCourseStatus): Observable<EmptyResponse> {
        return kidsService.saveSubCourseStatus(courseStatus)
    }

    override fun getUnreadMedals(): Observable<ResUnReadMedal> {
        // Unread medals are whatever queryUserNotOpenMedalList returns.
        return kidsService.queryUserNotOpenMedalList()
    }
}
