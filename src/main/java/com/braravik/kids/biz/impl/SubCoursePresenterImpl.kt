package com.braravik.kids.biz.impl

import O000000o.O000000o.O000O0OO

import com.braravik.kids.bean.EmptyResponse
import com.braravik.kids.bean.ReqSubCourseStatus
import com.braravik.kids.bean.ReqUpdate
import com.braravik.kids.bean.ResUnReadMedal
import com.braravik.kids.bean.SubCourseBean
import com.braravik.kids.biz.contract.SubCourseContract
import com.braravik.kids.mvp.ApiServiceImpl

/**
 * Progress and status are separate calls, and saving a status does not update progress in this
 * class.
 */
class SubCoursePresenterImpl : ApiServiceImpl(), SubCourseContract.SubCourseListener {
    override fun getSubCourse(teachPlatformId: String, userSubCourseId: String): O000O0OO<SubCourseBean> {
        // The argument order is teachPlatformId, then userSubCourseId. Both are Strings, so
        // swapping them still compiles.
        return kidsService.getSubCourse(teachPlatformId, userSubCourseId)
    }

    override fun updateCourseProgress(update: ReqUpdate): O000O0OO<EmptyResponse> {
        return kidsService.updateCourseProgress(update)
    }

    override fun saveSubCourseStatus(courseStatus: ReqSubCourseStatus): O000O0OO<EmptyResponse> {
        return kidsService.saveSubCourseStatus(courseStatus)
    }

    override fun getUnreadMedals(): O000O0OO<ResUnReadMedal> {
        return kidsService.queryUserNotOpenMedalList()
    }
}
